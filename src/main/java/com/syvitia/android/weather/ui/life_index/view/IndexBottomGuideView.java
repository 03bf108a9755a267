/*
 * Shows a guide strip at the bottom of the life-index page with a count of index slots still free,
 * a subscribe button and an index-settings button. initView inflates the layout, binds the views,
 * wires the close, subscribe and settings views to onClick and decides whether the hint area
 * starts visible. The hint stays hidden once the user is pro or has closed it, because closing
 * stores a flag in ConfigMng that initView reads each time the view is built.
 */
package com.syvitia.android.weather.ui.life_index.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.pay.SubscribePageActivity;
import com.syvitia.android.weather.ui.life_index.BaseIndexView;
import com.syvitia.android.weather.ui.life_index.IndexManagerActivity;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.weather.core.module.system.ConfigMng;

public class IndexBottomGuideView extends BaseIndexView implements View.OnClickListener {
    private TextView restNumView;
    private TextView subscribeButton;
    private ViewGroup hintLayout;

    public IndexBottomGuideView(@NonNull Context context) {
        super(context);
        initView();
    }

    public IndexBottomGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IndexBottomGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Shows how many of the twelve slots remain, so num 5 gives 7, while num 12 or more hides the
     * count view.
     */
    public void setRestNum(int num) {
        // up to 12 indices can be added
        int restNum = 12 - num;
        if (restNum <= 0) {
            restNumView.setVisibility(GONE);
        } else {
            restNumView.setText(getContext().getString(R.string.index_txt_indices,  String.valueOf(restNum)));
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_index_bottom_guide, this);
        hintLayout = findViewById(R.id.hintView);
        restNumView = findViewById(R.id.restNum);
        subscribeButton = findViewById(R.id.btnSubscribe);
        subscribeButton.setText(getContext().getString(R.string.index_txt_trial, "3"));
        findViewById(R.id.fl_close).setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        findViewById(R.id.btnIndexSetting).setOnClickListener(this);
        // Either condition hides the hint: a pro user never sees it, and a stored true flag means
        // the user dismissed it before.
        if (WeatherUtils.isProActive() || ConfigMng.getKeyIndexBottomGuideStatus()) {
            hintLayout.setVisibility(GONE);
        } else {
            hintLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubscribe:
                SubscribePageActivity.start(getContext(), 10);
                break;
            case R.id.btnIndexSetting:
                IndexManagerActivity.start(getContext());
                break;
            case R.id.fl_close:
                hintLayout.setVisibility(GONE);
                ConfigMng.setKeyIndexBottomGuideStatus(true);
                // commitSync writes the flag at once, so a view built right after this still finds
                // the hint dismissed.
                ConfigMng.getInstance().commitSync();
            default:
        }
    }
}
