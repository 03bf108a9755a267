package com.syvitia.android.weather.ui.life_index.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsinnova.android.weather.R;
import com.syvitia.app.framework.util.TimeUtils;
import com.syvitia.app.framework.wl.ui.BaseFragment;
import com.syvitia.weather.core.module.life_index.model.BaseLifeIndexInfo;

/**
 * Pollen tab of the allergy screen: tree, grass and ragweed levels now, then one line a day.
 * Data may arrive before the view exists; it is shown once the view is made.
 */
public class PollenFragment extends BaseFragment<Object> {

    private BaseLifeIndexInfo.PollenIndexInfo indexInfo;
    private TextView treeDesc;
    private TextView grassDesc;
    private TextView ragWeedDesc;
    private LinearLayout forecastList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pollen, container, false);
        treeDesc = view.findViewById(R.id.treeDesc);
        grassDesc = view.findViewById(R.id.grassDesc);
        ragWeedDesc = view.findViewById(R.id.ragWeedDesc);
        forecastList = view.findViewById(R.id.forecastList);
        bindData();
        return view;
    }

    public void setIndexData(BaseLifeIndexInfo.PollenIndexInfo info) {
        indexInfo = info;
        bindData();
    }

    private void bindData() {
        if (indexInfo == null || forecastList == null || indexInfo.fcstValid == null || indexInfo.fcstValid.isEmpty()) {
            return;
        }
        treeDesc.setText(getString(R.string.allergy_txt_allergy1, " / " + indexInfo.treePollenCategory.get(0)));
        grassDesc.setText(getString(R.string.allergy_txt_allergy2, " / " + indexInfo.grassPollenCategory.get(0)));
        ragWeedDesc.setText(getString(R.string.allergy_txt_allergy3, " / " + indexInfo.ragweedPollenCategory.get(0)));
        forecastList.removeAllViews();
        // two 12-hour periods a day: the first of each day stands for it
        for (int i = 0; i < indexInfo.fcstValid.size(); i += 2) {
            long time = indexInfo.fcstValid.get(i);
            TextView line = new TextView(getContext());
            line.setText(String.format("%s %s: %s / %s / %s", TimeUtils.getWeekName(getContext(), time), TimeUtils.formatDate(time),
                    indexInfo.treePollenCategory.get(i), indexInfo.grassPollenCategory.get(i), indexInfo.ragweedPollenCategory.get(i)));
            forecastList.addView(line);
        }
    }
}
