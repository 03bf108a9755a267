/*
 * A generic card for several life indexes. setData finds the first non-null index field in a fixed
 * order, and from it sets the title and a string key. It then asks WeatherUtils for the icon and
 * for a display array holding the level text, color and two descriptions. The key is state shared
 * with onClick: it decides which detail screen opens and which manager id the remove menu clears.
 * Run, ski and golf get two buttons, and their detail taps open nothing. The others get one
 * fixed-width detail button and a clickable card.
 */
package com.syvitia.android.weather.ui.life_index.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.life_index.BaseIndexView;
import com.syvitia.android.weather.ui.life_index.CommonLifeIndexActivity;
import com.syvitia.android.weather.ui.life_index.DriveIndexActivity;
import com.syvitia.android.weather.ui.life_index.IndexManagerActivity;
import com.syvitia.android.weather.ui.main.model.LifeIndexViewUpdateRemoveEvent;
import com.syvitia.android.weather.ui.widget.IndexMenuPopup;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.common.DensityUtil;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.life_index.model.BaseLifeIndexInfo;
import com.syvitia.weather.core.module.life_index.model.IndexManagerInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CommonLifeIndexView extends BaseIndexView implements View.OnClickListener {
    /**
     * Assigned before the null check, so a null call replaces the stored info even though nothing
     * else changes.
     */
    private BaseLifeIndexInfo indexInfo;
    private TextView titleText;
    private ImageView iconView;
    private TextView levelText;
    private TextView descText;
    private TextView detailButton;
    private TextView otherButton;
    private View buttonSpace;
    /**
     * Null until setData recognises an index and "" when it doesn't. onClick checks with
     * TextUtils.isEmpty, which covers both cases.
     */
    String indexKey;

    public CommonLifeIndexView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CommonLifeIndexView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommonLifeIndexView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The rootView listener is not set here. setData adds it only for indexes with a single
     * button.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_common_life_index, this);
        titleText = findViewById(R.id.title);
        iconView = findViewById(R.id.icon);
        levelText = findViewById(R.id.level);
        descText = findViewById(R.id.desc);
        detailButton = findViewById(R.id.btnDetail);
        otherButton = findViewById(R.id.btnOther);
        buttonSpace = findViewById(R.id.btnSpace);
        detailButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);
        findViewById(R.id.fl_more).setOnClickListener(this);
    }

    public void setData(BaseLifeIndexInfo info) {
        indexInfo = info;
        // A null info returns early and leaves the earlier texts and visibility as they were.
        if (indexInfo == null) {
            return;
        }

        // The order decides which index is shown when several fields are set; for example, info
        // with both mosquito and frost data is shown as mosquito.
        if (indexInfo.mosquitoIndex24hour != null) {
            titleText.setText(R.string.module_txt_module5);
            indexKey = "mosquito";
        } else if (indexInfo.frostPotentialIndex12hour != null) {
            titleText.setText(R.string.module_txt_module4);
            indexKey = "frost";
        } else if (indexInfo.travelIndex12hour != null) {
            titleText.setText(R.string.module_txt_module6);
            indexKey = "travel";
        } else if (indexInfo.wateringNeedsIndex12hour != null) {
            titleText.setText(R.string.module_txt_module7);
            indexKey = "wateringNeeds";
        } else if (indexInfo.drivingDifficultyIndex1hour != null) {
            titleText.setText(R.string.module_txt_module8);
            indexKey = "drivingDifficulty";
        } else if (indexInfo.runWeatherIndex12hour != null) {
            titleText.setText(R.string.module_txt_module9);
            indexKey = "runWeather";
        } else if (indexInfo.skiIndex12hour != null) {
            titleText.setText(R.string.module_txt_module10);
            indexKey = "ski";
        } else if (indexInfo.golfIndex12hour != null) {
            titleText.setText(R.string.module_txt_module11);
            indexKey = "golf";
        } else if (indexInfo.drySkinIndex12hour != null) {
            titleText.setText(R.string.module_txt_module12);
            indexKey = "drySkin";
        } else {
            // This is the only visibility change in setData. It never sets VISIBLE, so a card
            // hidden here stays GONE on later calls unless something else shows it.
            setVisibility(GONE);
            indexKey = "";
            return;
        }

        // icon
        iconView.setImageResource(WeatherUtils.getLifeIndexIcon(indexKey));
        // level/desc
        Object[] display = WeatherUtils.getLifeIndexDisplay(getContext(), indexInfo);
        // The array must hold at least four entries. Entry 0 is the level text and entry 1 is an
        // int color; entries 2 and 3 are descriptions. A different shape throws ClassCastException
        // or ArrayIndexOutOfBoundsException.
        levelText.setText((CharSequence) display[0]);
        levelText.setTextColor((int) display[1]);
        // Entry 3 is shown when it is non-empty, and entry 2 otherwise.
        if (TextUtils.isEmpty((CharSequence) display[3])) {
            descText.setText((CharSequence) display[2]);
        } else {
            descText.setText((CharSequence) display[3]);
        }

        // These three keys show both buttons side by side and leave the card itself without a
        // click listener.
        if (indexKey.equals("runWeather") || indexKey.equals("ski") || indexKey.equals("golf")) {
            buttonSpace.setVisibility(VISIBLE);
            otherButton.setVisibility(VISIBLE);
            detailButton.setText(R.string.we_txt_express_name);
            otherButton.setText(R.string.index_txt_week);
        } else {
            // The card becomes clickable only in this branch, and nothing in this class removes
            // the listener later.
            findViewById(R.id.rootView).setOnClickListener(this);
            buttonSpace.setVisibility(GONE);
            otherButton.setVisibility(GONE);
            detailButton.setText(R.string.notice_txt_details);

            // The cast assumes the detail button sits in a LinearLayout. Setting the weight to 0
            // makes the fixed width of 160 dp, converted for screen density, apply instead of a
            // share of the row.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) detailButton.getLayoutParams();
            layoutParams.width = DensityUtil.dp2px(160.0F);
            layoutParams.weight = 0;
            detailButton.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rootView:
            case R.id.btnDetail:
                // An empty or null key makes card and detail taps do nothing.
                if (!TextUtils.isEmpty(indexKey)) {
                    // For run, ski and golf the break leaves the switch without opening a screen.
                    if (indexKey.equals("runWeather") || indexKey.equals("ski") || indexKey.equals("golf")) {
                        break;
                    }
                    // Driving has its own activity. Every other key goes to the shared
                    // CommonLifeIndexActivity, with the key passed along.
                    if (indexKey.equals("drivingDifficulty")) {
                        DriveIndexActivity.start(getContext());
                    } else {
                        CommonLifeIndexActivity.start(getContext(), indexKey);
                    }
                }
                break;
            // The second button has no action.
            case R.id.btnOther:
                break;
            case R.id.fl_more: {
                IndexMenuPopup popup = new IndexMenuPopup();
                popup.show(getContext(), v, new IndexMenuPopup.MenuItemListener() {
                    @Override
                    public void onMoreMenuItemSelected(int menuItem) {
                        if (menuItem == 0) {
                            IndexManagerActivity.start(getContext());
                        } else if (menuItem == 1) {
                            // A key with no case below keeps -100, so only an entry with that id
                            // would be cleared; for example "ski" maps to 15.
                            int indexManagerId = -100;
                            if (!TextUtils.isEmpty(indexKey)) {
                                switch (indexKey) {
                                    case "air":
                                        indexManagerId = 6;
                                        break;
                                    case "degreeDays":
                                        indexManagerId = 8;
                                        break;
                                    case "mosquito":
                                        indexManagerId = 10;
                                        break;
                                    case "frost":
                                        indexManagerId = 9;
                                        break;
                                    case "travel":
                                        indexManagerId = 11;
                                        break;
                                    case "wateringNeeds":
                                        indexManagerId = 12;
                                        break;
                                    case "drivingDifficulty":
                                        indexManagerId = 13;
                                        break;
                                    case "runWeather":
                                        indexManagerId = 14;
                                        break;
                                    case "ski":
                                        indexManagerId = 15;
                                        break;
                                    case "golf":
                                        indexManagerId = 16;
                                        break;
                                    case "drySkin":
                                        indexManagerId = 17;
                                        break;
                                }
                            }
                            List<IndexManagerInfo> listInfo = WeatherCore.getInstance().getWeatherModule().getCurrIndexListInfo();
                            // Every entry whose id matches is marked not added, and the list is
                            // then saved as a whole.
                            for (IndexManagerInfo info : listInfo) {
                                if (info.id == indexManagerId) {
                                    info.isAdd = false;
                                }
                            }
                            WeatherCore.getInstance().getWeatherModule().saveCurrIndexListInfo(listInfo);
                            // Posted after saving, so a listener that reloads the stored list sees
                            // this card removed.
                            EventBus.getDefault().post(new LifeIndexViewUpdateRemoveEvent());
                        }
                    }
                });
                break;
            }
        }
    }
}
