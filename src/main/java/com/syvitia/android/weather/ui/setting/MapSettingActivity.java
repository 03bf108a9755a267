/*
 * Settings screen for the weather map: the user picks an overlay layer and a base map, flips
 * feature, notification and warning switches, and sets overlay opacity, loop rate and frame rate.
 * onCreate binds every view and seeds each widget from MapSettings or ConfigMng. Only after that
 * does it attach the listeners, which write each change back through ConfigMng and flush it at
 * once with commitSync. Several switches and layer 3 are held behind WeatherUtils.isProActive();
 * for a non-pro user they revert and open SubscribePageActivity. The activity is registered on
 * EventBus from onCreate to onDestroy, and finish() posts MapSetRefreshEvent so listeners
 * elsewhere can reload the map settings.
 */
package com.syvitia.android.weather.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;

import com.appsinnova.android.weather.R;
import com.google.android.gms.ads.AdSize;
import com.syvitia.android.weather.ad.AdBannerVipIntroView;
import com.syvitia.android.weather.ad.AdHelper;
import com.syvitia.android.weather.pay.SubscribePageActivity;
import com.syvitia.android.weather.ui.main.model.MapLightningDistanceSetRefreshEvent;
import com.syvitia.android.weather.ui.main.model.MapSetRefreshEvent;
import com.syvitia.android.weather.ui.main.model.SubscribeFinishEvent;
import com.syvitia.android.weather.utils.MapSettings;
import com.syvitia.android.weather.utils.ScreenUtils;
import com.syvitia.android.weather.utils.UploadEventUtil;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.common.AdUnitIds;
import com.syvitia.app.framework.util.ToastUtils;
import com.syvitia.app.framework.util.image.ImageLoader;
import com.syvitia.app.framework.wl.ui.BaseActivity;
import com.syvitia.weather.core.module.system.ConfigMng;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so that one onClick handles every tab, tile and row tap,
 * dispatching on the view id.
 */
public class MapSettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout adView;
    private ViewGroup topSubsHintLayout;
    private View topSubsBottomLine;

    private TextView layerTab;
    private TextView baseTab;
    private ViewGroup layerContentLayout;
    private ViewGroup baseContentLayout;

    private FrameLayout layerRadarLayout;
    private FrameLayout layerSatelliteRadarLayout;
    private FrameLayout layerRadarCloudLayout;
    private FrameLayout layerTempPrepLayout;
    private FrameLayout layerRainPrepLayout;
    private ImageView layerRadarIcon;
    private ImageView layerSatelliteIcon;
    private ImageView layerRadarCloudIcon;
    private ImageView layerTempPrepIcon;
    private ImageView layerRainPrepIcon;
    private ImageView rainAccuTopIcon;

    private ViewGroup rainAccuLayout;
    private SwitchCompat swRainAccu;
    private SwitchCompat swLightningShow;
    private SwitchCompat swLightningNoti;
    private TextView lightningDistanceText;
    private SwitchCompat swHurricanePath;
    private SwitchCompat swHurricaneNoti;
    private SwitchCompat swHurricaneNearbyNoti;
    private SwitchCompat swWeatherCity;
    private SwitchCompat swWeatherRainNoti;
    private SwitchCompat swWarnSea;
    private SwitchCompat swWarnFlood;
    private SwitchCompat swWarnTornado;
    private SwitchCompat swWarnHeat;
    private SwitchCompat swWarnWinter;
    private SwitchCompat swWarnOther;

    private FrameLayout baseSaveBatteryLayout;
    private FrameLayout baseLightLayout;
    private FrameLayout baseDarkLayout;
    private FrameLayout baseSatelliteLayout;
    private ImageView batteryIcon;
    private ImageView baseLightIcon;
    private ImageView baseDarkIcon;
    private ImageView baseSatelliteIcon;
    private SwitchCompat swCurrLoc;

    private AppCompatSeekBar cloudAlphaBar;
    private AppCompatSeekBar loopRateBar;
    private AppCompatSeekBar fpsBar;

    /**
     * 0 shows the layer tab and 1 shows the base-map tab; selectTab keeps this field in step with
     * what is visible.
     */
    private int currentTab = 0;

    /**
     * These three values are read once in onCreate to position the seek bars. The seek listeners
     * save straight to ConfigMng and leave these fields as they were loaded.
     */
    private int layerAlpha;
    private int loopRate;
    private int frameRate;

    private int index = 0;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-activity Context. The "index" extra
     * picks the first tab: 0 for layers, 1 for base maps.
     */
    public static void start(Context context, int index) {
        Intent starter = new Intent(context, MapSettingActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("index", index);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTranslucentStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_set);

        // Pads the root view by the status bar and navigation bar heights so content sits between
        // the system bars. This is gated to API 19 and above, where translucent system bars exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.contentView)
                    .setPadding(0, ScreenUtils.getStatusBarHeight(), 0, ScreenUtils.getNavigationBarHeight(this));
        }

        // titleBar comes from BaseActivity; pressing back on it calls finish(), which posts the
        // refresh event below.
        titleBar.setBackClickFinish(this);
        titleBar.setTitle(R.string.radar_txt_set);

        adView = findViewById(R.id.adView);
        topSubsHintLayout = findViewById(R.id.topSubsHintLayout);
        topSubsBottomLine = findViewById(R.id.topSubsBottomLine);

        layerTab = findViewById(R.id.btnLayer);
        baseTab = findViewById(R.id.btnBase);
        layerContentLayout = findViewById(R.id.layerContentLayout);
        baseContentLayout = findViewById(R.id.baseContentLayout);

        layerRadarLayout = findViewById(R.id.layerRadarLayout);
        layerSatelliteRadarLayout = findViewById(R.id.layerSatelliteRadarLayout);
        layerRadarCloudLayout = findViewById(R.id.layerRadarCloudLayout);
        layerRadarIcon = findViewById(R.id.layerRadar);
        layerSatelliteIcon = findViewById(R.id.layerSatellite);
        layerRadarCloudIcon = findViewById(R.id.layerRadarCloud);
        layerTempPrepLayout = findViewById(R.id.layerTempPrepLayout);
        layerRainPrepLayout = findViewById(R.id.layerRainPrepLayout);
        layerTempPrepIcon = findViewById(R.id.layerTempPrep);
        layerRainPrepIcon = findViewById(R.id.layerRainPrep);
        rainAccuTopIcon = findViewById(R.id.rainAccuTopIcon);
        rainAccuLayout = findViewById(R.id.rainAccuLayout);
        swRainAccu = findViewById(R.id.swRainAccu);
        swLightningShow = findViewById(R.id.swLightningShow);
        swLightningNoti = findViewById(R.id.swLightningNoti);
        lightningDistanceText = findViewById(R.id.lightningDistanceNoti);
        swHurricanePath = findViewById(R.id.swHurricanePath);
        swHurricaneNoti = findViewById(R.id.swHurricaneNoti);
        swHurricaneNearbyNoti = findViewById(R.id.swHurricaneNearbyNoti);
        swWeatherCity = findViewById(R.id.swWeatherCity);
        swWeatherRainNoti = findViewById(R.id.swWeatherRainNoti);
        swWarnSea = findViewById(R.id.swWarnSea);
        swWarnFlood = findViewById(R.id.swWarnFlood);
        swWarnTornado = findViewById(R.id.swWarnTornado);
        swWarnHeat = findViewById(R.id.swWarnHeat);
        swWarnWinter = findViewById(R.id.swWarnWinter);
        swWarnOther = findViewById(R.id.swWarnOther);
        swCurrLoc = findViewById(R.id.swCurrLoc);

        baseSaveBatteryLayout = findViewById(R.id.baseSaveBatterMode);
        baseLightLayout = findViewById(R.id.baseLightLayout);
        baseDarkLayout = findViewById(R.id.baseDarkLayout);
        baseSatelliteLayout = findViewById(R.id.baseSatelliteLayout);
        batteryIcon = findViewById(R.id.ivBattery);
        baseLightIcon = findViewById(R.id.ivBaseLight);
        baseDarkIcon = findViewById(R.id.ivBaseDark);
        baseSatelliteIcon = findViewById(R.id.ivBaseSatellite);

        cloudAlphaBar = findViewById(R.id.cloudAlphaBar);
        loopRateBar = findViewById(R.id.loopRateBar);
        fpsBar = findViewById(R.id.fpsBar);

        // The subscribe hint and its divider show only for non-pro users, and only then is the
        // display event reported. onEventMainThread(SubscribeFinishEvent) repeats this same choice
        // after a purchase flow.
        if (WeatherUtils.isProActive()) {
            topSubsHintLayout.setVisibility(View.GONE);
            topSubsBottomLine.setVisibility(View.GONE);
        } else {
            UploadEventUtil.reportWithRemindTime("set_more_display");
            topSubsHintLayout.setVisibility(View.VISIBLE);
            topSubsBottomLine.setVisibility(View.VISIBLE);
        }

        // A missing extra falls back to 0, the layer tab.
        selectTab(getIntent().getIntExtra("index", 0));

        ImageLoader.load(this, R.drawable.ima_map_1, layerRadarIcon, 3);
        ImageLoader.load(this, R.drawable.ima_map_3, layerSatelliteIcon, 3);
        ImageLoader.load(this, R.drawable.ima_map_1a, layerRadarCloudIcon, 3);
        ImageLoader.load(this, R.drawable.ima_map_4, layerTempPrepIcon, 3);
        ImageLoader.load(this, R.drawable.ima_map_5, layerRainPrepIcon, 3);
        // Passing byUser=false only highlights the saved layer. It skips the subscription gate,
        // the save and the toast; a saved layer 4 still shows the rain accumulation row.
        selectLayer(MapSettings.getSelectedLayer(), false);

        // Switches are seeded before their listeners are attached, so these setChecked calls save
        // nothing.
        swRainAccu.setChecked(MapSettings.isRainAccuEnabled());
        swLightningShow.setChecked(MapSettings.isLightningShow());
        swLightningNoti.setChecked(MapSettings.isLightningNoti());
        // The saved distance is turned into a string and put into the "km" format text;
        // onEventMainThread(MapLightningDistanceSetRefreshEvent) rebuilds it the same way.
        lightningDistanceText.setText(getString(R.string.radar_txt_km, "" + MapSettings.getLightningDistance()));
        swHurricanePath.setChecked(MapSettings.isHurricanePath());
        swHurricaneNoti.setChecked(MapSettings.isHurricaneNoti());
        swHurricaneNearbyNoti.setChecked(MapSettings.isHurricaneNearbyNoti());
        swWeatherCity.setChecked(MapSettings.isWeatherCity());
        // This switch and swCurrLoc read from ConfigMng, while the other switches read from
        // MapSettings.
        swWeatherRainNoti.setChecked(ConfigMng.getIsOpenWeatherChange());
        swWarnSea.setChecked(MapSettings.isWarnSea());
        swWarnFlood.setChecked(MapSettings.isWarnFlood());
        swWarnTornado.setChecked(MapSettings.isWarnTornado());
        swWarnHeat.setChecked(MapSettings.isWarnHeat());
        swWarnWinter.setChecked(MapSettings.isWarnWinter());
        swWarnOther.setChecked(MapSettings.isWarnOther());

        ImageLoader.load(this, R.drawable.ima_map_6, baseLightIcon, 3);
        ImageLoader.load(this, R.drawable.ima_map_7, baseDarkIcon, 3);
        ImageLoader.load(this, R.drawable.ima_map_8, baseSatelliteIcon, 3);
        // As with selectLayer above, byUser=false only draws the highlight for the saved base map.
        selectBaseMap(MapSettings.getBaseMap(), false);
        swCurrLoc.setChecked(ConfigMng.getMapSetCurrLoc());

        // The alpha bar starts at 30.
        layerAlpha = MapSettings.getLayerAlpha();
        // For example, a saved alpha of 80 puts the bar at progress 50, and the listener adds the
        // 30 back when saving.
        cloudAlphaBar.setProgress(layerAlpha - 30);

        loopRate = MapSettings.getLoopRate();
        // The loop rate is kept as the raw bar progress, so the bar position and the stored value
        // are the same number.
        loopRateBar.setProgress(loopRate);

        frameRate = MapSettings.getFrameRate();
        // This is the inverse of the fpsBar listener's mapping. A saved value other than 4, 5 or 8
        // lands in the middle at position 1. For example, a saved 6 shows as 1, and moving the bar
        // back to 1 then saves 5.
        int frameRateProgress = 0;
        if (frameRate == 8) {
            frameRateProgress = 2;
        } else if (frameRate == 5) {
            frameRateProgress = 1;
        } else if (frameRate == 4) {
            frameRateProgress = 0;
        } else {
            frameRateProgress = 1;
        }
        fpsBar.setProgress(frameRateProgress);

        // The event is reported on every open. Registering with EventBus comes after all views are
        // bound, because both event handlers touch views.
        UploadEventUtil.reportWithRemindTime("mapset_display");
        EventBus.getDefault().register(this);

        // Only the last three sections are wired here: the subscribe button, the two tabs and the
        // tiles. The switches and bars get their own listeners below.
        findViewById(R.id.btnTopGoSubs).setOnClickListener(this);
        layerTab.setOnClickListener(this);
        baseTab.setOnClickListener(this);

        layerRadarLayout.setOnClickListener(this);
        layerSatelliteRadarLayout.setOnClickListener(this);
        layerRadarCloudLayout.setOnClickListener(this);
        layerTempPrepLayout.setOnClickListener(this);
        layerRainPrepLayout.setOnClickListener(this);

        baseSaveBatteryLayout.setOnClickListener(this);
        baseLightLayout.setOnClickListener(this);
        baseDarkLayout.setOnClickListener(this);
        baseSatelliteLayout.setOnClickListener(this);

        findViewById(R.id.lightningDistanceNotiLayout).setOnClickListener(this);
        findViewById(R.id.lightningDistanceNotiIcon).setOnClickListener(this);

        swRainAccu.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed() is true only while the user is touching the switch, so a setChecked made
            // in code outside a touch is ignored. Every switch listener below opens with this same
            // guard.
            if (!buttonView.isPressed()) {
                return;
            }
            // Turning this on needs a subscription.
            if (!WeatherUtils.isProActive() && isChecked) {
                // The switch is put back to off, so a non-pro user never keeps this on; the
                // subscribe page then opens instead.
                buttonView.setChecked(false);
                UploadEventUtil.reportWithRemindTime("mapset_tap");
                SubscribePageActivity.start(MapSettingActivity.this, 50);
            } else {
                if (isChecked) {
                    UploadEventUtil.reportEvent("high_precision_on");
                    ToastUtils.showToast(R.string.radar_txt_rain_minutes);
                }
                MapSettings.setHighPrecision(isChecked);
            }
            // This event is reported on each pressed change to off, whatever the subscription
            // state.
            if (!isChecked) {
                UploadEventUtil.reportEvent("high_precision_off");
            }
        });

        swLightningShow.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            if (!WeatherUtils.isProActive() && isChecked) {
                buttonView.setChecked(false);
                UploadEventUtil.reportWithRemindTime("mapset_tap");
                SubscribePageActivity.start(MapSettingActivity.this, 50);
            } else {
                // Unlike the hurricane path switch, this toast shows on both on and off.
                showToggleToast(false);
                MapSettings.setLightningShow(isChecked);
            }
        });

        swLightningNoti.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            // Here the value is saved whatever the subscription state. A non-pro user is then sent
            // to the subscribe page on every pressed change, whether on or off. The hurricane,
            // nearby and city switches below work the same way.
            ConfigMng.getInstance().saveBooleanKey("key_map_set_lighting_noti", isChecked);
            ConfigMng.getInstance().commitSync();
            if (isChecked) {
                ToastUtils.showToast(R.string.radar_txt_lightning);
            }
            if (!WeatherUtils.isProActive()) {
                SubscribePageActivity.start(MapSettingActivity.this, 50);
            }
        });

        swHurricanePath.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            // This is gated like swRainAccu: for a non-pro user only turning on is blocked, while
            // turning off is saved. The toast shows only when turning on.
            if (!WeatherUtils.isProActive() && isChecked) {
                buttonView.setChecked(false);
                UploadEventUtil.reportWithRemindTime("mapset_tap");
                SubscribePageActivity.start(MapSettingActivity.this, 50);
            } else {
                MapSettings.setHurricanePath(isChecked);
                if (isChecked) {
                    showToggleToast(false);
                }
            }
        });

        swHurricaneNoti.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            ConfigMng.getInstance().saveBooleanKey("key_map_set_hurricane_noti", isChecked);
            ConfigMng.getInstance().commitSync();
            if (isChecked) {
                showToggleToast(false);
            }
            if (!WeatherUtils.isProActive()) {
                // Of the save-then-subscribe switches, only this one also reports mapset_tap
                // before opening the page.
                UploadEventUtil.reportWithRemindTime("mapset_tap");
                SubscribePageActivity.start(MapSettingActivity.this, 50);
            }
        });

        swHurricaneNearbyNoti.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            ConfigMng.getInstance().saveBooleanKey("key_map_set_hurricane_nearby", isChecked);
            ConfigMng.getInstance().commitSync();
            if (isChecked) {
                showToggleToast(false);
            }
            if (!WeatherUtils.isProActive()) {
                SubscribePageActivity.start(MapSettingActivity.this, 50);
            }
        });

        swWeatherCity.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            ConfigMng.getInstance().saveBooleanKey("key_map_set_city_weather", isChecked);
            ConfigMng.getInstance().commitSync();
            if (isChecked) {
                showToggleToast(false);
            }
            if (!WeatherUtils.isProActive()) {
                SubscribePageActivity.start(MapSettingActivity.this, 50);
            }
        });

        swWeatherRainNoti.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            // This is gated like the other blocking switches, but no tap event is reported. The
            // value goes through ConfigMng.setIsOpenWeatherChange, the same setting read when
            // seeding the switch.
            if (!WeatherUtils.isProActive() && isChecked) {
                buttonView.setChecked(false);
                SubscribePageActivity.start(MapSettingActivity.this, 50);
            } else {
                ConfigMng.setIsOpenWeatherChange(isChecked);
                ConfigMng.getInstance().commitSync();
                if (isChecked) {
                    ToastUtils.showToast(R.string.radar_txt_successfully);
                }
            }
        });

        // The warning switches below have no subscription check. Each saves under its own key,
        // flushes, and shows a toast only when turned on.
        swWarnSea.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            ConfigMng.getInstance().saveBooleanKey("key_map_set_warn_sea", isChecked);
            ConfigMng.getInstance().commitSync();
            if (isChecked) {
                ToastUtils.showToast(R.string.radar_txt_successfully);
            }
        });

        swWarnFlood.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            ConfigMng.getInstance().saveBooleanKey("key_map_set_warn_flood", isChecked);
            ConfigMng.getInstance().commitSync();
            if (isChecked) {
                ToastUtils.showToast(R.string.radar_txt_successfully);
            }
        });

        swWarnTornado.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            ConfigMng.getInstance().saveBooleanKey("key_map_set_warn_tornado", isChecked);
            ConfigMng.getInstance().commitSync();
            if (isChecked) {
                ToastUtils.showToast(R.string.radar_txt_successfully);
            }
        });

        swWarnHeat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            ConfigMng.getInstance().saveBooleanKey("key_map_set_warn_heat", isChecked);
            ConfigMng.getInstance().commitSync();
            if (isChecked) {
                ToastUtils.showToast(R.string.radar_txt_successfully);
            }
        });

        swWarnWinter.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            ConfigMng.getInstance().saveBooleanKey("key_map_set_warn_cold", isChecked);
            ConfigMng.getInstance().commitSync();
            if (isChecked) {
                ToastUtils.showToast(R.string.radar_txt_successfully);
            }
        });

        swWarnOther.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            ConfigMng.getInstance().saveBooleanKey("key_map_set_warn_other", isChecked);
            ConfigMng.getInstance().commitSync();
            if (isChecked) {
                ToastUtils.showToast(R.string.radar_txt_successfully);
            }
        });

        // The current-location switch has no subscription check and shows no toast; it only saves
        // and flushes.
        swCurrLoc.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) {
                return;
            }
            ConfigMng.setMapSetCurrLoc(isChecked);
            ConfigMng.getInstance().commitSync();
        });

        cloudAlphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so any progress change after this listener is attached
                // saves. While dragging, each step writes and flushes synchronously. For example,
                // progress 0 saves 30.
                ConfigMng.getInstance().saveIntKey("key_map_set_layer_alpha", progress + 30);
                ConfigMng.getInstance().commitSync();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        loopRateBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is saved as is, matching the way onCreate seeds loopRateBar from the
                // stored rate.
                ConfigMng.getInstance().saveIntKey("key_map_set_loop_rate", progress);
                ConfigMng.getInstance().commitSync();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        fpsBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0, 1 and 2 stand for 4, 5 and 8 frames.
                int fr = 5;
                // Progress outside 0 to 2 keeps the default of 5.
                if (progress == 0) {
                    fr = 4;
                } else if (progress == 1) {
                    fr = 5;
                } else if (progress == 2) {
                    fr = 8;
                }
                ConfigMng.getInstance().saveIntKey("key_map_set_frame", fr);
                ConfigMng.getInstance().commitSync();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Runs last, once the layout and listeners are ready. It runs again from the
        // SubscribeFinishEvent handler.
        refreshAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate, so events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Chooses the banner area by subscription state. A premium user who is pro sees the area
     * hidden. A premium user who is not pro sees only the VIP intro view. Everyone else sees the
     * intro view plus a banner ad loaded into the same container. removeAllViews runs first on
     * each path so repeated calls do not stack views.
     */
    private void refreshAd() {
        if (WeatherUtils.isPremiumUser()) {
            adView.removeAllViews();
            if (WeatherUtils.isProActive()) {
                adView.setVisibility(View.GONE);
                return;
            } else {
                adView.setVisibility(View.VISIBLE);
                adView.removeAllViews();
                AdBannerVipIntroView adBannerVipIntroView = new AdBannerVipIntroView(this);
                adBannerVipIntroView.setStyle(AdBannerVipIntroView.STYLE_1);
                adView.addView(adBannerVipIntroView);
                return;
            }
        } else {
            adView.setVisibility(View.VISIBLE);
            adView.removeAllViews();

            AdBannerVipIntroView adBannerVipIntroView = new AdBannerVipIntroView(this);
            adBannerVipIntroView.setStyle(AdBannerVipIntroView.STYLE_1);
            adView.addView(adBannerVipIntroView);
            AdHelper.loadBannerAd(this, adView, AdUnitIds.BANNER, AdSize.BANNER, true, 0, null);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Posted after super.finish() on every exit, whether from the title bar back or elsewhere,
        // even when nothing was changed.
        EventBus.getDefault().post(new MapSetRefreshEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MapLightningDistanceSetRefreshEvent event) {
        lightningDistanceText.setText(getString(R.string.radar_txt_km, "" + MapSettings.getLightningDistance()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubscribeFinishEvent event) {
        if (WeatherUtils.isProActive()) {
            topSubsHintLayout.setVisibility(View.GONE);
            topSubsBottomLine.setVisibility(View.GONE);
            refreshAd();
        } else {
            UploadEventUtil.reportWithRemindTime("set_more_display");
            topSubsHintLayout.setVisibility(View.VISIBLE);
            topSubsBottomLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks between two toast texts. layerOpened is true only for user picks of layers other than 3;
     * every other caller passes false.
     */
    static void showToggleToast(boolean layerOpened) {
        if (layerOpened) {
            ToastUtils.showToast(R.string.radar_toast_opened);
        } else {
            ToastUtils.showToast(R.string.radar_toast_opened1);
        }
    }

    /**
     * Both branches give both tabs the same text colour; only the backgrounds and the visible
     * content differ. A value other than 0 or 1 is stored in currentTab but changes no view.
     */
    private void selectTab(int tab) {
        currentTab = tab;
        if (currentTab == 0) {
            baseContentLayout.setVisibility(View.GONE);
            layerContentLayout.setVisibility(View.VISIBLE);
            layerTab.setTextColor(getResources().getColor(R.color.text_color_t1));
            layerTab.setBackgroundResource(R.drawable.bg_map_set_tab_layer);
            baseTab.setTextColor(getResources().getColor(R.color.text_color_t1));
            baseTab.setBackgroundResource(R.drawable.bg_map_set_tab_base_normal);
        } else if (currentTab == 1) {
            layerContentLayout.setVisibility(View.GONE);
            baseContentLayout.setVisibility(View.VISIBLE);
            layerTab.setTextColor(getResources().getColor(R.color.text_color_t1));
            layerTab.setBackgroundResource(R.drawable.bg_map_set_tab_layer_normal);
            baseTab.setTextColor(getResources().getColor(R.color.text_color_t1));
            baseTab.setBackgroundResource(R.drawable.bg_map_set_tab_base);
        }
    }

    /**
     * With byUser true, a pick is gated, then saved to MapSettings, then toasted. Every call, from
     * the user or not, redraws the highlight. For layers 0 to 4, exactly one tile gets the rounded
     * background; any other value clears all five. Layer 4 also shows the rain accumulation row
     * and reports mapset_display. So when layer 4 is saved, opening the screen reports that event
     * twice, once here and once at the end of onCreate.
     */
    private void selectLayer(int layer, boolean byUser) {
        // Layer 3 is only for subscribers.
        if (layer == 3 && byUser && !WeatherUtils.isProActive()) {
            // A non-pro user's tap on layer 3 returns here, before the save or any redraw, so the
            // previous highlight stays.
            UploadEventUtil.reportWithRemindTime("mapset_tap");
            SubscribePageActivity.start(this, 50);
            return;
        }
        if (byUser) {
            MapSettings.setSelectedLayer(layer);
            if (layer == 3) {
                showToggleToast(false);
            } else {
                showToggleToast(true);
            }
        }
        layerRadarLayout.setBackgroundResource(layer == 0 ? R.drawable.bg_map_set_layer_round_2dp : 0);
        layerSatelliteRadarLayout.setBackgroundResource(layer == 1 ? R.drawable.bg_map_set_layer_round_2dp : 0);
        layerRadarCloudLayout.setBackgroundResource(layer == 2 ? R.drawable.bg_map_set_layer_round_2dp : 0);
        layerTempPrepLayout.setBackgroundResource(layer == 3 ? R.drawable.bg_map_set_layer_round_2dp : 0);
        layerRainPrepLayout.setBackgroundResource(layer == 4 ? R.drawable.bg_map_set_layer_round_2dp : 0);
        if (layer == 4) {
            rainAccuTopIcon.setVisibility(View.VISIBLE);
            rainAccuLayout.setVisibility(View.VISIBLE);
            UploadEventUtil.reportWithRemindTime("mapset_display");
        } else {
            rainAccuTopIcon.setVisibility(View.GONE);
            rainAccuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Works like selectLayer, but no base map is held behind a subscription. For values 0 to 3
     * exactly one tile is highlighted; any other value clears all four.
     */
    private void selectBaseMap(int baseMap, boolean byUser) {
        if (byUser) {
            MapSettings.setSelectedBaseMap(baseMap);
            showToggleToast(false);
        }
        baseSaveBatteryLayout.setBackgroundResource(baseMap == 0 ? R.drawable.bg_map_set_layer_round_2dp : 0);
        baseLightLayout.setBackgroundResource(baseMap == 1 ? R.drawable.bg_map_set_layer_round_2dp : 0);
        baseDarkLayout.setBackgroundResource(baseMap == 2 ? R.drawable.bg_map_set_layer_round_2dp : 0);
        baseSatelliteLayout.setBackgroundResource(baseMap == 3 ? R.drawable.bg_map_set_layer_round_2dp : 0);
    }

    /**
     * Compares ids one by one. The distance icon only shows a toast, while the rest of that row
     * opens SettingMoreActivity. The top subscribe button passes 44 to the subscribe page, where
     * the gated controls pass 50.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnLayer) {
            selectTab(0);
        } else if (view.getId() == R.id.btnBase) {
            selectTab(1);
        } else if (view.getId() == R.id.layerRadarLayout) {
            selectLayer(0, true);
        } else if (view.getId() == R.id.layerSatelliteRadarLayout) {
            selectLayer(1, true);
        } else if (view.getId() == R.id.layerRadarCloudLayout) {
            selectLayer(2, true);
        } else if (view.getId() == R.id.layerTempPrepLayout) {
            selectLayer(3, true);
        } else if (view.getId() == R.id.layerRainPrepLayout) {
            selectLayer(4, true);
        } else if (view.getId() == R.id.lightningDistanceNotiIcon) {
            ToastUtils.showToast(R.string.radar_txt_notified);
        } else if (view.getId() == R.id.lightningDistanceNotiLayout) {
            SettingMoreActivity.start(this,5);
        } else if (view.getId() == R.id.baseSaveBatterMode) {
            selectBaseMap(0, true);
        } else if (view.getId() == R.id.baseLightLayout) {
            selectBaseMap(1, true);
        } else if (view.getId() == R.id.baseDarkLayout) {
            selectBaseMap(2, true);
        } else if (view.getId() == R.id.baseSatelliteLayout) {
            selectBaseMap(3, true);
        } else if (view.getId() == R.id.btnTopGoSubs) {
            UploadEventUtil.reportWithRemindTime("set_more_tap");
            SubscribePageActivity.start(this, 44);
        }
    }
}
