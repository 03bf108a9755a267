package com.syvitia.android.weather.ui.life_index.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.life_index.BaseIndexView;
import com.syvitia.android.weather.ui.life_index.GddActivity;
import com.syvitia.android.weather.ui.life_index.IndexManagerActivity;
import com.syvitia.android.weather.ui.main.model.LifeIndexViewUpdateRemoveEvent;
import com.syvitia.android.weather.ui.widget.IndexMenuPopup;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.life_index.model.BaseLifeIndexInfo;
import com.syvitia.weather.core.module.life_index.model.GddIndexInfo;
import com.syvitia.weather.core.module.life_index.model.IndexManagerInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Growing degree days card: the first day's value. It opens the degree-days screen; its menu
 * opens the index manager or removes the card (id 8).
 */
public class GddIndexView extends BaseIndexView implements View.OnClickListener {
    private final TextView valueText;

    public GddIndexView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_gdd_index, this);
        valueText = findViewById(R.id.num);
        findViewById(R.id.fl_more).setOnClickListener(this);
        findViewById(R.id.btnDetail).setOnClickListener(this);
        findViewById(R.id.rootView).setOnClickListener(this);
    }

    public void setData(BaseLifeIndexInfo info) {
        GddIndexInfo gdd = info == null ? null : info.degreeDaysIndex24hour;
        if (gdd == null || gdd.growingDegreeDays == null || gdd.growingDegreeDays.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        valueText.setText(String.valueOf(gdd.growingDegreeDays.get(0)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_more:
                new IndexMenuPopup().show(getContext(), v, menuItem -> {
                    if (menuItem == 0) {
                        IndexManagerActivity.start(getContext());
                    } else if (menuItem == 1) {
                        List<IndexManagerInfo> listInfo = WeatherCore.getInstance().getWeatherModule().getCurrIndexListInfo();
                        for (IndexManagerInfo info : listInfo) {
                            if (info.id == 8) {
                                info.isAdd = false;
                            }
                        }
                        WeatherCore.getInstance().getWeatherModule().saveCurrIndexListInfo(listInfo);
                        EventBus.getDefault().post(new LifeIndexViewUpdateRemoveEvent());
                    }
                });
                break;
            case R.id.rootView:
            case R.id.btnDetail:
                GddActivity.start(getContext());
                break;
        }
    }
}
