/*
 * Inflates an allergy card and looks up its circular progress, value, level and three description
 * texts. It keeps them in public fields so outside code can fill them, since this view binds no
 * data itself. Clicks are handled in one method. The overflow menu opens the index manager or
 * removes the card by clearing isAdd on manager entry 7, saving the list and posting a
 * LifeIndexViewUpdateRemoveEvent. A tap on the card or on btnDetail opens AllergyIndexActivity
 * directly, with no pro check. getBreathingColor turns a level into a color from the "breathing"
 * palette.
 */
package com.syvitia.android.weather.ui.life_index.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.life_index.AllergyIndexActivity;
import com.syvitia.android.weather.ui.life_index.BaseIndexView;
import com.syvitia.android.weather.ui.life_index.IndexManagerActivity;
import com.syvitia.android.weather.ui.main.model.LifeIndexViewUpdateRemoveEvent;
import com.syvitia.android.weather.ui.widget.IndexMenuPopup;
import com.syvitia.android.weather.ui.widget.arcprogress.CircleProgress;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.life_index.model.IndexManagerInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AllergyIndexView extends BaseIndexView implements View.OnClickListener {
    /**
     * These fields are public and nothing in this class writes data into them, so callers fill the
     * texts and progress after construction.
     */
    public CircleProgress progressView;
    public TextView valueText;
    public TextView levelText;
    public TextView treeDescText;
    public TextView grassDescText;
    public TextView ragweedDescText;

    public AllergyIndexView(@NonNull Context context) {
        super(context);
        initView();
    }

    public AllergyIndexView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AllergyIndexView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from every constructor. Without it the public fields would be null when a caller
     * reaches for them.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_index_allergy, this);
        progressView = findViewById(R.id.circleProgress);
        valueText = findViewById(R.id.num);
        levelText = findViewById(R.id.airLevel);
        treeDescText = findViewById(R.id.treeDesc);
        grassDescText = findViewById(R.id.grassDesc);
        ragweedDescText = findViewById(R.id.ragWeedDesc);
        findViewById(R.id.fl_more).setOnClickListener(this);
        findViewById(R.id.btnDetail).setOnClickListener(this);
        findViewById(R.id.rootView).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids that match no case are ignored.
        switch (v.getId()) {
            case R.id.fl_more: {
                IndexMenuPopup popup = new IndexMenuPopup();
                popup.show(getContext(), v, new IndexMenuPopup.MenuItemListener() {
                    @Override
                    public void onMoreMenuItemSelected(int menuItem) {
                        if (menuItem == 0) {
                            IndexManagerActivity.start(getContext());
                        } else if (menuItem == 1) {
                            List<IndexManagerInfo> listInfo = WeatherCore.getInstance().getWeatherModule().getCurrIndexListInfo();
                            for (IndexManagerInfo info : listInfo) {
                                // Id 7 is this card's entry in the manager list. Every matching
                                // entry is marked not added.
                                if (info.id == 7) {
                                    info.isAdd = false;
                                }
                            }
                            // Saving comes before the event, so anything that reloads the stored
                            // list on the event sees the removal.
                            WeatherCore.getInstance().getWeatherModule().saveCurrIndexListInfo(listInfo);
                            EventBus.getDefault().post(new LifeIndexViewUpdateRemoveEvent());
                        }
                    }
                });
                break;
            }
            case R.id.rootView:
            // Unlike the air-quality card, this path has no subscription check.
            case R.id.btnDetail:
                AllergyIndexActivity.start(getContext());
                break;
        }
    }

    /**
     * Resolves a palette resource id for the "breathing" key at the given level and reads its
     * color. The valid levels depend on WeatherUtils.getLifeIndexColor.
     */
    public final int getBreathingColor(int level) {
        return getContext().getResources().getColor(WeatherUtils.getLifeIndexColor(getContext(), "breathing", level));
    }
}
