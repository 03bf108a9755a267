/*
 * Lets the user choose which life indexes to show and in what order. loadData splits the stored
 * index list by isAdd into an in-use list and an addable list, relying on the adapters created in
 * initView. Tapping an addable item moves it into the in-use list and re-sorts, unless it is a pro
 * index (id 6 or more) and no pro subscription is active, in which case a subscribe dialog opens
 * instead. Long-pressing an in-use item moves it back. The finish button saves both lists and
 * posts a LifeIndexViewUpdateEvent, then may offer a subscription before closing.
 */
package com.syvitia.android.weather.ui.life_index;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.pay.BasePayActivity;
import com.syvitia.android.weather.ui.life_index.adatper.AddItemAdapter;
import com.syvitia.android.weather.ui.life_index.adatper.UsingAdapter;
import com.syvitia.android.weather.ui.main.model.LifeIndexViewUpdateEvent;
import com.syvitia.android.weather.ui.widget.ConfirmDialog;
import com.syvitia.android.weather.utils.ScreenUtils;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.framework.wl.ui.widget.recyclerview.BaseRecyclerAdapter;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.life_index.model.IndexManagerInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 生活指数排序设置
 */
public class IndexManagerActivity extends BasePayActivity implements View.OnClickListener{

    private RecyclerView usingRecyclerView;
    private RecyclerView addRecyclerView;
    private UsingAdapter usingAdapter;
    private AddItemAdapter addItemAdapter;
    /**
     * List read from the weather module; rebuilt on finish and saved back.
     */
    private List<IndexManagerInfo> allIndexInfos;
    private List<IndexManagerInfo> usingIndexInfos;
    private List<IndexManagerInfo> addableIndexInfos;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a Context that is not an
     * Activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, IndexManagerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTranslucentStatusBar();
        super.onCreate(savedInstanceState);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_index_manager;
    }

    @Override
    public final void initView() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            findViewById(R.id.contentView).setPadding(0, ScreenUtils.getStatusBarHeight(), 0, ScreenUtils.getNavigationBarHeight(this));
        }
        // Both buttons are handled in onClick.
        findViewById(R.id.fl_close).setOnClickListener(this);
        findViewById(R.id.fl_finish).setOnClickListener(this);

        usingRecyclerView = findViewById(R.id.usingRecyclerView);
        usingRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        usingRecyclerView.setNestedScrollingEnabled(false);
        usingAdapter = new UsingAdapter(this);
        usingRecyclerView.setAdapter(usingAdapter);

        addRecyclerView = findViewById(R.id.addRecyclerView);
        addRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        addRecyclerView.setNestedScrollingEnabled(false);
        addItemAdapter = new AddItemAdapter(this);
        addRecyclerView.setAdapter(addItemAdapter);

        addItemAdapter.onItemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(View view, int pos) {
                // pos indexes addItemAdapter.mDataList directly. The item is read before its removal
                // below.
                IndexManagerInfo item = addItemAdapter.mDataList.get(pos);
                // indexes with id >= 6 require the pro subscription
                if (!WeatherUtils.isProActive() && item.id >= 6) {
                    ConfirmDialog dialog = ConfirmDialog.show(IndexManagerActivity.this, getString(R.string.pro_txt_fail), IndexManagerActivity.this.getString(R.string.pro_subtitle_fail1), IndexManagerActivity.this.getString(R.string.we_btn_sub), getString(R.string.we_txt_cancel), false);
                    // ConfirmDialog.show may return null; then no listener is attached and nothing
                    // else happens.
                    if (dialog != null) {
                        dialog.listener = new ConfirmDialog.MessageDialogListener() {
                            @Override
                            public final void onCancel() {
                                dialog.dismiss();
                            }

                            @Override
                            public final void onConfirm() {
                                // Confirm starts the yearly subscription purchase through the
                                // BasePayActivity flow before closing the dialog.
                                IndexManagerActivity.this.startPurchase("pw.vip.year.subsc2", true, true, 11);
                                dialog.dismiss();
                            }
                        };
                    }
                    return;
                }
                // isAdd is what loadData uses to place the item in the in-use list once the lists
                // are saved.
                item.isAdd = true;
                usingAdapter.mDataList.add(item);
                // Removal by pos happens after reading the item and before any other change to
                // this list, so pos still points at it.
                addItemAdapter.mDataList.remove(pos);
                // Sort key is the id for ids below 6 and 10 for pro ids, so free indexes run in id
                // order with pro ones after; Collections.sort is stable, so pro items keep their
                // insertion order. Example: ids 2, 7, 3 give keys 2, 10, 3 and order 2, 3, 7.
                Collections.sort(usingAdapter.mDataList, new Comparator() {
                    @Override
                    public final int compare(Object o1, Object t1) {
                        IndexManagerInfo s1 = (IndexManagerInfo) o1;
                        IndexManagerInfo s2 = (IndexManagerInfo) t1;
                        return (s1.id >= 6 ? 10 : s1.id) - (s2.id >= 6 ? 10 : s2.id);
                    }
                });
                // Both lists changed, so both adapters refresh.
                usingAdapter.notifyDataSetChanged();
                addItemAdapter.notifyDataSetChanged();
            }
        };

        usingAdapter.onItemLongClickListener = new BaseRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public final boolean onItemLongClick(int pos) {
                // The item goes to the front of the addable list; removing it keeps the in-use
                // order, so no re-sort is needed.
                IndexManagerInfo item = usingAdapter.mDataList.get(pos);
                item.isAdd = false;
                addItemAdapter.mDataList.add(0, item);
                usingAdapter.mDataList.remove(pos);
                usingAdapter.notifyDataSetChanged();
                addItemAdapter.notifyDataSetChanged();
                return false;
            }
        };

    }

    @Override
    public final void loadData() {
        // Splitting keeps the stored order within each group.
        allIndexInfos = WeatherCore.getInstance().getWeatherModule().getCurrIndexListInfo();
        usingIndexInfos = new ArrayList<>();
        addableIndexInfos = new ArrayList<>();

        for (IndexManagerInfo info : allIndexInfos) {
            if (info.isAdd) {
                usingIndexInfos.add(info);
            } else {
                addableIndexInfos.add(info);
            }
        }
        usingAdapter.setData(usingIndexInfos);
        addItemAdapter.setData(addableIndexInfos);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_close:
                // Closing discards every move, since nothing is saved here.
                finish();
                break;
            case R.id.fl_finish:
                // Saved order is the in-use items in their sorted order followed by the addable
                // ones; isAdd on each item records which group it belongs to.
                allIndexInfos.clear();
                allIndexInfos.addAll(usingAdapter.mDataList);
                allIndexInfos.addAll(addItemAdapter.mDataList);
                WeatherCore.getInstance().getWeatherModule().saveCurrIndexListInfo(allIndexInfos);
                EventBus.getDefault().post(new LifeIndexViewUpdateEvent());
                // With an active subscription the saved choice stands and the screen closes.
                if (WeatherUtils.isProActive()) {
                    finish();
                    return;
                }
                // In-use pro items can only come from stored data, since taps on them are blocked
                // without pro; the lists are already saved, and both dialog buttons still close
                // the screen.
                boolean isPro = false;
                for (IndexManagerInfo item : usingAdapter.mDataList) {
                    if (item.id >= 6) {
                        isPro = true;
                        break;
                    }
                }
                if (isPro) {
                    ConfirmDialog dialog = ConfirmDialog.show(IndexManagerActivity.this, getString(R.string.pro_txt_fail), IndexManagerActivity.this.getString(R.string.pro_subtitle_fail1), IndexManagerActivity.this.getString(R.string.we_btn_sub), getString(R.string.we_txt_cancel), false);
                    if (dialog != null) {
                        dialog.listener = new ConfirmDialog.MessageDialogListener() {
                            @Override
                            public final void onCancel() {
                                dialog.dismiss();
                                finish();
                            }

                            @Override
                            public final void onConfirm() {
                                IndexManagerActivity.this.startPurchase("pw.vip.year.subsc2", true, true, 11);
                                dialog.dismiss();
                                finish();
                            }
                        };
                    }
                } else {
                    finish();
                }
                break;
        }
    }
}
