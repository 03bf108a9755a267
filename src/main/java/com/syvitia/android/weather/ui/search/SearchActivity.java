/*
 * Runs a city search screen where the user can either type a city name or locate the device, and
 * hands the chosen place to the rest of the app through EventBus events and the SearchPresenter.
 * Typing is debounced through mHandler and sent to the place module twelve results at a time, with
 * paging driven by the result list's load-more listener. Locating goes through checkLocation,
 * which first passes a connection check, the location permission and the location service switch.
 * updateLocatingState swaps the header between the editable search box and a "detecting" hint with
 * a loading layout. The userCancelled flag is shared by the cancel buttons, the location results
 * and the delayed UI updates, so that results arriving after a cancel are dropped.
 */
package com.syvitia.android.weather.ui.search;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appsinnova.android.weather.R;
import com.google.android.gms.ads.AdSize;
import com.syvitia.android.weather.AppHelper;
import com.syvitia.android.weather.ad.AdBannerVipIntroView;
import com.syvitia.android.weather.forecast.AdHelper;
import com.syvitia.android.weather.ui.main.MainHomeLauncher;
import com.syvitia.android.weather.ui.main.locationdialog.LocationServiceDialog;
import com.syvitia.android.weather.ui.main.model.SubscribeFinishEvent;
import com.syvitia.android.weather.ui.place.PlaceChangedEvent;
import com.syvitia.android.weather.ui.place.PlaceListChangedEvent;
import com.syvitia.android.weather.ui.place.PlaceSelectEvent;
import com.syvitia.android.weather.ui.search.presenter.SearchContract;
import com.syvitia.android.weather.ui.search.presenter.SearchPresenter;
import com.syvitia.android.weather.ui.search.adapter.CitySearchResultAdapter;
import com.syvitia.android.weather.ui.search.adapter.LocationResultAdapter;
import com.syvitia.android.weather.ui.widget.ConfirmDialog2;
import com.syvitia.android.weather.utils.CollectionUtils;
import com.syvitia.android.weather.utils.ScreenUtils;
import com.syvitia.android.weather.utils.SpanUtils;
import com.syvitia.android.weather.utils.UploadEventUtil;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.common.AdUnitIds;
import com.syvitia.app.framework.util.permission.PermissionCallback;
import com.syvitia.app.framework.util.permission.PermissionHelper;
import com.syvitia.app.framework.wl.presenter.ActivityPresenter;
import com.syvitia.app.framework.wl.ui.BaseActivity;
import com.syvitia.app.framework.wl.ui.widget.CommonNoDataView;
import com.syvitia.app.framework.wl.ui.widget.recyclerview.BaseRecyclerAdapter;
import com.syvitia.app.framework.wl.ui.widget.recyclerview.autoload.AutoLoadRecyclerView;
import com.syvitia.app.framework.wl.ui.widget.recyclerview.autoload.listener.LoadMoreListener;
import com.syvitia.common.DensityUtil;
import com.syvitia.common.KeyboardUtils;
import com.syvitia.common.LogUtils;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.account.model.CityDetailInfo;
import com.syvitia.weather.core.module.model.PlaceItem;
import com.syvitia.weather.core.module.system.ConfigMng;
import com.syvitia.weather.core.utils.LocationGeoUtil;
import com.syvitia.widget.ResizeRelativeLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's SearchView, receiving search and location results and locating-state
 * changes, and as the click listener for every tappable view registered in onCreate.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, SearchContract.SearchView, ResizeRelativeLayout.OnResizeListener {
    /**
     * Intent extra keys read in onCreate and written by start; BUNDLE_LOCATION is read but its
     * value is replaced by a live permission check.
     */
    private static final String BUNDLE_LOCATION = "bundle_loc";
    private static final String BUNDLE_FROM_GUIDE = "bundle_from_guide";
    private static final String BUNDLE_FROM_CITY = "bundle_from_city";
    /**
     * Message code that mHandler treats as "run the search for the current keyword".
     */
    private static final int MSG_CHECK_RESULT = 200;

    private RelativeLayout adView;
    View funcLayout;
    private View emptyDefaultHintLayout;
    View resultListLayout;
    private View locLoadingLayout;
    private TextView timeHint;
    private TextView egCityName, locName;
    private TextView retryText, tvLocHint;

    AppCompatImageView pibDel;
    AutoLoadRecyclerView cityResultList;
    private RecyclerView locationCityResultList;
    private View locationSuccess, locationResultListLayout;
    CommonNoDataView emptyView;
    private CommonNoDataView locationEmptyView;
    EditText etSearch;
    /**
     * Static, so these timestamps are shared by every instance in the process; successTime is only
     * set while it is still 0, which keeps the first success time.
     */
    public static long successTime, guideTime;

    private int screenHeight = 0;

    /**
     * Set from the intent and then overwritten with whether ACCESS_FINE_LOCATION is already
     * granted; together with fromGuide it decides whether locating starts right away.
     */
    private boolean hasLocation = false;
    private boolean fromGuide = false;
    /**
     * locateClicked and locateWithPermission are not read by any of the methods here.
     */
    private boolean locateClicked = false, locateWithPermission = false;
    /**
     * suppressSearch lets one text change skip the search-box UI updates; it is raised by
     * updateLocatingState before clearing the box and dropped again by the watcher after that
     * single change.
     */
    boolean fromCity, suppressSearch = false;
    /**
     * Set by the cancel controls and cleared at the start of each checkLocation; while true,
     * location results and their delayed list updates are ignored.
     */
    private boolean userCancelled = false;

    /**
     * Page index that every new search starts from; load-more requests count up from it.
     */
    private final int firstPage = 0;
    /**
     * Trimmed text of the search box, written by the text watcher and read by mHandler when the
     * debounce delay ends.
     */
    String keyword;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // An empty keyword, as after the box is cleared, sends no request.
            if (MSG_CHECK_RESULT == msg.what && !TextUtils.isEmpty(keyword)) {
                // Short queries are only searched when they contain CJK characters
                if (keyword.length() < 3) {
                    // Example: "ab" has no character in the range and is dropped, "abc" is
                    // searched because it is three long, and a single CJK character is searched.
                    boolean hasChinese = false;
                    for (char ch : keyword.toCharArray()) {
                        if (ch >= '\u4e00' && ch <= '\u9fa5') {
                            hasChinese = true;
                            break;
                        }
                    }
                    if (!hasChinese) {
                        return;
                    }
                }
                // The cast holds because createPresenter always returns a SearchPresenter.
                SearchPresenter presenter = (SearchPresenter) getPresenter();
                // The presenter keeps the keyword so the load-more listener can ask for later
                // pages of the same query.
                String searchKey = presenter.keyword = keyword;
                // A new query restarts paging at page 0 and empties the presenter's accumulated
                // results, so results from the previous keyword are not mixed in.
                presenter.start = firstPage;
                presenter.resultList.clear();
                // The current place id is passed with each request, both here and on load-more,
                // with a page size of 12.
                long currItemId = WeatherCore.getInstance().getPlaceModule().getCurrItemId();
                WeatherCore.getInstance().getPlaceModule()
                        .getSearchCityResultList(presenter.start, 12, searchKey, currItemId,
                                new SearchPresenter.SearchResultCallback(presenter, presenter.getCallbackOwner()));
            }
        }
    };
    /**
     * Fires when typing has paused for 800 ms; it drops any queued copy of itself and hands off to
     * mHandler, which does the actual search.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(mRunnable);
            mHandler.sendEmptyMessage(MSG_CHECK_RESULT);
        }
    };
    private long locStartTime, guideStartTime, locEnabledTime;
    /**
     * Posted 10 seconds after locating starts; it shows a tappable hint that lets the user stop
     * waiting.
     */
    private Runnable timeHintRunnable = new Runnable() {
        @Override
        public void run() {
            timeHint.setVisibility(View.VISIBLE);
        }
    };
    CitySearchResultAdapter cityAdapter;
    LocationResultAdapter locationAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status bar is made translucent before the content is set, so the root layout is
        // padded below with the status and navigation bar heights.
        setTranslucentStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.findViewById(R.id.llbg).setPadding(0, ScreenUtils.getStatusBarHeight(), 0, ScreenUtils.getNavigationBarHeight(this));
        }
        adView = findViewById(R.id.adView);
        funcLayout = findViewById(R.id.funcLayout);
        emptyDefaultHintLayout = findViewById(R.id.emptyDefaultHintLayout);
        resultListLayout = findViewById(R.id.resultListLayout);
        locLoadingLayout = findViewById(R.id.locLoadingLayout);
        timeHint = findViewById(R.id.timeHint);
        egCityName = findViewById(R.id.egCityName);
        emptyView = findViewById(R.id.empty_view);
        // Both empty views show the same not-found image at 60 dp square with the same failure
        // text, one for typed searches and one for location results.
        emptyView.setImageSize(DensityUtil.dp2px(60.0f), DensityUtil.dp2px(60.0f));
        emptyView.showNotFound(R.drawable.location_not_found, getResources().getString(R.string.search_txt_fail));
        cityResultList = findViewById(R.id.cityResultList);
        locationResultListLayout = findViewById(R.id.locationResultListLayout);
        locationCityResultList = findViewById(R.id.locationCityResultList);
        retryText = findViewById(R.id.locResultRetry);
        locationEmptyView = findViewById(R.id.location_empty_view);
        locationEmptyView.setImageSize(DensityUtil.dp2px(60.0f), DensityUtil.dp2px(60.0f));
        locationEmptyView.showNotFound(R.drawable.location_not_found, getResources().getString(R.string.search_txt_fail));
        locationSuccess = findViewById(R.id.locationSuccess);
        locName = findViewById(R.id.locName);
        etSearch = findViewById(R.id.et_search);
        pibDel = findViewById(R.id.pib_del);
        tvLocHint = findViewById(R.id.tvLocHint);
        // The screen height in pixels is stored, though none of the methods here reads it.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;

        // Builds the retry text from two strings, each followed by its own colour; the whole
        // TextView acts as the retry button.
        SpanUtils spanUtils = new SpanUtils().append(getString(R.string.search_txt_without));
        spanUtils.foregroundColor = getResources().getColor(R.color.text_color_t1);
        spanUtils.append(getResources().getString(R.string.search_txt_click1));
        spanUtils.foregroundColor = getResources().getColor(R.color.text_color_t5);
        retryText.setText(spanUtils.create());
        retryText.setOnClickListener(this);
        cityResultList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Fires when the list scrolls to its end. Paging goes on only when the first row has a
        // positive id and a keyword is set, so placeholder rows with id 0 or below never trigger
        // more requests.
        cityResultList.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogUtils.debug("加载下一页");
                if (!CollectionUtils.isEmpty(cityAdapter.mDataList) && cityAdapter.mDataList.get(0).id > 0) {
                    SearchPresenter presenter = (SearchPresenter) getPresenter();
                    if (!TextUtils.isEmpty(presenter.keyword)) {
                        // Advances one page per load: after the first page (0), the next request
                        // asks for page 1, then 2, and so on, each 12 results long.
                        presenter.start++;
                        long currItemId = WeatherCore.getInstance().getPlaceModule().getCurrItemId();
                        WeatherCore.getInstance().getPlaceModule()
                                .getSearchCityResultList(presenter.start, 12, presenter.keyword, currItemId,
                                        new SearchPresenter.MoreResultCallback(presenter, presenter.getCallbackOwner()));
                    }
                }
            }
        });
        cityAdapter = new CitySearchResultAdapter(this);
        // A typed result becomes a PlaceItem with its location flag false and is broadcast with
        // its geo point; both branches post the same two events.
        cityAdapter.onItemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                CityDetailInfo info = cityAdapter.mDataList.get(position);
                if (fromCity) {
                    AppHelper.cityChanged = true;
                    PlaceItem placeItem = PlaceItem.convertCityDetailInfo(info, false);
                    EventBus.getDefault().post(new PlaceSelectEvent(placeItem, placeItem.geoPoint.x, placeItem.geoPoint.y));
                    EventBus.getDefault().post(new PlaceListChangedEvent());
                } else {
                    AppHelper.cityChanged = true;
                    PlaceItem placeItem = PlaceItem.convertCityDetailInfo(info, false);
                    EventBus.getDefault().post(new PlaceSelectEvent(placeItem, placeItem.geoPoint.x, placeItem.geoPoint.y));
                    EventBus.getDefault().post(new PlaceListChangedEvent());
                    // Only when not opened from the city screen does picking a city also open the
                    // home screen; in both cases this activity closes.
                    MainHomeLauncher.startHome(SearchActivity.this);
                }
                finish();
            }
        };
        cityResultList.setAdapter(cityAdapter);

        locationCityResultList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        locationAdapter = new LocationResultAdapter(this);
        // A located result is stored as the current place instead of being broadcast as a
        // selection, so the previous location city is reset first.
        locationAdapter.onItemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                CityDetailInfo info = locationAdapter.mDataList.get(position);
                String name = info.name;
                // An entry with id -10 stands for the next result, shown under its own name
                if (info.id == -10 && locationAdapter.mDataList.size() > 1) {
                    info = locationAdapter.mDataList.get(1);
                    // The second entry's name is overwritten in place inside the adapter's list.
                    info.name = name;
                }
                AppHelper.cityChanged = true;
                // The location flag is true here, unlike typed results.
                PlaceItem placeItem = PlaceItem.convertCityDetailInfo(info, true);
                WeatherCore.getInstance().getPlaceModule().resetLocCity();
                ((SearchPresenter) getPresenter()).setCurrItem(placeItem);
                // PlaceChangedEvent is posted here, not PlaceSelectEvent, because the presenter
                // has already set the current item.
                EventBus.getDefault().post(new PlaceChangedEvent());
                EventBus.getDefault().post(new PlaceListChangedEvent());
                if (!fromCity) {
                    MainHomeLauncher.startHome(SearchActivity.this);
                }
                finish();
            }
        };
        locationCityResultList.setAdapter(locationAdapter);

        // The example city and the empty-state hint are set up before any result can arrive; the
        // hint is shown only when no place is cached yet.
        updateExampleCity();
        if (CollectionUtils.isEmpty(WeatherCore.getInstance().getPlaceModule().getPlaceCacheList())) {
            emptyDefaultHintLayout.setVisibility(View.VISIBLE);
        } else {
            emptyDefaultHintLayout.setVisibility(View.GONE);
        }

        // Registration is paired with the unregister in onDestroy; the SubscribeFinishEvent
        // handler needs it.
        EventBus.getDefault().register(this);

        hasLocation = getIntent().getBooleanExtra(BUNDLE_LOCATION, false);
        fromGuide = getIntent().getBooleanExtra(BUNDLE_FROM_GUIDE, false);
        // From the guide, the start time is kept both on this instance and in the static
        // guideTime, and no ads are shown on the way in or out.
        if (fromGuide) {
            guideStartTime = System.currentTimeMillis();
            guideTime = guideStartTime;
        } else {
            // Outside the guide a full-screen ad is shown on entry; onDestroy shows a matching one
            // on exit.
            AdHelper.showFrontAd(this);
            // Premium users never get a loaded banner: with pro active the ad area is hidden, and
            // otherwise only the VIP intro view is placed in it.
            if (WeatherUtils.isPremiumUser()) {
                adView.removeAllViews();
                if (WeatherUtils.isProActive()) {
                    adView.setVisibility(View.GONE);
                } else {
                    adView.setVisibility(View.VISIBLE);
                    adView.removeAllViews();
                    AdBannerVipIntroView view = new AdBannerVipIntroView(this);
                    view.setStyle(AdBannerVipIntroView.STYLE_1);
                    adView.addView(view);
                }
            } else {
                // Other users get the VIP intro view and then a banner-size ad request for the
                // search ad unit into the same container.
                adView.setVisibility(View.VISIBLE);
                adView.removeAllViews();
                AdBannerVipIntroView view = new AdBannerVipIntroView(this);
                view.setStyle(AdBannerVipIntroView.STYLE_1);
                adView.addView(view);
                com.syvitia.android.weather.ad.AdHelper.loadBannerAd(this, adView, AdUnitIds.SEARCH_BANNER, AdSize.BANNER, true, 0, null);
            }
        }
        fromCity = getIntent().getBooleanExtra(BUNDLE_FROM_CITY, false);
        // The assignment both stores fromGuide on the presenter and tests it; from the guide, the
        // guide choice is marked finished and saved at once.
        if (((SearchPresenter) getPresenter()).fromGuide = fromGuide) {
            ConfigMng.setIsFinishGuideChoose(true);
            ConfigMng.getInstance().commitSync();
        }

		// The intent value of hasLocation is replaced by whether ACCESS_FINE_LOCATION is granted
		// right now.
		hasLocation = PermissionHelper.getInstance().hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
		// Outside the guide the keyboard opens on the search box after 250 ms, which gives the
		// window time to be laid out first.
		if (!fromGuide) {
            etSearch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    etSearch.requestFocus();
                    KeyboardUtils.showSoftInput(etSearch);
                }
            }, 250);
        }
		// From the guide with permission already granted, locating starts at once without a tap.
		if (hasLocation && fromGuide) {
            checkLocation();
        }

        pibDel.setOnClickListener(this);
        findViewById(R.id.fl_location).setOnClickListener(this);
        findViewById(R.id.title_bar_up).setOnClickListener(this);
        findViewById(R.id.locationIntroLayout).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.btnLocate).setOnClickListener(this);
        timeHint.setOnClickListener(this);
        // Every change restarts the 800 ms timer, so typing "Par" and then "is" within 800 ms
        // sends a single search for "Paris".
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The keyword is read back from the box and trimmed, so spaces alone count as
                // empty.
                keyword = etSearch.getText().toString().trim();
                // An empty box returns the screen to its default buttons and hides the result
                // list, empty view and clear button; the box being cleared by updateLocatingState
                // skips this through suppressSearch.
                if (!suppressSearch) {
                    cityAdapter.key = keyword;
                    if (!TextUtils.isEmpty(keyword)) {
                        pibDel.setVisibility(View.VISIBLE);
                    } else {
                        LogUtils.debug("调用11111111");
                        funcLayout.setVisibility(View.VISIBLE);
                        resultListLayout.setVisibility(View.GONE);
                        cityResultList.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        pibDel.setVisibility(View.GONE);
                    }
                }
                suppressSearch = false;
                // Debounce the search until typing pauses
                mHandler.removeCallbacks(mRunnable);
                mHandler.postDelayed(mRunnable, 800);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The country of the current location item takes priority over the stored country; only the
     * codes br, MX and CN, matched case-insensitively, change the example, and any other country
     * keeps the layout's default text.
     */
    private void updateExampleCity() {
        String country = ConfigMng.getCurrLocCountry();
        PlaceItem currLocItem = WeatherCore.getInstance().getPlaceModule().getCurrLocItem();
        if (currLocItem == null) {
            if (!TextUtils.isEmpty(country)) {
                if (country.equalsIgnoreCase("br")) {
                    egCityName.setText(getString(R.string.search_txt_example1));
                } else if (country.equalsIgnoreCase("MX")) {
                    egCityName.setText(getString(R.string.search_txt_example2));
                } else if (country.equalsIgnoreCase("CN")) {
                    egCityName.setText(getString(R.string.search_txt_example3));
                }
            }
        } else {
            country = currLocItem.country;
            if (!TextUtils.isEmpty(country)) {
                if (country.equalsIgnoreCase("br")) {
                    egCityName.setText(getString(R.string.search_txt_example1));
                } else if (country.equalsIgnoreCase("MX")) {
                    egCityName.setText(getString(R.string.search_txt_example2));
                } else if (country.equalsIgnoreCase("CN")) {
                    egCityName.setText(getString(R.string.search_txt_example3));
                }
            }
        }
    }

    /**
     * Three outcomes: locating starts, a dialog asks to turn the location service on, or a dialog
     * asks for the permission; permission granted later runs this method again.
     */
    private void checkLocation() {
        // Without a connection nothing happens and no message is shown.
        if (!((SearchPresenter) getPresenter()).isConnected()) {
            return;
        }
        // A fresh attempt clears any earlier cancel, so its results are not dropped.
        userCancelled = false;
        if (PermissionHelper.getInstance().hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            LogUtils.debug("系统判断有定位授权");
            if (LocationGeoUtil.isLocServiceEnable(this)) {
                LogUtils.debug("系统判断定位服务开启");
                // From the guide, the start of locating is reported as an event and timed.
                if (fromGuide) {
                    UploadEventUtil.reportEvent("position_start");
                    locStartTime = System.currentTimeMillis();
                }
                ((SearchPresenter) getPresenter()).startLocation();
            } else {
                LogUtils.debug("系统判断定位服务未开启");
                LocationServiceDialog dialog = LocationServiceDialog.showDialog(SearchActivity.this);
                // A null dialog means none was shown, and then nothing more happens.
                if (dialog == null) {
                    return;
                }
                dialog.callback = new LocationServiceDialog.LocationDialogCallback() {
                    @Override
                    public void onClick() {
                        Intent locIntent = new Intent();
                        locIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        locIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Tries the location settings screen first and falls back to the general
                        // settings screen when no activity handles it.
                        try {
                            startActivity(locIntent);
                        } catch (ActivityNotFoundException e) {
                            locIntent.setAction(Settings.ACTION_SETTINGS);
                            try {
                                startActivity(locIntent);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // After sending the user to settings, starts the one-second poll that
                        // waits for the service to come on.
                        mHandler.postDelayed(locCheckRunnable, 1000);
                    }

                    @Override
                    public void onCancel() {
                        // Declining the service dialog puts the search box back and reopens the
                        // keyboard.
                        updateLocatingState(false, true);
                        etSearch.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                etSearch.requestFocus();
                                KeyboardUtils.showSoftInput(etSearch);
                            }
                        }, 250);
                    }
                };
            }
            // With permission granted the method ends here, so the permission dialog below is only
            // reached without it.
            return;
        }
        LogUtils.debug("系统判断没有定位权限");
        Bundle bundle = new Bundle();
        bundle.putString("bundle_content", getString(R.string.we_txt_open_location));
        // A null dialog means none was shown, and then nothing more happens.
        ConfirmDialog2 dialog = ConfirmDialog2.show(this, bundle);
        if (dialog == null) {
            return;
        }
        dialog.listener = new ConfirmDialog2.OnConfirmListener() {

            @Override
            public void onConfirm() {
                PermissionHelper.getInstance().requestPermissions(SearchActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        new PermissionCallback() {

                            @Override
                            public void onGranted() {
                                // Granted permission retries the whole check, which then tests the
                                // location service.
                                checkLocation();
                            }

                            // A denial leaves the screen unchanged.
                            @Override
                            public void onDenied(String failPermission) {
                            }
                        });
            }
        };
    }

    // Polls until the location service is switched on, then brings this page back and starts locating
    private Runnable locCheckRunnable = new Runnable() {
        @Override
        public void run() {
            // Dropping any queued copy first keeps a single poll chain running even if the
            // settings dialog was confirmed twice.
            mHandler.removeCallbacks(locCheckRunnable);
            boolean doCheck = false;
            if (LocationGeoUtil.isLocServiceEnable(SearchActivity.this)) {
                // This time is what onBackPressed compares against to ignore back presses for the
                // next 3 seconds.
                locEnabledTime = System.currentTimeMillis();
                doCheck = true;
            } else {
                doCheck = false;
                // While the service is still off, the check repeats every second until onDestroy
                // clears the handler.
                mHandler.postDelayed(locCheckRunnable, 1000);
            }
            if (doCheck) {
                // This instance comes back over the settings screen and locates, so its guide and city-screen state
                // is kept.
                startActivity(new Intent(SearchActivity.this, SearchActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                checkLocation();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLocate:
            case R.id.fl_location:
            case R.id.locationIntroLayout:
                // All three locate controls hide the keyboard and run the same check.
                KeyboardUtils.hideSoftInput(etSearch);
                checkLocation();
                break;
            case R.id.pib_del:
                // Clearing the text goes through the text watcher, which restores the default
                // layout and hides this button.
                etSearch.getText().clear();
                break;
            case R.id.tv_cancel:
                // Marks the run as cancelled so a location result that still arrives is ignored,
                // then restores the search box.
                userCancelled = true;
                updateLocatingState(false, true);
                break;
            case R.id.title_bar_up:
                finish();
                break;
            // Retry leaves the location result view and goes back to typing; userCancelled is left
            // as it is.
            case R.id.locResultRetry:
                updateLocatingState(false, false);
                etSearch.requestFocus();
                KeyboardUtils.showSoftInput(etSearch);
                break;
            // Tapping the 10-second hint cancels locating like the cancel button, hides the hint
            // and reopens the keyboard after 250 ms.
            case R.id.timeHint: {
                mHandler.removeCallbacks(timeHintRunnable);
                userCancelled = true;
                timeHint.setVisibility(View.GONE);
                updateLocatingState(false, true);
                etSearch.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        etSearch.requestFocus();
                        KeyboardUtils.showSoftInput(etSearch);
                    }
                }, 250);
                break;
            }
        }
    }

    @Override
    public void onResize(int w, int h, int oldw, int oldh) {
    }

    /**
     * The default back behaviour is never called; the screen closes only when more than 3000 ms
     * have passed since the location service was found on. Example: found on at time t, a back
     * press at t + 2000 is ignored and one at t + 3500 closes the screen. Before the service has
     * ever been found on, locEnabledTime is 0, so back always closes.
     */
    @Override
    public void onBackPressed() {
        // Ignore back presses right after the location service was switched on
        if (System.currentTimeMillis() - locEnabledTime > 3000L) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops the debounce search, the location poll and the pending time hint so none of
            // them runs after the screen is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (!fromGuide) {
            AdHelper.showBlackAd(this);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * When a subscription completes and pro is active, the banner area is emptied and hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubscribeFinishEvent event) {
        if (WeatherUtils.isProActive()) {
            adView.removeAllViews();
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSearchResult(List<CityDetailInfo> result) {
        funcLayout.setVisibility(View.GONE);
        resultListLayout.setVisibility(View.VISIBLE);
        cityResultList.setVisibility(View.VISIBLE);
        // Clearing loadingMore lets the list fire the load-more listener again at its next scroll
        // to the end.
        cityResultList.loadingMore = false;
        if (cityAdapter != null) {
            cityAdapter.setData(result);
        }

        // The empty view follows what the adapter holds after setData.
        if (CollectionUtils.isEmpty(cityAdapter.mDataList)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * A single result from the guide is applied straight away and goes home; any other non-empty
     * result, or a non-guide one, is shown as a list to pick from, and an empty result shows the
     * empty view with retry.
     */
    @Override
    public void onLocationResult(final List<CityDetailInfo> result) {
        // Results arriving after the user cancelled are dropped without touching the UI.
        if (userCancelled) {
            return;
        }
        updateExampleCity();
        if (!CollectionUtils.isEmpty(result)) {
            if (result.size() == 1 && fromGuide) {
                if (userCancelled) {
                    return;
                }
                UploadEventUtil.reportEvent("position_success");
                // successTime is static, so only the first success in the process is kept.
                if (successTime == 0) {
                    successTime = System.currentTimeMillis();
                }
                // Zero delays post these steps to the message queue, so the success view with the
                // city name is drawn before the current item is set, home is opened and the screen
                // closes.
                locationResultListLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        locLoadingLayout.setVisibility(View.GONE);
                        locationEmptyView.setVisibility(View.GONE);
                        funcLayout.setVisibility(View.GONE);
                        locationResultListLayout.setVisibility(View.GONE);
                        locationCityResultList.setVisibility(View.GONE);
                        retryText.setVisibility(View.GONE);
                        locationSuccess.setVisibility(View.VISIBLE);
                        CityDetailInfo info = result.get(0);
                        locName.setText(info.name);
                        final PlaceItem placeItem = PlaceItem.convertCityDetailInfo(info, true);
                        resultListLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((SearchPresenter) getPresenter()).setCurrItem(placeItem);
                                MainHomeLauncher.startHome(SearchActivity.this);
                                finish();
                            }
                        }, 0);
                    }
                }, 0);
            } else {
                // Any non-empty result from the guide counts as a success here too, even when
                // several cities are listed.
                if (fromGuide) {
                    if (successTime == 0) {
                        successTime = System.currentTimeMillis();
                    }
                    UploadEventUtil.reportEvent("position_success");
                }
                updateLocatingState(false, false);
                showLocationResults(result);
            }
        } else {
            // An empty or null result is not reported and goes to the empty view with retry.
            updateLocatingState(false, false);
            showLocationResults(result);
        }

    }

    private void showLocationResults(final List<CityDetailInfo> result) {
        // The 200 ms delay lets the 50 ms restore posted by updateLocatingState run first; that
        // restore makes the default layout visible, and this step then hides it again and shows
        // the results. A shorter delay would let the restore cover the results.
        locationSuccess.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again at run time, since the user may cancel during the 200 ms wait.
                if (userCancelled) {
                    return;
                }
                // The retry text shows in both cases so the user can go back to typing.
                if (CollectionUtils.isEmpty(result)) {
                    LogUtils.debug("调用22222");
                    funcLayout.setVisibility(View.GONE);
                    locationEmptyView.setVisibility(View.VISIBLE);
                    locationResultListLayout.setVisibility(View.VISIBLE);
                    locationCityResultList.setVisibility(View.GONE);
                    retryText.setVisibility(View.VISIBLE);

                } else {
                    locationEmptyView.setVisibility(View.GONE);
                    funcLayout.setVisibility(View.GONE);
                    locationResultListLayout.setVisibility(View.VISIBLE);
                    locationCityResultList.setVisibility(View.VISIBLE);
                    retryText.setVisibility(View.VISIBLE);
                    locationAdapter.setData(result);
                }
            }
        }, 200);
    }

    /**
     * Switches the header between a read-only "detecting" hint with a loading layout and the
     * normal editable search box; the finished argument does not change what happens.
     */
    @Override
    public void updateLocatingState(boolean isLocating, boolean finished) {
        if (isLocating) {
            // A cancelled run never re-enters the loading state.
            if (userCancelled) {
                return;
            }
            // If locating is still running after 10 seconds the cancel hint appears; leaving this
            // state removes the pending hint.
            mHandler.postDelayed(timeHintRunnable, 10 * 1000);
            if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                // The box is cleared with suppressSearch raised, so the watcher skips its layout
                // changes; the debounced search that still follows finds an empty keyword and
                // sends nothing.
                suppressSearch = true;
                etSearch.getText().clear();
            }
            tvLocHint.setText(getResources().getString(R.string.home_txt_detecting));
            etSearch.setVisibility(View.GONE);
            tvLocHint.setVisibility(View.VISIBLE);

            // Disabling the hidden box stops input from reaching it while locating.
            etSearch.setEnabled(false);

            funcLayout.setVisibility(View.GONE);
            resultListLayout.setVisibility(View.GONE);
            // Old typed results are dropped so they do not reappear when the layout comes back.
            cityAdapter.clear();

            locationResultListLayout.setVisibility(View.GONE);
            locLoadingLayout.setVisibility(View.VISIBLE);
        } else {
            mHandler.removeCallbacks(timeHintRunnable);
            // The restore is posted 50 ms later on the loading layout; showLocationResults waits
            // 200 ms so that it runs after this.
            locLoadingLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvLocHint.setVisibility(View.GONE);
                    etSearch.setVisibility(View.VISIBLE);
                    etSearch.setEnabled(true);
                    locLoadingLayout.setVisibility(View.GONE);
                    cityAdapter.clear();
                    LogUtils.debug("调用333333333");
                    funcLayout.setVisibility(View.VISIBLE);
                    resultListLayout.setVisibility(View.GONE);
                }
            }, 50);
        }

    }

    /**
     * Opens a plain search with no guide, city-screen or location extras; NEW_TASK lets any
     * Context, not only an activity, start it.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(BUNDLE_LOCATION, false);
        intent.putExtra(BUNDLE_FROM_GUIDE, false);
        intent.putExtra(BUNDLE_FROM_CITY, false);
        context.startActivity(intent);
    }

    /**
     * Every getPresenter cast in this class depends on this returning a SearchPresenter.
     */
    @Override
    public ActivityPresenter createPresenter() {
        return new SearchPresenter(this);
    }
}
