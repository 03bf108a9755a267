/*
 * Shows a full-screen bottom sheet with current conditions, severe-weather alerts, a daily
 * forecast list and ads for the place held in the static placeItem. onCreateDialog inflates the
 * layout, finds the views, registers with EventBus and calls refreshWeatherData.
 * refreshWeatherData reads the cached forecast and alerts from WeatherCore and passes the forecast
 * to bindWeatherData, which fills the header, the favourite toggle and the daily list. placeItem
 * must be set before the sheet is created, and onDestroyView clears it along with the EventBus
 * registration. Main-thread EventBus handlers dismiss the sheet, start or accept fifteen-day
 * refreshes for matching coordinates, and run the rewarded-ad flow.
 */
package com.syvitia.android.weather.ui.main.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appsinnova.android.weather.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.syvitia.android.ad.AdUtils;
import com.syvitia.android.ad.mode.IGoogleAdmob;
import com.syvitia.android.ad.view.AdSelfRewarded;
import com.syvitia.android.ad.view.show.ShowAdViewNative;
import com.syvitia.android.weather.AppHelper;
import com.syvitia.android.weather.ad.AdHelper;
import com.syvitia.android.weather.forecast.ForecastManager;
import com.syvitia.android.weather.pay.SubscribePageActivity;
import com.syvitia.android.weather.ui.alarm.WeatherAlarmActivity;
import com.syvitia.android.weather.ui.main.adapter.WeatherDetailWarnAdapter;
import com.syvitia.android.weather.ui.main.model.CityAddSuccessEvent;
import com.syvitia.android.weather.ui.main.model.ForecastDetailFragmentDismissEvent;
import com.syvitia.android.weather.ui.main.model.SubscribeFinishEvent;
import com.syvitia.android.weather.ui.main.model.WeatherDetailAirInfoEvent;
import com.syvitia.android.weather.ui.main.model.WeatherDetailRewardEvent;
import com.syvitia.android.weather.ui.main.model.WeatherMapCityFifteenRetryEvent;
import com.syvitia.android.weather.ui.main.model.WeatherMapCityWeatherInfoEvent;
import com.syvitia.android.weather.ui.place.PlaceChangedEvent;
import com.syvitia.android.weather.ui.place.PlaceListActivity;
import com.syvitia.android.weather.ui.search.presenter.SearchPresenter;
import com.syvitia.android.weather.ui.weatherview.AlertDetailDialog;
import com.syvitia.android.weather.ui.weatherview.WeatherDetailListView;
import com.syvitia.android.weather.ui.widget.ConfirmDialog;
import com.syvitia.android.weather.utils.CollectionUtils;
import com.syvitia.android.weather.utils.DrawableUtils;
import com.syvitia.android.weather.utils.UploadEventUtil;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.common.AdUnitIds;
import com.syvitia.app.framework.util.ToastUtils;
import com.syvitia.common.DensityUtil;
import com.syvitia.common.DeviceUtil;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.account.model.AlertHeadlines;
import com.syvitia.weather.core.module.account.model.AlertHeadlinesInfo;
import com.syvitia.weather.core.module.account.model.CurrWeatherRs;
import com.syvitia.weather.core.module.account.model.ForecastHourlyData;
import com.syvitia.weather.core.module.account.model.ForecastRs;
import com.syvitia.weather.core.module.account.model.UVIndexRs;
import com.syvitia.weather.core.module.model.PlaceItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bottom-sheet fragment that also serves as the click listener for the warning icon and the top
 * warning banner.
 */
public class ForecastWeatherDetailFragment extends BottomSheetDialogFragment
                                           implements View.OnClickListener {
    /**
     * Static, so every instance shares one place; refreshWeatherData returns without binding
     * anything while it is null, and onDestroyView resets it to null.
     */
    public static PlaceItem      placeItem;

    private LinearLayout         rootView;
    private ViewGroup            adViewLayout;

    WeatherDetailListView        dailyListView;
    private ViewGroup            warnLayout;
    private ViewGroup            topWarnLayout;
    private RecyclerView         warnList;
    private ImageView            warnIcon;

    ViewGroup                    rewardLayout;
    private TextView             locationNameText;
    private ImageView            collectIcon;

    private ImageView            weatherIcon;
    private TextView             temperatureText;
    private TextView             tempUnitText;
    private TextView             feelsLikeText;
    private TextView             weatherDescText;
    private ImageView            windDirectionIcon;
    private TextView             windDirectionText;

    private TextView             warnTitleText;

    private WeatherDetailWarnAdapter warnAdapter;

    private NestedScrollView           scrollView;
    private CoordinatorLayout parentView;
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Bound to the main looper so the delayed visibility check runs on the UI thread alongside the
     * view updates.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set when this fragment starts a fifteen-day refresh; results from
     * WeatherMapCityWeatherInfoEvent are applied to the daily list only after it is set.
     */
    private boolean              fifteenHourRequested;
    /**
     * Guards onResume so the native ad is requested at most once per fragment instance.
     */
    private boolean              adLoaded;

    /**
     * Full alert list for the current place; the adapter is given either this list or a two-item
     * subList view backed by it, so item indexes map straight back into it.
     */
    private List<AlertHeadlines> alertList = new ArrayList<>();

    /**
     * Debounced task posted by the scroll listener; it asks the daily list for its first and last
     * visible items.
     */
    Runnable visibilityCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // Drops any other queued copy of this task so only one check runs per pause.
            mHandler.removeCallbacks(this);


            // The list view is assigned in onCreateDialog, so the check does nothing if the task
            // fires before the views exist.
            if(dailyListView!=null)
                dailyListView.getFirstAndLastVisible();

        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before onCreateDialog so the bottom-sheet theme applies to the dialog created
        // there.
        setStyle(STYLE_NORMAL,R.style.BottomSheetFragmentTheme);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The superclass returns a BottomSheetDialog, which is why the cast holds.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View dialogView = View.inflate(getContext(), R.layout.view_forecast_weather_detail,
                null);
        dialog.setContentView(dialogView);
        // setContentView wraps dialogView in the sheet container, so the behavior is taken from
        // its parent; this must come after setContentView or getParent would return null.
        bottomSheetBehavior = BottomSheetBehavior.from((View) dialogView.getParent());
        // Peek height and view height are both the screen height, so the sheet fills the screen;
        // with the state set to expanded below, it opens fully.
        bottomSheetBehavior.setPeekHeight(DensityUtil.getScreenHeight()- DensityUtil.dp2px(0.0F));
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        layoutParams.height = DensityUtil.getScreenHeight() - DensityUtil.dp2px(0.0F);
        dialogView.setLayoutParams(layoutParams);
        // A transparent window background lets the rounded background later set on rootView show
        // through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        parentView = dialogView.findViewById(R.id.parentView);
        rootView = dialogView.findViewById(R.id.rootView);
        dailyListView = dialogView.findViewById(R.id.wv_7daily_list);
        adViewLayout = dialogView.findViewById(R.id.layout_ad_view);
        // These two ids come from the core module's R class rather than the app's.
        rewardLayout = dialogView.findViewById(com.syvitia.weather.core.R.id.layout_reward);
        scrollView = dialogView.findViewById(com.syvitia.weather.core.R.id.scroll);



        locationNameText = dialogView.findViewById(R.id.locName);
        warnIcon = dialogView.findViewById(R.id.icWarn);
        collectIcon = dialogView.findViewById(R.id.icCollect);
        weatherIcon = dialogView.findViewById(R.id.weatherIcon);
        temperatureText = dialogView.findViewById(R.id.temp);
        tempUnitText = dialogView.findViewById(R.id.tempUnit);
        feelsLikeText = dialogView.findViewById(R.id.feelsLike);
        weatherDescText = dialogView.findViewById(R.id.weatherDesc);
        windDirectionIcon = dialogView.findViewById(R.id.windDirectIcon);
        windDirectionText = dialogView.findViewById(R.id.windDirectDesc);

        warnLayout = dialogView.findViewById(R.id.warnLayout);
        warnList = dialogView.findViewById(R.id.warnList);
        topWarnLayout = dialogView.findViewById(R.id.topWarnLayout);
        warnTitleText = dialogView.findViewById(R.id.warnTitle);

        warnTitleText.requestFocus();
        // The icon and the banner share one click path; onClick sends both to the alarm screen.
        warnIcon.setOnClickListener(this);
        topWarnLayout.setOnClickListener(this);
        // NestedScrollView holds a single scroll-change listener, so this one is replaced by the
        // debouncing listener set below.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
        });
        warnList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Registered here and unregistered in onDestroyView, so the event handlers below only run
        // while the views are in place.
        EventBus.getDefault().register(this);
        // Check the visible list items once scrolling has paused for 500 ms
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Removing and then reposting restarts the 500 ms timer on each scroll event;
                // scrolls at 0, 200 and 400 ms give one check at about 900 ms.
                mHandler.removeCallbacks(visibilityCheckRunnable);
                mHandler.postDelayed(visibilityCheckRunnable,500);
            }
        });

        // First bind when the dialog is built; setUserVisibleHint repeats this with true.
        refreshWeatherData(false);


        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Reads the cached forecast and alert headlines for placeItem and updates the header, daily
     * list, alert banner and favourite icon visibility.
     */
    private void refreshWeatherData(boolean isLoginRefresh) {

        if (placeItem == null) {
            return;
        }

        // Data is keyed by geoPoint.x and geoPoint.y; the event handlers compare these with
        // event.lat and event.lon.
        ForecastRs forecastRs = WeatherCore.getInstance().getWeatherModule()
                .getForecast(placeItem.geoPoint.x, placeItem.geoPoint.y);
        // Binding needs a non-null daily list; the current-conditions and hourly parts are
        // null-checked later in bindWeatherData.
        if (forecastRs != null && forecastRs.daily != null && forecastRs.daily.list != null) {
            if (isLoginRefresh){
                if(AppHelper.pendingRefresh){
                }
            }
            bindWeatherData(forecastRs.currently, null, forecastRs);

        }else{
            if(isLoginRefresh){
                if(AppHelper.pendingRefresh){
                }
            }
        }

        // Alerts come from the local store for the same coordinates as the forecast.
        AlertHeadlinesInfo alertHeadlinesInfo = WeatherCore.getInstance().getWeatherModule()
                .getWeatherAlarmLocal(placeItem.geoPoint.x,placeItem.geoPoint.y);
        if (alertHeadlinesInfo != null && !CollectionUtils.isEmpty(alertHeadlinesInfo.list)){
            warnLayout.setVisibility(View.VISIBLE);
            topWarnLayout.setVisibility(View.VISIBLE);

            // A fresh adapter is built on each refresh, so its listeners read the alertList
            // contents just refilled below.
            warnAdapter = new WeatherDetailWarnAdapter(getActivity());
            warnList.setAdapter(warnAdapter);
            warnList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL,
                    false));
            alertList.clear();
            alertList.addAll(alertHeadlinesInfo.list);
            // Show at most two alerts until the list is expanded
            if (alertList.size() > 2) {
                // With more than two alerts, showMore is set and only the first two are shown;
                // five alerts give a two-item subList view of alertList.
                warnAdapter.showMore = true;
                warnAdapter.setData(alertList.subList(0, 2));
            } else {
                warnAdapter.showMore = false;
                warnAdapter.setData(alertList);
            }
            // Toggles between all alerts and the first two; with five alerts, the first call shows
            // 5 because 2 < 5, and the next call goes back to 2 because 5 < 5 is false.
            warnAdapter.onExpandListener = () -> {
                if (warnAdapter.getItemCount() < alertList.size()) {
                    warnAdapter.expanded =true;
                    warnAdapter.setData(alertList);
                } else {
                    warnAdapter.expanded= false;
                    warnAdapter.setData(alertList.subList(0, 2));
                }
            };
            // The index i works directly on alertList because the adapter always shows a prefix of
            // that list.
            warnAdapter.onItemClickListener = (view, i) -> {
                AlertDetailDialog detailDialog = AlertDetailDialog.showDialog(
                        getActivity());
                if (detailDialog != null) {
                    AlertHeadlines alertHeadlines = alertList.get(i);
                    // The detail area starts hidden; the detail request below hands the dialog to
                    // DetailCallback.
                    detailDialog.detailView.setVisibility(View.GONE);
                    detailDialog.key = alertHeadlines.detail_key;
                    if (alertHeadlines.headline_text != null) {
                        detailDialog.titleText.setText(alertHeadlines.headline_text);
                    }
                    if (alertHeadlines.type != null) {
                        // The level string is appended after the type name, so an unrecognised
                        // type gives an empty name and only the level text shows.
                        String level = detailDialog.getContext().getResources().getString(
                                R.string.radar_txt_wind_warning1);
                        String type = alertHeadlines.type;
                        String typeName;
                        // type is known to be non-null here, so calling equals on it cannot throw.
                        if (type.equals("flood")) {
                            typeName = detailDialog.getContext().getString(R.string.radar_txt_flood);
                        } else if (type.equals("tornado")) {
                            typeName = detailDialog.getContext().getString(R.string.radar_txt_tornado);
                        } else if (type.equals("tropic")) {
                            typeName = detailDialog.getContext().getString(R.string.radar_txt_tropical1);
                        } else if (type.equals("winter")) {
                            typeName = detailDialog.getContext().getString(R.string.radar_txt_winter);
                        } else if (type.equals("sea")) {
                            typeName = detailDialog.getContext().getString(R.string.radar_txt_ocean);
                        } else if (type.equals("other")) {
                            typeName = detailDialog.getContext().getString(R.string.radar_txt_other);
                        } else {
                            typeName = "";
                        }
                        detailDialog.typeText.setText(typeName + level);
                        detailDialog.typeIcon.setImageResource(AlertDetailDialog.getTypeIconRes(alertHeadlines.type));
                    }
                    // Requests the full alert text by detail_key, the key stored on the dialog
                    // just above.
                    WeatherCore.getInstance().getWeatherModule().getWeatherAlertHeadDetail(detailDialog.key,
                            new AlertDetailDialog.DetailCallback(detailDialog, null));
                }
            };


            // One alert shows its headline; 2 to 9 show the count plus the severe text, so 4
            // alerts give "4" followed by that text; more than 9 show "9+".
            if (alertHeadlinesInfo.list.size() == 1) {
                warnTitleText.setText(alertHeadlinesInfo.list.get(0).headline_text);
            } else if (alertHeadlinesInfo.list.size() > 9) {
                warnTitleText.setText(String.format("%s%s", "9+", getString(R.string.notice_txt_severe)));
            } else {
                String num = alertHeadlinesInfo.list.size() + "";
                warnTitleText.setText(String.format("%s%s", num, getString(R.string.notice_txt_severe)));
            }
            warnTitleText.setSelected(true);
            // The banner and the icon open the same screen, so the icon is hidden while the banner
            // is shown.
            warnIcon.setVisibility(View.GONE);
        }else {
            // With no alerts, the banner and list are hidden and the small warning icon is the
            // only way to the alarm screen.
            warnLayout.setVisibility(View.GONE);
            topWarnLayout.setVisibility(View.GONE);
            warnIcon.setVisibility(View.VISIBLE);
        }

        // A place marked as location-selected gets no favourite toggle.
        if (placeItem.isLocSelect) {
            collectIcon.setVisibility(View.GONE);
        } else {
            collectIcon.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fills the header from currData, sets up the favourite toggle, decides whether fifteen-day
     * data must be refetched, and hands the forecast to the daily list.
     */
    private void bindWeatherData(CurrWeatherRs currData, UVIndexRs uvData, ForecastRs forecastRsData) {
        // The initial icon state comes from getPlaceCacheList().contains, which relies on
        // PlaceItem equality; the click handler checks membership with isContainItem instead.
        if (WeatherCore.getInstance().getPlaceModule().getPlaceCacheList().contains(placeItem)) {
            collectIcon.setImageDrawable(DrawableUtils.tintDrawable(R.drawable.ic_favorites_1, Color.parseColor("#ff8a00")));
        } else {
            collectIcon.setImageDrawable(DrawableUtils.tintDrawable(R.drawable.ic_favorites, getResources().getColor(R.color.text_color_t1)));
        }
        // Each click toggles the place: it is removed if already saved, otherwise added and
        // followed by a dialog that depends on subscription state.
        collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (placeItem != null) {
                    if (WeatherCore.getInstance().getPlaceModule().isContainItem(placeItem)) {
                        WeatherCore.getInstance().getPlaceModule().delPlaceItem(placeItem);
                        collectIcon.setImageDrawable(DrawableUtils.tintDrawable(R.drawable.ic_favorites,
                                getResources().getColor(R.color.text_color_t1)));
                        ToastUtils.showToast(R.string.city_toast_unfavored);
                    } else {
                        // Adding is done through setCurrItem; the icon is switched to the filled,
                        // tinted drawable at once.
                        WeatherCore.getInstance().getPlaceModule().setCurrItem(placeItem);
                        collectIcon.setImageDrawable(DrawableUtils.tintDrawable(R.drawable.ic_favorites_1, Color.parseColor("#ff8a00")));
                        // Counts the cities with warning reminders as the sum of two place-module
                        // counts; with pro active, a total of 5 or more (for example 3 + 2) shows
                        // the limit message, and 4 shows the warning-on message.
                        int beWarnCityNum = WeatherCore.getInstance().getPlaceModule().getWarnRemindCityNum()
                                + WeatherCore.getInstance().getPlaceModule().getCurrWarnRemindList().size();
                        ConfirmDialog dialog;
                        if (WeatherUtils.isProActive()) {
                            if (beWarnCityNum >= 5) {
                                dialog = ConfirmDialog.show(getContext(),
                                        getResources().getString(R.string.city_txt_success),
                                        getResources().getString(R.string.city_txt_reached),
                                        getResources().getString(R.string.menu_txt_set),
                                        getResources().getString(R.string.city_txt_after), false);
                                if (dialog != null) {
                                    dialog.listener = new ConfirmDialog.MessageDialogListener() {
                                        @Override
                                        public void onConfirm() {
                                            // Both pro dialogs send the user to the place list
                                            // when confirmed.
                                            PlaceListActivity.start(getContext());
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    };
                                }
                            } else {
                                dialog = ConfirmDialog.show(getContext(),
                                        getResources().getString(R.string.city_txt_success),
                                        getResources().getString(R.string.city_txt_on_warning),
                                        getResources().getString(R.string.city_txt_of_course),
                                        getResources().getString(R.string.city_txt_no), false);
                                if (dialog != null) {
                                    dialog.listener = new ConfirmDialog.MessageDialogListener() {
                                        @Override
                                        public void onConfirm() {
                                            PlaceListActivity.start(getContext());
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    };
                                }
                            }
                        } else {
                            // Without pro, a membership prompt is shown and its display is
                            // reported; confirming reports a tap and opens the subscription page.
                            dialog = ConfirmDialog.show(getContext(),
                                    getResources().getString(R.string.city_txt_success),
                                    getResources().getString(R.string.city_txt_member),
                                    getResources().getString(R.string.city_txt_open),
                                    getResources().getString(R.string.city_txt_after), false);
                            UploadEventUtil.reportWithRemindTime("location_severe_display");
                            if (dialog != null) {
                                dialog.listener = new ConfirmDialog.MessageDialogListener() {
                                    @Override
                                    public void onConfirm() {
                                        UploadEventUtil.reportWithRemindTime("location_severe_tap");
                                        SubscribePageActivity.start(getContext(), false, 3, 43);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                };
                            }
                        }
                    }
                    // Posted after both removing and adding, so listeners are told of any change
                    // in the saved places.
                    EventBus.getDefault().post(new CityAddSuccessEvent());
                }
            }
        });

        // Refetch the fifteen-day data when its cache time is less than two hours ahead
        long fifteenHourTime = WeatherCore.getInstance().getWeatherModule().getFifteenHourTime(placeItem.geoPoint.x,
                placeItem.geoPoint.y);
        // 2 * 60 * 60 * 1000 is 7,200,000 ms; a cache time one hour ahead gives 3,600,000, which
        // is below the limit, and a time already past gives a negative value, so both cases
        // refresh.
        if ((fifteenHourTime - System.currentTimeMillis()) < 2 * 60 * 60 * 1000) {
            if (DeviceUtil.isNetworkConnected(getContext())) {
                fifteenHourRequested = true;
                // The result is applied in the WeatherMapCityWeatherInfoEvent handler once
                // fifteenHourRequested is set.
                ForecastManager.getInstance().refreshFifteenHourly(placeItem.id, placeItem.geoPoint.x, placeItem.geoPoint.y, false);
            }
            // The fifteen-day hourly data is cleared on the forecast object even with no network,
            // so the daily list is not given that data.
            forecastRsData.fifteenDailyHour = null;
        }

        // Without current conditions, the background, name, icon, temperature, feels-like and
        // description keep their layout defaults.
        if (currData != null) {
            // Background and icon both depend on the weather code and whether it is night now.
            rootView.setBackgroundResource(WeatherUtils.getBottomRoundBackground(currData.weather_code.value, WeatherUtils.isNight()));
            locationNameText.setText(SearchPresenter.getDisplayName(placeItem));
            weatherIcon.setImageResource(WeatherUtils.getWeatherIconRes(currData.weather_code.value, WeatherUtils.isNight(), -1));
            // getTempValues returns the number at index 0 and the unit at index 1, shown in
            // separate views.
            String[] tempPair = WeatherUtils.getTempValues(currData.temp);
            temperatureText.setText(tempPair[0]);
            tempUnitText.setText(tempPair[1]);
            feelsLikeText.setText(String.format("%s%s", getString(R.string.home_txt_feelslike), WeatherUtils.getFormattedTemp(currData.feels_like)));
            weatherDescText.setText(WeatherUtils.getWeatherDescription(getContext(), currData.weather_code.value));
        }

        // Wind direction and speed come from the first hourly entry, so they are skipped when the
        // hourly list is null or empty.
        if (forecastRsData.hourly != null && !CollectionUtils.isEmpty(forecastRsData.hourly.list)) {
            ForecastHourlyData firstHour = forecastRsData.hourly.list.get(0);
            windDirectionIcon.setImageResource(WeatherUtils.getWindArrowRes(firstHour.wind_direction));
            windDirectionText.setText(String.format("%s %s", WeatherUtils.getDashIfEmpty(getActivity(), firstHour.wind_direction_cardinal), WeatherUtils.getWindSpeedText(firstHour.wind_speed)));
        }

        if (dailyListView != null && forecastRsData != null) {
            // The daily list receives the whole forecast, including fifteenDailyHour as set above.
            dailyListView.setData(forecastRsData);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The native ad is requested only while the fragment is marked visible to the user, and
        // adLoaded stops it being requested again on later resumes.
        if (getUserVisibleHint()) {
            if (!adLoaded) {
                AdHelper.loadNativeAd(WeatherCore.getInstance().getAppContext(), adViewLayout,
                        AdUnitIds.DETAIL_NATIVE,
                        ShowAdViewNative.TYPE_MEDIUM, true, 8,
                        null);
                adLoaded = true;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // Each time the fragment becomes visible, the alerts, header and list are rebuilt from
            // the cache.
            refreshWeatherData(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateDialog; placeItem is then cleared, so the next
        // sheet needs the place assigned again.
        EventBus.getDefault().unregister(this);
        placeItem = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icWarn:
            case R.id.topWarnLayout:
                // Passes the place coordinates and the name shown in the header to the alarm
                // screen.
                WeatherAlarmActivity.start(getActivity(), placeItem.geoPoint.x, placeItem.geoPoint.y, locationNameText.getText().toString());
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ForecastDetailFragmentDismissEvent event) {
        // dismissAllowingStateLoss lets the sheet close even after the host state has been saved.
        dismissAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlaceChangedEvent event) {
        // Any change of place closes the sheet, whichever place changed.
        dismissAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WeatherMapCityFifteenRetryEvent event) {
        // Coordinates are compared with exact double equality, x against lat and y against lon, so
        // only events for this exact place start a retry.
        if (placeItem != null && placeItem.geoPoint.x == event.lat && placeItem.geoPoint.y == event.lon) {
            if (DeviceUtil.isNetworkConnected(getContext())) {
                fifteenHourRequested = true;

                ForecastManager.getInstance().refreshFifteenHourly(placeItem.id, placeItem.geoPoint.x, placeItem.geoPoint.y, false);
            }
        }
    }

    /**
     * Results are applied only after this fragment has asked for a fifteen-day refresh and only
     * for its own coordinates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WeatherMapCityWeatherInfoEvent event) {

        if (fifteenHourRequested && event.mForecastRs != null) {
            if (placeItem != null && placeItem.geoPoint.x == event.lat && placeItem.geoPoint.y == event.lon) {
                dailyListView.setData(event.mForecastRs);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WeatherDetailAirInfoEvent event) {
        if (placeItem !=null && event.lat == placeItem.geoPoint.x && event.lon == placeItem.geoPoint.y){
            // New air data for this place only redraws the existing list; it does not rebind the
            // forecast.
            dailyListView.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubscribeFinishEvent event) {
        // Once a subscription is active, the first row is redrawn and the fifteen-day forecast is
        // fetched, with its result accepted through fifteenHourRequested.
        if (WeatherUtils.isProActive() && placeItem != null ) {
            if (dailyListView.adapter != null) {
                dailyListView.adapter.notifyItemChanged(0);
            }
            fifteenHourRequested  = true;
            ForecastManager.getInstance().fetch15DayWeather(placeItem.id, placeItem.geoPoint.x, placeItem.geoPoint.y, true);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WeatherDetailRewardEvent event) {
        // Loads a rewarded ad on request; most callbacks are ignored, and only load success and
        // reward close do any work.
        AdUtils.getInstance().loadRewardAd(WeatherCore.getInstance().getAppContext(), AdUnitIds.DETAIL_REWARD, new IGoogleAdmob() {
            @Override
            public void onAdmobPreLoaded(int type, String code, int level) {

            }

            @Override
            public void onClickedAd(int type, int unit) {

            }

            @Override
            public void onShowAd(int type, int unit) {

            }

            @Override
            public void close(int type, int unit) {

            }

            @Override
            public void closeRewarded(AdSelfRewarded adSelfRewarded, boolean isComplete) {
                // A completed view sets the app-wide rewardUnlocked flag and redraws the daily
                // list; an incomplete view changes nothing.
                if(isComplete){
                    AppHelper.rewardUnlocked = true;
                    dailyListView.refresh();
                }
            }

            @Override
            public void initAdFail(int type, int unit, int errorCode) {

            }

            @Override
            public void loadAdSuccess(int type, int unit) {

                // The ad is shown only while the fragment is still attached to an activity,
                // because the show call needs that activity.
                if(getActivity()!=null){
                    AdUtils.getInstance().showRewardAd(getActivity(), rewardLayout ,unit,null);
                }

            }

            @Override
            public void onUserEarnedReward(int type, int unit, int amount) {

            }

            @Override
            public void onNativeAdOpen(int unit) {

            }

            @Override
            public void loadAdFail(int type, int unit, int errorCode) {

            }
        });
    }
}
