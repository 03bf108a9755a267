package com.syvitia.android.weather.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.pay.presenter.PayPresenter;
import com.syvitia.android.weather.ui.main.model.SubscribeFinishEvent;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.weather.core.module.model.PayItem;
import com.syvitia.weather.core.module.system.ConfigMng;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The subscription page: lists the subscriptions of /pay/item; tapping one buys it. source is
 * the report code of where the page was opened from.
 */
public class SubscribePageActivity extends BasePayActivity {

    /** Set when the home screen's popup sequence opens the page. */
    public static boolean fromPopup;

    private SubscribeItemAdapter adapter;
    private final List<PayItem> subscriptions = new ArrayList<>();
    private int source;

    public static void start(Context context) {
        start(context, false, 0, 0);
    }

    public static void start(Context context, int source) {
        start(context, false, 0, source);
    }

    public static void start(Context context, int page, int source) {
        start(context, false, page, source);
    }

    /**
     * page is the privilege shown first; forOldUser marks the one-time offer to users of the old
     * version.
     */
    public static void start(Context context, boolean forOldUser, int page, int source) {
        context.startActivity(intent(context, SubscribePageActivity.class, forOldUser, page, source));
    }

    static Intent intent(Context context, Class<?> page, boolean forOldUser, int pageIndex, int source) {
        return new Intent(context, page).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("old_user", forOldUser).putExtra("page", pageIndex).putExtra("source", source);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subscribe_page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = getIntent().getIntExtra("source", 0);
        if (getIntent().getBooleanExtra("old_user", false)) {
            markOldUserOfferShown();
        }
        EventBus.getDefault().register(this);
    }

    protected void markOldUserOfferShown() {
        ConfigMng.setKeyOldVersionNewUserSubsPop(false);
    }

    @Override
    protected void initView() {
        String[] privileges = getResources().getStringArray(R.array.pay_privileges);
        ((TextView) findViewById(R.id.privilege)).setText(privileges[getIntent().getIntExtra("page", 0)]);
        findViewById(R.id.fl_close).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.payList);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SubscribeItemAdapter();
        list.setAdapter(adapter);
        adapter.onItemClickListener = (view, position) ->
                purchase(payItems.indexOf(subscriptions.get(position)), true, true, source);
    }

    @Override
    protected void setupContent() {
        super.setupContent();
        ((PayPresenter) getPresenter()).requestPayItems();
    }

    @Override
    protected void loadPayItems() {
        super.loadPayItems();
        // the page sells the subscriptions; the remove-ads item (no months) is offered elsewhere
        subscriptions.clear();
        for (PayItem item : payItems) {
            if (item.month_type > 0) {
                subscriptions.add(item);
            }
        }
        adapter.setData(subscriptions);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubscribeFinishEvent event) {
        if (WeatherUtils.isPremiumUser()) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
