/*
 * Shows a limited-time offer page whose prices, currency placement and offer type come from
 * launch(), either through the static fields or through the launch intent. The type drives all
 * branching: "2" is a discounted yearly plan that, on leaving, posts PopRemoveAds and, once the
 * pay items load, opens a PaymentDialog for the perpetual remove-ads item, while "3" sells only
 * that perpetual item. The activity registers on EventBus in onCreate and takes PurchaseEvent and
 * SubscribeFinishEvent on the main thread. A five-minute countdown fills the digit views, and
 * onDestroy stops it and removes any registration still in place.
 */
package com.syvitia.android.weather.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.pay.presenter.PayPresenter;
import com.syvitia.android.weather.ui.main.model.PopRemoveAds;
import com.syvitia.android.weather.ui.main.model.PurchaseEvent;
import com.syvitia.android.weather.ui.main.model.SubscribeFinishEvent;
import com.syvitia.android.weather.ui.widget.PaymentDialog;
import com.syvitia.android.weather.utils.CollectionUtils;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.framework.util.ToastUtils;
import com.syvitia.common.DeviceUtil;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.module.model.PayItem;
import com.syvitia.weather.core.module.model.PayItemRs;
import com.syvitia.weather.core.module.system.ConfigMng;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * fcm支付页面
 * </p>
 */
public class FcmPayAcitivty extends BasePayActivity {

    private FrameLayout closeLayout;
    private TextView continueBtn;
    private TextView offText;
    /**
     * Offer values are static so launch() can set them before the activity exists. Every launch
     * overwrites them, and onCreate and setupContent read them directly. When they are missing,
     * onCreate restores them from the extras that launch() put on the intent.
     */
    private static String beginPrice;
    private static String onlyPrice;
    private TextView beginYearText;
    private TextView onlyYearText;
    private static String currencyPosition;
    private static String mCurrency;
    private static String mType;
    /**
     * 定时弹框标记
     */
    private boolean popupPending = true;
    private TextView hourTens;
    private TextView hourOnes;
    TextView minuteTens;
    TextView minuteOnes;
    TextView secondTens;
    TextView secondOnes;
    /**
     * Created at most once per instance and cancelled in onDestroy, so its ticks stop before the
     * views are gone.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fcm_pay;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTranslucentStatusBar();
        // A null mType means no launch() value is held in this process, so every offer value is
        // taken from the intent extras; mType must be non-null by the equals call below.
        if (mType == null) {
            Intent launchIntent = getIntent();
            beginPrice = launchIntent.getStringExtra("begin");
            onlyPrice = launchIntent.getStringExtra("only");
            mCurrency = launchIntent.getStringExtra("currency");
            currencyPosition = launchIntent.getStringExtra("position");
            mType = launchIntent.getStringExtra("type");
        }
        // Registration comes after super.onCreate. offText is dereferenced just below, so initView
        // must already have run by this point.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Type "2" shows a 50% saving; every other type, including "3", shows 80%.
        if (mType.equals("2")) {
            offText.setText(getString(R.string.limited_txt_saved, "50%"));
        } else {
            offText.setText(getString(R.string.limited_txt_saved, "80%"));
        }

    }

    public static void launch(Context context, String currency, String begin, String only, String position, String type) {
        beginPrice = begin;
        onlyPrice = only;
        mCurrency = currency;
        currencyPosition = position;
        mType = type;
        Intent intent = new Intent(context, FcmPayAcitivty.class);
        intent.putExtra("begin", begin);
        intent.putExtra("only", only);
        intent.putExtra("currency", currency);
        intent.putExtra("position", position);
        intent.putExtra("type", type);
        // If an instance is already in the task it is brought forward rather than stacked again.
        // Its static values are still overwritten above.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        hourTens = (TextView) findViewById(R.id.timer1);
        hourOnes = (TextView) findViewById(R.id.timer2);
        minuteTens = (TextView) findViewById(R.id.timer3);
        minuteOnes = (TextView) findViewById(R.id.timer4);
        secondTens = (TextView) findViewById(R.id.timer5);
        secondOnes = (TextView) findViewById(R.id.timer6);
        closeLayout = (FrameLayout) findViewById(R.id.fl_close);
        continueBtn = (TextView) findViewById(R.id.continue_btn);
        offText = (TextView) findViewById(R.id.off);
        beginYearText = (TextView) findViewById(R.id.begin_year);
        onlyYearText = (TextView) findViewById(R.id.only_year);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void setupContent() {
        super.setupContent();
        ((PayPresenter) getPresenter()).requestPayItems();
        // Unregistering before finish() stops more events reaching a closing page. PopRemoveAds is
        // posted only while popupPending is still true, which means the payment dialog in
        // loadPayItems has not been shown.
        closeLayout.setOnClickListener(v -> {
            EventBus.getDefault().unregister(this);
            if (popupPending && mType.equals("2"))
                EventBus.getDefault().post(new PopRemoveAds());
            finish();
        });
        // Does nothing until pay items have loaded. For type "2" it buys the first item with
        // month_type 12. For type "3" it buys the perpetual remove-ads item, and 12-month items
        // are skipped because only non-12 items reach the id check. With items [6-month, 12-month,
        // perpetual], type "2" buys index 1 and type "3" buys index 2. Any other type buys
        // nothing.
        continueBtn.setOnClickListener(v -> {
            if (CollectionUtils.isEmpty(payItems))
                return;
            for (int i = 0; i < payItems.size(); i++) {
                PayItem item = payItems.get(i);
                if (item.month_type == 12) {
                    if(mType.equals("2")){
                        purchase(i, true, true, 23);
                        return;
                    }
                } else {
                    if (item.item_id.equals("removeads.perpetual.license") && mType.equals("3")) {
                        purchase(i, false, false, 23);
                        return;
                    }

                }
            }
        });
        // Position "0" puts the currency before the amount and any other value puts it after, e.g.
        // "$" and "9.99" give "$9.99" against "9.99€".
        if (currencyPosition.equals("0")) {
            beginYearText.setText(getString(R.string.limited_txt_per1, mCurrency + beginPrice));
            onlyYearText.setText(getString(R.string.limited_txt_per, mCurrency + onlyPrice));
        } else {
            beginYearText.setText(getString(R.string.limited_txt_per1, beginPrice + mCurrency));
            onlyYearText.setText(getString(R.string.limited_txt_per, onlyPrice + mCurrency));
        }
        // The single perpetual offer has no original yearly price, so that row is hidden and the
        // only-price line is rewritten with the one-time text.
        if (mType.equals("3")) {
            findViewById(R.id.ori_year).setVisibility(View.GONE);
            if (currencyPosition.equals("0")) {
                onlyYearText.setText(getString(R.string.limited_txt_only, mCurrency + onlyPrice));
            } else {
                onlyYearText.setText(getString(R.string.limited_txt_only, onlyPrice + mCurrency));
            }
        }


        if (countDownTimer == null) {
            // Runs 300000 ms and ticks once a second.
            countDownTimer = new CountDownTimer(1000 * 60 * 5, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // millisUntilFinished is cast to int and then divided, giving whole seconds.
                    // Fields 1 and 2 of the colon-split string go to the minute and second digits:
                    // for a:bc:de, b and c are the minutes and d and e the seconds. The hour digit
                    // views are never written.
                    String str = PaymentDialog.formatTime((int) (millisUntilFinished) / 1000);
                    String[] split = str.split(":");
                    String hour = split[1];
                    String minutes = split[2];

                    minuteTens.setText(hour.substring(0, 1));
                    minuteOnes.setText(hour.substring(1, 2));
                    secondTens.setText(minutes.substring(0, 1));
                    secondOnes.setText(minutes.substring(1, 2));

                }

                @Override
                public void onFinish() {
                    minuteTens.setText("0");
                    minuteOnes.setText("0");
                    secondTens.setText("0");
                    secondOnes.setText("0");
                }
            };
            countDownTimer.start();
        }
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // a finish after a subscription leaves it registered
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubscribeFinishEvent event) {
        // Closes only when the premium check passes, so the page stays open if the purchase did
        // not grant premium.
        if (WeatherUtils.isPremiumUser()) {
            finish();
        }
    }

    @Override
    protected void loadPayItems() {
        super.loadPayItems();
        // Clearing popupPending makes this run once per instance. It also stops the close button
        // and back key from posting PopRemoveAds afterwards.
        if (popupPending && mType.equals("2")) {
            popupPending = false;
            WeatherCore.getInstance().getAdModule().getPayItems(new HttpApiCallBack(null) {
                @Override
                public void onResult(final int errorCode, String message, final Object object) {
                    final PayItemRs response = (PayItemRs) object;
                    // The dialog is shown only on a zero error code with a non-null response. Each
                    // perpetual remove-ads item in the list opens its own dialog.
                    if (errorCode == 0 && response != null) {
                        List<PayItem> items = new ArrayList<>();
                        if (response.list.size() > 0) {
                            for (PayItem item : response.list) {
                                if (item.item_id.equals("removeads.perpetual.license")) {
                                    // The callback may arrive off the main thread, so the config
                                    // write and the dialog are posted to the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ConfigMng.setPopupStatusCount(2);
                                            ConfigMng.getInstance().commitSync();
                                            // currency_symbol may carry a "-position" suffix.
                                            // "€-1" shows "€" after the price (position 1). "€-0"
                                            // or any other suffix shows it before (position 0),
                                            // and a symbol with no dash is used whole with
                                            // position 0.
                                            String[] ss = item.currency_symbol.split("-");
                                            if (ss.length == 1) {
                                                PaymentDialog.show(FcmPayAcitivty.this, item.currency_symbol, String.valueOf(item.after_price),
                                                        0, "2");
                                            } else {
                                                if (ss[1].equals("1")) {
                                                    PaymentDialog.show(FcmPayAcitivty.this, ss[0], String.valueOf(item.after_price),
                                                            1, "2");
                                                } else {
                                                    PaymentDialog.show(FcmPayAcitivty.this, ss[0], String.valueOf(item.after_price),
                                                            0, "2");
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            });
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PurchaseEvent event) {
        // Type "3" ignores PurchaseEvent; its only purchase path is the continue button.
        if (mType.equals("3")) {
            return;
        }
        if (!DeviceUtil.isNetworkConnected(this)) {
            ToastUtils.showToast(R.string.we_toast_network);
            return;
        }
        // The loop does not stop at a match, so each item with the remove-ads id causes its own
        // purchase call.
        if (event.viewPos == 0) {
            // 移除广告
            for (int i = 0; i < payItems.size(); i++) {
                if (payItems.get(i).item_id.equals("removeads.perpetual.license")) {
                    purchase(i, false, false, 23);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Does the same cleanup as the close button for the back key, then leaves the back
        // handling to the superclass. onDestroy checks isRegistered, so the second unregister
        // there is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().unregister(this);
            if (popupPending && mType.equals("2")) {
                EventBus.getDefault().post(new PopRemoveAds());
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
