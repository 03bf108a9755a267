/*
 * Drives the radar map page: a Google Maps view with animated radar, satellite or forecast tile
 * frames, hazard layers (lightning, wildfire, storm tracks, warning polygons), temperature
 * markers, and a bottom weather sheet for the chosen point. onCreateView binds the views and asks
 * for the map. onMapReady wires the map listeners, sets mapLoaded and calls initRadar, which
 * builds each layer once from MapSettings. Later changes arrive as EventBus events, chiefly
 * MapSetRefreshEvent, which compares cached flags with the stored settings and redoes only the
 * layers that differ. Playback and hint rotation run on java.util.Timer threads that post back to
 * the UI thread, and the fragment's own monitor guards timer cancellation and bottomInfos removal.
 */
package com.syvitia.android.weather.ui.main.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.appsinnova.android.weather.R;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.UrlTileProvider;
import com.syvitia.android.ad.AdUtils;
import com.syvitia.android.ad.mode.IGoogleAdmob;
import com.syvitia.android.ad.view.AdSelfRewarded;
import com.syvitia.android.weather.ad.AdBannerVipIntroView;
import com.syvitia.android.weather.ad.AdHelper;
import com.syvitia.android.weather.desk_widget.AppWidgetManagerActivity;
import com.syvitia.android.weather.forecast.ForecastManager;
import com.syvitia.android.weather.pay.SubscribePageActivity;
import com.syvitia.android.weather.ui.feedback.FeedbackSettingActivity;
import com.syvitia.android.weather.ui.main.AppWidgetGuideActivity;
import com.syvitia.android.weather.ui.main.MainHomeLauncher;
import com.syvitia.android.weather.ui.main.adapter.RadarBottomAdapter;
import com.syvitia.android.weather.ui.main.locationdialog.LocationServiceDialog;
import com.syvitia.android.weather.ui.main.model.BottomViewCollectSuccessEvent;
import com.syvitia.android.weather.ui.main.model.CityAddSuccessEvent;
import com.syvitia.android.weather.ui.main.model.CityCalculateToastHintEvent;
import com.syvitia.android.weather.ui.main.model.DefaultPlaceChangeEvent;
import com.syvitia.android.weather.ui.main.model.IndexChangePageEvent;
import com.syvitia.android.weather.ui.main.model.LoginTypeChangeEvent;
import com.syvitia.android.weather.ui.main.model.MapRequestLocEvent;
import com.syvitia.android.weather.ui.main.model.MapRequestLocResultEvent;
import com.syvitia.android.weather.ui.main.model.MapSetRefreshEvent;
import com.syvitia.android.weather.ui.main.model.MapSubsTypeEvent;
import com.syvitia.android.weather.ui.main.model.NormalTileProvider;
import com.syvitia.android.weather.ui.main.model.RadarBottomInfo;
import com.syvitia.android.weather.ui.main.model.RadarPlayMoudle;
import com.syvitia.android.weather.ui.main.model.RefreshEvent;
import com.syvitia.android.weather.ui.main.model.RefreshFlagEvent;
import com.syvitia.android.weather.ui.main.model.RegistSuccessEvent;
import com.syvitia.android.weather.ui.main.model.RemoveLocHintEvent;
import com.syvitia.android.weather.ui.main.model.SatradTileProvider;
import com.syvitia.android.weather.ui.main.model.SubscribeFinishEvent;
import com.syvitia.android.weather.ui.main.model.TempCityAddEvent;
import com.syvitia.android.weather.ui.main.model.TyphoonModel;
import com.syvitia.android.weather.ui.main.model.WeatherCityAlarmEvent;
import com.syvitia.android.weather.ui.main.model.WeatherDataResultEvent;
import com.syvitia.android.weather.ui.main.model.WeatherDetailShowEvent;
import com.syvitia.android.weather.ui.main.model.WeatherMapCityAddEvent;
import com.syvitia.android.weather.ui.main.model.WeatherMapCityUpdateEvent;
import com.syvitia.android.weather.ui.main.model.WeatherMapCityWeatherInfoEvent;
import com.syvitia.android.weather.ui.main.presenter.IMainView;
import com.syvitia.android.weather.ui.main.presenter.MainPresenterImpl2;
import com.syvitia.android.weather.ui.place.PlaceChangedEvent;
import com.syvitia.android.weather.ui.place.PlaceSelectEvent;
import com.syvitia.android.weather.ui.search.SearchActivity;
import com.syvitia.android.weather.ui.setting.MapSettingActivity;
import com.syvitia.android.weather.ui.setting.SettingActivity;
import com.syvitia.android.weather.ui.weatherview.BottomWeatherView;
import com.syvitia.android.weather.ui.weatherview.LightningDetailView;
import com.syvitia.android.weather.ui.weatherview.MapCityDetailView;
import com.syvitia.android.weather.ui.weatherview.TyphoonDetailView;
import com.syvitia.android.weather.ui.weatherview.WarningDetailView;
import com.syvitia.android.weather.ui.weatherview.WildFireDetailView;
import com.syvitia.android.weather.ui.weekday.WeekdayActivity;
import com.syvitia.android.weather.ui.widget.AnimationShowUtils;
import com.syvitia.android.weather.ui.widget.ConfirmDialog;
import com.syvitia.android.weather.ui.widget.MapCityItemView;
import com.syvitia.android.weather.ui.widget.RadarGuideView;
import com.syvitia.android.weather.utils.CollectionUtils;
import com.syvitia.android.weather.utils.DrawableUtils;
import com.syvitia.android.weather.utils.MapSettings;
import com.syvitia.android.weather.utils.ScreenUtils;
import com.syvitia.android.weather.utils.StormIconUtils;
import com.syvitia.android.weather.utils.UploadEventUtil;
import com.syvitia.android.weather.utils.UserInfoHelper;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.common.AdUnitIds;
import com.syvitia.app.common.util.ViewBitmapUtils;
import com.syvitia.app.framework.util.TimeUtils;
import com.syvitia.app.framework.util.ToastUtils;
import com.syvitia.app.framework.util.permission.PermissionHelper;
import com.syvitia.app.framework.util.permission.system.rom.RomChecker;
import com.syvitia.app.framework.util.permission.system.rom.RomPermission;
import com.syvitia.app.framework.wl.presenter.ActivityPresenter;
import com.syvitia.common.DensityUtil;
import com.syvitia.libs.grade.GradeView;
import com.syvitia.common.LogUtils;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.module.LocationModule;
import com.syvitia.weather.core.module.account.model.AlertHeadlinesInfo;
import com.syvitia.weather.core.module.account.model.Features;
import com.syvitia.weather.core.module.account.model.FeaturesWarn;
import com.syvitia.weather.core.module.account.model.InventoryInfo;
import com.syvitia.weather.core.module.account.model.LightningInfo;
import com.syvitia.weather.core.module.account.model.LightningList;
import com.syvitia.weather.core.module.account.model.MapTempInfo;
import com.syvitia.weather.core.module.account.model.MapTempListRs;
import com.syvitia.weather.core.module.account.model.SeriesInfo;
import com.syvitia.weather.core.module.account.model.TyphoonInfo;
import com.syvitia.weather.core.module.account.model.WarnInfo;
import com.syvitia.weather.core.module.account.model.WildFireInfo;
import com.syvitia.weather.core.module.account.model.WildFireListInfo;
import com.syvitia.weather.core.module.model.PlaceItem;
import com.syvitia.weather.core.module.system.ConfigMng;
import com.syvitia.weather.core.module.system.RedCntModule;
import com.syvitia.weather.core.module.system.model.LocationInfo;
import com.syvitia.weather.core.utils.AESUtil;
import com.syvitia.weather.core.utils.AppUtils;
import com.syvitia.weather.core.utils.GsonUtil;
import com.syvitia.weather.core.utils.LocationGeoUtil;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MapFragment extends MainPageFragment implements View.OnClickListener, OnMapReadyCallback {

    /**
     * Zoom level for every camera jump on this page: the current place, a searched or located
     * point, the storm centre and bottom-bar storm entries. It lies inside the 3 to 10 range that
     * onMapReady sets on the map.
     */
    private final int defaultZoom = 8;

    /**
     * Seek bar that follows playback. startPlay sets its tick count to the number of frames, and
     * each play tick moves it as a 0 to 100 percentage. Touching it pauses the animation.
     */
    private IndicatorSeekBar timeProgress;
    /**
     * Clock text of the frame on screen: the time alone when the frame falls on today, date and
     * time otherwise.
     */
    TextView radarTimeText;
    /**
     * Relative label for the frame on screen, an "ago" text for past frames and an "ahead" text
     * for later ones, built from its offset to the current time.
     */
    TextView leftRadarTimeText;

    private ImageView cloudIcon;

    private ImageView btnVip;
    private ImageView btnLocal;
    private ImageView btnSearch;

    private ImageView layerSetIcon;

    RelativeLayout newGuideLayout;

    private ImageView lightningIcon;
    private ImageView wildFireIcon;
    private ImageView typhoonIcon;
    /**
     * The detail panels are shown one at a time. Each click handler shows one panel, hides the
     * others and usually hides bottomWeatherView too. setVipIntroStyle switches to STYLE_3 while a
     * hazard panel is open and back to STYLE_2 while the weather sheet is open.
     */
    TyphoonDetailView typhoonDetailView;
    LightningDetailView lightningDetailView;
    WildFireDetailView wildFireDetailView;
    WarningDetailView warningDetailView;
    MapCityDetailView cityDetailView;
    BottomWeatherView bottomWeatherView;

    /**
     * Null until onMapReady hands the map over. The layer, marker and camera methods below use it
     * directly, so they must only be reached after the map is ready or from map callbacks.
     */
    GoogleMap googleMap;
    private SupportMapFragment mapFragment;
    /**
     * Swipe-to-refresh is disabled in onCreateView; the code only resets its refreshing state.
     */
    SwipeRefreshLayout refreshLayout;

    private View radarColorLayout;
    private View radarFuncLayout;
    private View radarCityManagerLayout;

    private ImageView btnRadarColorExpand;
    private ImageView btnRadarColorExpand2;
    private ImageView appWidgetTopIcon;
    private ImageView playIcon;
    private TextView titleBarNowMark;
    private TextView leftDescTitle;
    private TextView leftDescRainWeak;
    private TextView leftDescRainStrong;
    private TextView leftDescSnowWeak;
    private TextView leftDescSnowStrong;
    private TextView leftDescMixWeak;
    private TextView leftDescMixStrong;

    private View titleBar;

    /**
     * Each startPlay makes a fresh Timer and task. A cancelled java.util.Timer cannot take new
     * schedules, so cancelPlayTimers and stopPlay cancel both, and the next start builds new ones.
     */
    private Timer playTimer;
    /**
     * Index of the frame the next play tick shows. stopPlay rewinds it to 0, while a pause leaves
     * it where it was, so the next start continues from that frame.
     */
    int playIndex = 0;
    private TimerTask playTask;
    /**
     * Set at the end of onMapReady's listener setup. initRadar and the deferred start in
     * setUserVisibleHint do nothing map-related until it is true.
     */
    private boolean mapLoaded = false;
    /**
     * Once set, WeatherDataResultEvent no longer calls initRadar.
     */
    private boolean radarInitialized = false;

    /**
     * Inventory from the last successful getInventorySeries reply. For radarFcst and
     * tempHourlyFcst, the fts list of the first entry is reversed in place before frames are taken
     * from it.
     */
    public List<SeriesInfo> series;
    /**
     * Warning polygons for each kind. Null or empty means not loaded, and showPolygons then tells
     * the caller to fetch. hidePolygons removes them from the map and empties the list, so
     * switching a kind back on fetches it again.
     */
    private List<Polygon> floodPolygons = null;
    private List<Polygon> tornadoPolygons = null;
    private List<Polygon> tropicPolygons = null;
    private List<Polygon> winterPolygons = null;
    private List<Polygon> seaPolygons = null;
    private List<Polygon> extraPolygons = null;

    /**
     * Decrypted key from the inventory reply. Each tile provider built for the current frames gets
     * it.
     */
    private String mKey;

    private View citySearchLayout;
    View radarColorParentLayout;

    private ImageView widgetRedGiftIcon;

    /**
     * Type string of the last loadRadarData call. The reply handler branches on this field, not on
     * its own argument.
     */
    private String radarType;

    /**
     * Frames of the current animation in playback order, each with its own tile overlay. All
     * overlays stay on the map, and play ticks show one by setting every other frame fully
     * transparent. Every reload removes all overlays before building new ones.
     */
    ArrayList<RadarPlayMoudle> radarFrames = new ArrayList<>();

    /**
     * For users without an active pro plan, this timer rotates the subscription hint in the bottom
     * bar every 10 seconds. resetForVip and onDestroy cancel it.
     */
    private Timer hintTimer;
    private TimerTask hintTask;
    /**
     * Banner intro view, recreated each time refreshAdBanner runs. It stays null until then, and
     * setVipIntroStyle checks for that.
     */
    AdBannerVipIntroView vipIntroView = null;
    private RelativeLayout adLayout;

    /**
     * True only on the run that stored the first-start time. It keeps the rating view untouched in
     * onResume.
     */
    private boolean firstStart;

    // 重试次数
    private int retryCount = 0;

    /**
     * Cached copy of the extended-forecast switch. MapSetRefreshEvent compares it with the stored
     * value and reloads radar when they differ while source 4 is selected.
     */
    private boolean radarFcstExtended;

    private ImageView tempColorIcon;
    private LinearLayout radarColorLayout2;
    private boolean nightMode;

    private RecyclerView mRecyclerView;
    RadarBottomAdapter bottomAdapter;
    /**
     * Entries of the horizontal bottom bar. id 0 is the single rotating subscription hint, and id
     * 1 entries are storm names in view. A CopyOnWriteArrayList lets the hint task, the storm-name
     * update and the adapter iterate while other code adds or removes entries.
     */
    CopyOnWriteArrayList<RadarBottomInfo> bottomInfos = new CopyOnWriteArrayList<>();

    /**
     * Pro prediction banner. It opens the subscription page, and updateHomeViews and resetForVip
     * hide it for pro users.
     */
    private RelativeLayout mapPredictionLayout;

    /**
     * Full-screen overlay that hosts RadarGuideView pages. Tapping it advances the guide.
     */
    ViewGroup coverLayout;
    /**
     * Hint shown after a city is added or removed. CityCalculateToastHintEvent shows it and hides
     * it five seconds after the last event.
     */
    ViewGroup addSuccessHint;
    private View whiteLine;

    /**
     * Last value from MapSubsTypeEvent, or -1 until one arrives. resetForVip picks which layers to
     * enable from it.
     */
    private int subsType = -1;

    private boolean isFullScreen = false;
    /**
     * Once true, later WeatherDataResultEvent failures show no dialog for the rest of this
     * fragment's life.
     */
    private boolean failDialogShown = false;
    /**
     * Set when a camera move starts and cleared in onCameraIdle.
     */
    private boolean cameraMoving;
    /**
     * The single pin for a long-pressed or selected point. Each new pin removes the previous one
     * first.
     */
    Marker cityMarker;
    private ConfirmDialog warnDialog;

    /**
     * Overlay whose tile callbacks fetch temperature points. It draws no imagery itself, because
     * its provider always returns a null URL.
     */
    private TileOverlay tempTileOverlay;

    /**
     * Mirrors the play or pause icon, and setPlayButton is its only writer. The play button reads
     * it to decide between start and pause.
     */
    private boolean playing = false;
    /**
     * Line width in pixels for storm tracks and polygon outlines.
     */
    private float strokeWidth = 5.0F;
    /**
     * Radar opacity in percent from MapSettings. The frame on screen gets transparency 1 - alpha /
     * 100, so 70 gives 0.30.
     */
    int alpha = MapSettings.getRadarAlpha();
    /**
     * Cached layer switches. The refresh methods fill them from MapSettings, and
     * MapSetRefreshEvent compares each with the stored setting so that only changed layers are
     * redone.
     */
    private boolean tropicEnabled;
    boolean hurricaneEnabled;
    private boolean floodEnabled;
    private boolean tornadoEnabled;
    private boolean winterEnabled;
    private boolean seaEnabled;
    private boolean unusedFlag;
    boolean lightningEnabled;
    /**
     * Built once per fragment by loadLightning; later toggles only show or hide these markers.
     */
    private ArrayList<Marker> lightningMarkers = new ArrayList<>();
    /**
     * Built once per fragment by loadWildFire; later toggles only show or hide these markers.
     */
    private ArrayList<Marker> wildFireMarkers = new ArrayList<>();
    boolean wildFireEnabled;
    /**
     * Shapes of the storm layer. loadTyphoon with drawLines removes all three lists from the map
     * and rebuilds them, and turning the layer off removes the shapes from the map.
     */
    private ArrayList<Polyline> typhoonLines = new ArrayList<>();
    private ArrayList<Marker> typhoonMarkers = new ArrayList<>();
    private ArrayList<Polygon> typhoonPolygons = new ArrayList<>();
    private boolean currLocEnabled;
    /**
     * Makes refreshLocalMarkers open the current place in the sheet only on its first call.
     */
    private boolean currLocHandled = false;
    /**
     * Favourite-style marker that showCurrentPlace adds for a current place that is not the
     * located one. refreshLocalMarkers removes it when it draws its own marker for that place.
     */
    private Marker localMarker;
    /**
     * Markers drawn by refreshLocalMarkers for every saved place, including placeMarker when a
     * saved place is the located one. Each redraw removes the old set.
     */
    private ArrayList<Marker> localMarkers = new ArrayList<>();
    private boolean tempTileEnabled;
    /**
     * Temperature markers grouped by the zoom the tile callback received. Only the group whose key
     * equals the camera zoom cast to int is visible. For example, at zoom 6.7 the group keyed 6
     * shows and every other group hides.
     */
    private SparseArray<ArrayList<Marker>> tempMarkersByZoom = new SparseArray<>();
    private SparseArray<ArrayList<Marker>> wildFireMarkersByZoom = new SparseArray<>();
    private SparseArray<ArrayList<MapTempInfo>> tempInfosByZoom = new SparseArray<>();
    /**
     * Subscription hints that the hint timer cycles through. They are filled once in onMapReady
     * for users without an active pro plan.
     */
    ArrayList<String> hintTexts = new ArrayList<>();
    private List<Features> typhoonFeatures = null;
    /**
     * Name and position of each Point feature from the last storm load. updateStormNames and the
     * bottom-bar storm entries read it.
     */
    private ArrayList<TyphoonModel> typhoonModels = new ArrayList<>();
    /**
     * Index of the next hint to show. It wraps to 0 once it reaches the size of hintTexts.
     */
    int hintIndex = 0;

    /**
     * Locate-icon marker for the located place. It is reused when present and only made visible
     * again if hidden.
     */
    private Marker placeMarker;

    /**
     * Hides the add or remove hint. Every new CityCalculateToastHintEvent cancels it and starts a
     * new one.
     */
    private Timer toastTimer;
    /**
     * Source index last loaded by reloadRadar, 0 to 4; see reloadRadar for the matching types.
     */
    private int radarSource;
    /**
     * 0, 1 or 2 sets 2000, 1000 or 800 ms per frame. Any other value leaves the new play timer
     * unscheduled.
     */
    private int playSpeedType;
    /**
     * Number of frames asked for, read from MapSettings when a radar reply is handled and used as
     * the sampling divisor.
     */
    private int frameCount;
    /**
     * Resolved map style: 1 light, 2 dark, 3 satellite. A stored 0 is turned into 1 or 2 from the
     * app theme before it is cached.
     */
    private int mapStyleType;
    /**
     * Rating view, shown or hidden in onResume.
     */
    private GradeView scoreView;

    /**
     * When true, the animation starts over after the last frame; when false, it stops there. A
     * press of the play button sets it.
     */
    private boolean isAutoPlay = true;

    private ViewGroup normalProgress;

    /**
     * Storm marker currently drawn enlarged at 1.5x. A plain map tap, or a tap on another storm
     * marker, restores its normal scale and clears this.
     */
    private Marker selectedTyphoonMarker = null;

    /**
     * Coordinates of the CurrentPosition storm point as read from the feature, longitude at index
     * 0 and latitude at index 1. If a load holds several such points, the last one wins.
     */
    List<Double> typhoonCenter = null;

    /**
     * Set when moveToTyphoonCenter runs before any storm centre is known. The next storm load that
     * draws shapes moves the camera there and clears it.
     */
    private boolean cameraPending = false;

    boolean needRefresh = true;

    /**
     * Loads the radar interstitial and shows it as soon as it loads, unless the user became
     * premium in the meantime. Premium users skip the load entirely.
     */
    final void loadInterstitialAd() {
        if (WeatherUtils.isPremiumUser()) {
            return;
        }
        AdHelper.loadInterstitialAd(getHostActivity(), AdUnitIds.RADAR_INTERSTITIAL, true, 15, new IGoogleAdmob() {
            @Override
            public void initAdFail(int adType, int unit, int errorCode) {

            }

            @Override
            public void loadAdFail(int adType, int unit, int errorCode) {

            }

            @Override
            public void onAdmobPreLoaded(int adType, String code, int level) {

            }

            @Override
            public void loadAdSuccess(int adType, int unit) {
                if (!WeatherUtils.isPremiumUser()) {
                    AdUtils.getInstance().showInterstitialAd(AdUnitIds.RADAR_INTERSTITIAL, null);
                }
            }

            @Override
            public void onClickedAd(int adType, int unit) {

            }

            @Override
            public void onNativeAdOpen(int unit) {

            }

            @Override
            public void onShowAd(int adType, int unit) {

            }

            @Override
            public void close(int adType, int unit) {
                // The second close of the interstitial opens the subscription page, at most once a
                // day and only when the remote switch reads "open". A close that does not open it
                // sets the count to 1, so the next close on a new day does. Opening the page
                // resets the count to 0 and stores the current time in seconds.
                if (ConfigMng.getKeyCloseInterAdCount() > 0 &&
                        !TimeUtils.isSameDay(System.currentTimeMillis() / 1000, ConfigMng.getKeyRemoveDialogHintTime()) &&
                        ConfigMng.getKeyInsertTwoShow().equalsIgnoreCase("open")) {
                    ConfigMng.setKeyRemoveDialogHintTime(System.currentTimeMillis() / 1000);
                    SubscribePageActivity.start(getHostActivity(), 0, -1);
                    ConfigMng.setKeyCloseInterAdCount(0);
                } else {
                    ConfigMng.setKeyCloseInterAdCount(1);
                }

                // Commits the ConfigMng changes made above.
                ConfigMng.getInstance().commitSync();
            }

            @Override
            public void closeRewarded(AdSelfRewarded adSelfRewarded, boolean rewarded) {

            }

            @Override
            public void onUserEarnedReward(int adType, int unit, int amount) {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.view_map_pager, container, false);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below can fire
        // from this point on, before the map exists.
        EventBus.getDefault().register(this);
        FrameLayout operateLayout = view.findViewById(R.id.viewMapPagerOpLayout);

        // Screens 1280 pixels tall or less get the compact control layout. Taller ones get the
        // full layout.
        if (DensityUtil.getScreenHeight() <= 1280) {
            operateLayout.addView(View.inflate(getHostActivity(), R.layout.view_map_operate_layout_small, null));
        } else {
            operateLayout.addView(View.inflate(getHostActivity(), R.layout.view_map_operate_layout, null));
        }

        scoreView = (GradeView) view.findViewById(R.id.scoreview);
        citySearchLayout = view.findViewById(R.id.citySearchLayout);

        radarColorParentLayout = view.findViewById(R.id.radarColorHorizontalLayoutParent);
        radarColorParentLayout.setOnClickListener(this);
        titleBar = view.findViewById(R.id.title_bar);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();

        // On compact screens the title bar keeps a fixed 10dp top margin. On taller screens it
        // sits below the status bar plus 8dp.
        if (DensityUtil.getScreenHeight() <= 1280) {
            layoutParams.topMargin = DensityUtil.dp2px(10);
        } else {
            layoutParams.topMargin = ScreenUtils.getStatusBarHeight() + DensityUtil.dp2px(8);
        }

        adLayout = view.findViewById(R.id.adLayout);

        refreshLayout = view.findViewById(R.id.sr_layout);
        refreshLayout.setEnabled(false);

        cloudIcon = view.findViewById(R.id.iv_cloud);

        // The map arrives later in onMapReady. Nothing that touches googleMap can run before then.
        mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        UploadEventUtil.reportEvent("map_loading_start");

        newGuideLayout = (RelativeLayout) view.findViewById(R.id.new_guaid);
        playIcon = view.findViewById(R.id.playIcon);
        titleBarNowMark = view.findViewById(R.id.titleBarNowMark);
        appWidgetTopIcon = view.findViewById(R.id.appWidgetTopIcon);
        radarColorLayout = view.findViewById(R.id.radarColorHorizontalLayout);
        btnRadarColorExpand = view.findViewById(R.id.btnRadarColorExpand);
        btnRadarColorExpand2 = view.findViewById(R.id.btnRadarColorExpand2);
        radarFuncLayout = view.findViewById(R.id.radarFuncLayout);
        radarCityManagerLayout = view.findViewById(R.id.radarCityManagerLayout);

        layerSetIcon = view.findViewById(R.id.layerSet);

        lightningIcon = view.findViewById(R.id.lightning);
        typhoonIcon = view.findViewById(R.id.typhoon);
        wildFireIcon = view.findViewById(R.id.wildFire);

        widgetRedGiftIcon = view.findViewById(R.id.widgetRedgift);
        btnVip = view.findViewById(R.id.btnVip);
        btnLocal = view.findViewById(R.id.btnLocal);
        btnSearch = view.findViewById(R.id.btnSearch);
        leftDescTitle = view.findViewById(R.id.leftDescTitle);
        leftDescRainWeak = view.findViewById(R.id.leftDescRainWeak);
        leftDescRainStrong = view.findViewById(R.id.leftDescRainStrong);
        leftDescSnowWeak = view.findViewById(R.id.leftDescSnowWeak);
        leftDescSnowStrong = view.findViewById(R.id.leftDescSnowStrong);
        leftDescMixWeak = view.findViewById(R.id.leftDescMixWeak);
        leftDescMixStrong = view.findViewById(R.id.leftDescMixStrong);

        timeProgress = view.findViewById(R.id.timeProgress);
        radarTimeText = view.findViewById(R.id.radar_time);
        leftRadarTimeText = view.findViewById(R.id.left_radar_time);
        coverLayout = view.findViewById(R.id.coverLayout);
        typhoonDetailView = view.findViewById(R.id.typhoon_detail_view);
        lightningDetailView = view.findViewById(R.id.lightn_detail_view);
        wildFireDetailView = view.findViewById(R.id.wildFireDetailView);
        warningDetailView = view.findViewById(R.id.warn_detail_view);
        cityDetailView = view.findViewById(R.id.city_detail_view);
        bottomWeatherView = view.findViewById(R.id.bottomWeatherView);
        // a tap on the sheet opens the place's forecast detail on the home screen
        bottomWeatherView.setOnClickListener(v -> {
            if (bottomWeatherView.placeItem != null) {
                EventBus.getDefault().post(new WeatherDetailShowEvent(bottomWeatherView.placeItem));
            }
        });
        mapPredictionLayout = view.findViewById(R.id.map_prediction);
        tempColorIcon = view.findViewById(R.id.temp_color);
        radarColorLayout2 = view.findViewById(R.id.radar_color);
        mRecyclerView = view.findViewById(R.id.bottom_recyclerView);
        addSuccessHint = view.findViewById(R.id.addSuccessHint);
        whiteLine = view.findViewById(R.id.white_line);
        normalProgress = view.findViewById(R.id.normalProgress);

        // Hides the colour legend on a mostly horizontal swipe to the right. For example, down at
        // (100, 50) and up at (300, 80) gives dx 200 and dy 30, so it hides. Returning false
        // leaves the event to the view, so its click listener still runs.
        radarColorParentLayout.setOnTouchListener(new View.OnTouchListener() {
            float startX;
            float startY;
            float endX;
            float endY;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = motionEvent.getX();
                        startY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        endX = motionEvent.getX();
                        endY = motionEvent.getY();
                        // a horizontal swipe to the right hides the color legend
                        if (startX < endX && Math.abs(endY - startY) < Math.abs(endX - startX)) {
                            radarColorParentLayout.setVisibility(View.GONE);
                        }
                        break;
                }
                return false;
            }
        });

        playIcon.setVisibility(View.VISIBLE);

        normalProgress.setVisibility(View.VISIBLE);

        this.refreshAppWidgetRedDot();

        // The bottom bar is a horizontal list backed by bottomInfos. It is handed to the adapter
        // here, and code that changes the list calls setData again.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getHostActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        bottomAdapter = new RadarBottomAdapter(getHostActivity());
        mRecyclerView.setAdapter(bottomAdapter);
        bottomAdapter.setData(bottomInfos);
        // An id 0 entry opens the subscription page that matches the hint text on the item. An id
        // 1 entry animates to the first storm in typhoonModels with the same name, and does
        // nothing if no storm matches.
        bottomAdapter.onItemClickListener = new RadarBottomAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                RadarBottomInfo radarBottomInfo = bottomInfos.get(position);
                if (radarBottomInfo.id == 0) {
                    openSubscribeByHint((TextView) itemView.findViewById(R.id.tip_tx));
                } else if (radarBottomInfo.id == 1) {
                    for (TyphoonModel typhoonModel : typhoonModels) {
                        if (typhoonModel.name.equals(radarBottomInfo.name)) {
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(typhoonModel.latLng, defaultZoom));
                            break;
                        }
                    }
                }
            }
        };

        view.findViewById(R.id.btnSet).setOnClickListener(this);

        playIcon.setOnClickListener(this);

        view.findViewById(R.id.lySearch).setOnClickListener(this);
        view.findViewById(R.id.btnRadarColorExpand).setOnClickListener(this);
        view.findViewById(R.id.btnRadarColorExpand2).setOnClickListener(this);
        view.findViewById(R.id.appWidgetTopIconLayout).setOnClickListener(this);
        // Tapping the overlay advances the guide. Stored step 0 shows guide page 2 and stores 1,
        // step 1 shows page 3 and stores 2, and any other step clears and hides the overlay.
        coverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConfigMng.getRadarGuideShowStep() == 0) {
                    RadarGuideView radarGuideView = new RadarGuideView(getHostActivity());
                    coverLayout.removeAllViews();
                    radarGuideView.showGuideStep(2);
                    coverLayout.addView(radarGuideView);
                    ConfigMng.setRadarGuideShowStep(1);
                } else if (ConfigMng.getRadarGuideShowStep() == 1) {
                    RadarGuideView radarGuideView = new RadarGuideView(getHostActivity());
                    coverLayout.removeAllViews();
                    radarGuideView.showGuideStep(3);
                    coverLayout.addView(radarGuideView);
                    ConfigMng.setRadarGuideShowStep(2);
                } else {
                    coverLayout.removeAllViews();
                    coverLayout.setVisibility(View.GONE);
                }
            }
        });
        // Starts the guide over. It shows page 1, resets the stored step to 0 and leaves the next
        // steps to guideRunnable one second later.
        newGuideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RadarGuideView radarGuideView = new RadarGuideView(getHostActivity());
                newGuideLayout.removeAllViews();
                radarGuideView.showGuideStep(1);
                newGuideLayout.addView(radarGuideView);
                ConfigMng.setRadarGuideShowStep(0);
                postGuide();
            }
        });
        layerSetIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapSettingActivity.start(getContext(), 0);
            }
        });
        // Each hazard toggle flips the stored switch and lets the refresh method read it back.
        // Lightning, wildfire and storms switch each other off inside those refresh methods.
        lightningIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapSettings.setLightningOn(!lightningEnabled);
                refreshLightning();
            }
        });

        wildFireIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapSettings.setWildFireOn(!wildFireEnabled);
                refreshWildFire();
            }
        });

        typhoonIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MapSettings.setHurricaneOn(!hurricaneEnabled);
                refreshTyphoon();
            }
        });

        btnVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubscribePageActivity.start(getHostActivity(), 28);
            }
        });

        view.findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.start(getHostActivity());
            }
        });

        view.findViewById(R.id.btnLocal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locateCurrent();
            }
        });

        mapPredictionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubscribePageActivity.start(getHostActivity(), 15);
            }
        });

        // Touching the seek bar cancels the play timers and shows the play icon, so playback stays
        // paused until the play button is pressed.
        timeProgress.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                // Taken on the fragment's monitor, like every other cancelPlayTimers call.
                synchronized (MapFragment.this) {
                    cancelPlayTimers();
                }
                setPlayButton(false);
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            }
        });

        LogUtils.debug("时间Main5:" + System.currentTimeMillis());

        UploadEventUtil.reportEvent("radar_real_time");

        // A stored first-start time of 0 means this page never ran before. The time is stored at
        // once, and firstStart stays true for this instance.
        if (ConfigMng.getFirstStartTime() == 0) {
            firstStart = true;
            ConfigMng.setFirstStartTime(System.currentTimeMillis());
            ConfigMng.getInstance().commitSync();
        } else {
            firstStart = false;
        }

        // With no current place, the page depends on location: checkLocationPermission either
        // requests a location or shows the search panel. With a place, the presenter refreshes it
        // and its geo id is posted as the default place.
        boolean needRequestLocation = true;
        if (WeatherCore.getInstance().getPlaceModule().getCurrItem() == null) {
            checkLocationPermission(true);
        } else {
            if (needRefresh && googleMap != null) {
                refreshLayout.setRefreshing(false);
                updateHomeViews();
            }

            if (firstStart) {
                getPresenter().refreshCurrentPlace();
                needRequestLocation = false;
            }

            if (needRequestLocation) {
                getPresenter().refreshCurrentPlace();
            }

            EventBus.getDefault().post(new DefaultPlaceChangeEvent(WeatherCore.getInstance().getPlaceModule().getCurrGeoId()));
        }

        radarFcstExtended = MapSettings.isRadarFcstExtended();

        // Counts page openings. onMapReady reads the count to order the hints, putting the
        // remove-ads hint first on exactly the fourth opening.
        long count = ConfigMng.getOpenMapCount();
        count++;
        ConfigMng.setOpenMapCount(count);
        ConfigMng.getInstance().commitSync();

        // Without an active pro plan, the pro-only choices are reset: source 3, tempHourlyFcst in
        // reloadRadar, falls back to 0, twcRadarMosaic, and the extended forecast is turned off.
        if (!WeatherUtils.isProActive()) {
            if (MapSettings.getRadarSource() == 3) {
                MapSettings.setRadarSource(0);
            }
            if (MapSettings.isRadarFcstExtended()) {
                MapSettings.setRadarFcstExtended(false);
            }
        }

        return view;
    }

    /**
     * Does nothing until refreshAdBanner has created the intro view, so panel code can call it
     * before the banner exists.
     */
    final void setVipIntroStyle(int style) {
        if (vipIntroView != null) {
            vipIntroView.setStyle(style);
        }
    }

    /**
     * Forcing the visible hint here lets a deferred initRadar run when the page comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        setUserVisibleHint(true);

        // The rating view is shown only when the remote switch reads "open", this is not the first
        // run and getIsNeedScore is false. It then needs no cancels yet, one cancel and at least a
        // day since the stored cancel time, or two cancels and at least 5 days; two cancels 3 days
        // ago keep it hidden.
        if (ConfigMng.getScoreSwitchType().equals("open") && !firstStart) {
            if (!ConfigMng.getIsNeedScore()) {
                int cancelCount = ConfigMng.getCancelNum();
                if (cancelCount == 0) {
                    scoreView.setVisibility(View.VISIBLE);
                    return;
                }
                long time = System.currentTimeMillis();
                long cancelScoreTime = ConfigMng.getCancelScoreTime();
                Date date = new Date(time);
                int day = TimeUtils.daysBetween(new Date(cancelScoreTime), date);
                if (day > 0 && cancelCount == 1) {
                    scoreView.setVisibility(View.VISIBLE);
                    return;
                }
                if (day >= 5 && cancelCount == 2) {
                    scoreView.setVisibility(View.VISIBLE);
                    return;
                }
            }
            scoreView.setVisibility(View.GONE);
        }
    }

    /**
     * On every visible call, users without an active pro plan get two display reports. Once the
     * map has loaded, initRadar runs if the parent's lazyLoadPending flag asked for it, and the
     * flag is cleared first.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!WeatherUtils.isProActive()) {
                UploadEventUtil.reportWithRemindTime("radar_fire_display");
                UploadEventUtil.reportWithRemindTime("radar_right_display");
            }

            if (!mapLoaded) {
                return;
            }
            WeatherUtils.isProActive();

            if (lazyLoadPending) {
                lazyLoadPending = false;
                initRadar();
            }
        }
    }

    /**
     * One-time setup of all map layers. radarInitialized turns later calls into no-ops. It needs the
     * map loaded and the page visible. applyMapStyle runs first so nightMode is set before any
     * temperature marker is drawn.
     */
    private void initRadar() {
        // Each refresh below reads its own switch from MapSettings, so the first layers follow the
        // stored settings.
        if (mapLoaded && !radarInitialized && getUserVisibleHint()) {
            radarInitialized = true;

            // The banner is set up before the layers so the panel code that follows can restyle
            // the intro view.
            refreshAdBanner();

            playIcon.setVisibility(View.VISIBLE);
            normalProgress.setVisibility(View.VISIBLE);
            applyMapStyle();
            reloadRadar();
            refreshLightning();
            refreshWildFire();
            refreshWarnLayers();
            refreshTyphoon();
            refreshCurrLocMarker();
            refreshTempTiles();
            showCurrentPlace();
        }
    }

    /**
     * Runs the guide one second from now. guideRunnable then chains itself at 5 and 10 second
     * gaps.
     */
    private void postGuide() {
        handler.postDelayed(guideRunnable, 1000);
    }

    /**
     * Handler() with no Looper argument binds to the thread that constructs the fragment.
     * guideRunnable, locationRunnable and waitRunnable all run there.
     */
    Handler handler = new Handler();
    /**
     * Advances the first-run guide by the stored step. Step 0 shows page 2, stores 1 and runs
     * again in 5 s. Step 1 shows page 3, stores 2 and runs again in 10 s. Step 2 shows page 1 and
     * stores 3, which ends the chain. Any higher step changes nothing, and every run commits the
     * config.
     */
    private Runnable guideRunnable = new Runnable() {
        @Override
        public void run() {
            if (getHostActivity() == null) {
                return;
            }

            // Drops any other pending copy so that at most one guide step is queued.
            handler.removeCallbacks(guideRunnable);

            if (ConfigMng.getRadarGuideShowStep() == 0) {
                coverLayout.setVisibility(View.VISIBLE);
                RadarGuideView radarGuideView = new RadarGuideView(getHostActivity());
                coverLayout.removeAllViews();
                radarGuideView.showGuideStep(2);
                coverLayout.addView(radarGuideView);
                ConfigMng.setRadarGuideShowStep(1);
                handler.postDelayed(guideRunnable, 5000);
            } else if (ConfigMng.getRadarGuideShowStep() == 1) {
                coverLayout.setVisibility(View.VISIBLE);
                RadarGuideView radarGuideView = new RadarGuideView(getHostActivity());
                coverLayout.removeAllViews();
                radarGuideView.showGuideStep(3);
                coverLayout.addView(radarGuideView);
                ConfigMng.setRadarGuideShowStep(2);
                handler.postDelayed(guideRunnable, 10000);
            } else if (ConfigMng.getRadarGuideShowStep() == 2) {
                coverLayout.setVisibility(View.VISIBLE);
                RadarGuideView radarGuideView = new RadarGuideView(getHostActivity());
                coverLayout.removeAllViews();
                radarGuideView.showGuideStep(1);
                coverLayout.addView(radarGuideView);
                ConfigMng.setRadarGuideShowStep(3);
            }
            ConfigMng.getInstance().commitSync();
        }
    };

    /**
     * Starts the guide while the stored step is below 3, then sets the pro-only views. Pro users
     * lose the prediction banner, its divider line and the VIP button. Others get the VIP button
     * and a display report.
     */
    private void updateHomeViews() {
        if (ConfigMng.getRadarGuideShowStep() < 3) {
            postGuide();
        }

        if (WeatherUtils.isProActive()) {
            mapPredictionLayout.setVisibility(View.GONE);
            whiteLine.setVisibility(View.GONE);
            btnVip.setVisibility(View.GONE);
        } else {
            UploadEventUtil.reportWithRemindTime("radar_home_display");
            btnVip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the camera to the current place at defaultZoom without animation and opens its weather
     * in the sheet. A place that is not the located one gets a favourite marker kept in
     * localMarker, while the located one reuses placeMarker. A place without a geoPoint leaves the
     * map untouched.
     */
    private void showCurrentPlace() {
        PlaceItem currItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
        if (currItem == null) {
            return;
        }

        if (currItem.geoPoint != null) {
            // geoPoint.x is passed as latitude and geoPoint.y as longitude, here and wherever a
            // PlaceItem is placed on the map.
            LatLng curr = new LatLng(currItem.geoPoint.x, currItem.geoPoint.y);
            if (!currItem.isLocSelect) {
                localMarker = googleMap.addMarker(new MarkerOptions().position(curr)
                        .icon(BitmapDescriptorFactory.fromBitmap(DrawableUtils.getScaledBitmap(R.drawable.ic_local_favorites_2,
                                DensityUtil.dp2px(36), DensityUtil.dp2px(36))))
                        .anchor(0.5f, 0.5f));
            } else {
                if (placeMarker == null) {
                    placeMarker = googleMap.addMarker(new MarkerOptions().position(curr).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_locate)).anchor(0.5f, 0.5f));
                } else {
                    if (!placeMarker.isVisible()) {
                        placeMarker.setVisible(true);
                    }
                }
            }

            warningDetailView.setVisibility(View.GONE);
            lightningDetailView.setVisibility(View.GONE);
            typhoonDetailView.setVisibility(View.GONE);
            cityDetailView.setVisibility(View.GONE);
            wildFireDetailView.setVisibility(View.GONE);
            // Any long-press or search pin is removed so that only the current place is marked.
            if (cityMarker != null) {
                cityMarker.remove();
            }
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currItem.geoPoint.x, currItem.geoPoint.y), defaultZoom));
            bottomWeatherView.showPlace(currItem, currItem.geoPoint.x, currItem.geoPoint.y);
            bottomWeatherView.setVisibility(View.VISIBLE);
            setVipIntroStyle(AdBannerVipIntroView.STYLE_2);
        }
    }

    /**
     * Shows the gift dot on the widget button while the red-count module still holds the map
     * widget hint. Tapping the button clears it.
     */
    private void refreshAppWidgetRedDot() {
        if (WeatherCore.getInstance().getRedCntModule().getDeviceRedcnt(RedCntModule.KEY_MAP_APPWIDGET_HINT, true)) {
            widgetRedGiftIcon.setVisibility(View.VISIBLE);
        } else {
            widgetRedGiftIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Handles three cases. Non-premium users get the intro view plus a banner ad loaded into
     * adLayout. Premium users without an active pro plan keep only the intro view. Pro users get
     * no ad area at all. The intro view is rebuilt each time, so its style returns to STYLE_2.
     */
    private void refreshAdBanner() {
        if (!WeatherUtils.isPremiumUser()) {
            adLayout.setVisibility(View.VISIBLE);
            adLayout.removeAllViews();
            vipIntroView = new AdBannerVipIntroView(getHostActivity());
            vipIntroView.setStyle(AdBannerVipIntroView.STYLE_2);
            adLayout.addView(vipIntroView);
            // Only in the ad case is the intro's tap routed through onClick to the subscription
            // page.
            adLayout.findViewById(R.id.vipIntroLayout).setOnClickListener(this);
            AdHelper.loadBannerAd(getHostActivity(), adLayout, AdUnitIds.RADAR_BANNER, AdSize.BANNER, true, 0, null);
        } else {
            adLayout.removeAllViews();
            if (WeatherUtils.isProActive()) {
                adLayout.setVisibility(View.GONE);
            } else {
                adLayout.setVisibility(View.VISIBLE);
                vipIntroView = new AdBannerVipIntroView(getHostActivity());
                vipIntroView.setStyle(AdBannerVipIntroView.STYLE_2);
                adLayout.addView(vipIntroView);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        UploadEventUtil.reportEvent("map_loading_success");

        this.googleMap = googleMap;

        // Rotation is off, so the map stays north-up. Zoom is held between 3 and 10.
        this.googleMap.getUiSettings().setCompassEnabled(true);
        this.googleMap.getUiSettings().setRotateGesturesEnabled(false);
        this.googleMap.getUiSettings().setZoomGesturesEnabled(true);
        this.googleMap.getUiSettings().setScrollGesturesEnabled(true);

        this.googleMap.setMaxZoomPreference(10);
        this.googleMap.setMinZoomPreference(3);

        // A long press drops one pin at the point, closes every detail panel and loads that
        // point's weather into the sheet by coordinates only, with no PlaceItem.
        this.googleMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                warningDetailView.setVisibility(View.GONE);
                lightningDetailView.setVisibility(View.GONE);
                typhoonDetailView.setVisibility(View.GONE);
                cityDetailView.setVisibility(View.GONE);
                wildFireDetailView.setVisibility(View.GONE);
                if (cityMarker != null) {
                    cityMarker.remove();
                }
                cityMarker = MapFragment.this.googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(DrawableUtils.getTintedScaledBitmap(R.drawable.ic_local_2, Color.parseColor("#2f80ed"), DensityUtil.dp2px(36), DensityUtil.dp2px(36)))).anchor(0.5f, 0.5f));
                bottomWeatherView.setVisibility(View.VISIBLE);

                bottomWeatherView.showPlace(null, latLng.latitude, latLng.longitude);
                setVipIntroStyle(AdBannerVipIntroView.STYLE_2);
                LogUtils.d("map", latLng.latitude + "," + latLng.longitude);
            }
        });

        // After each camera move, this refreshes the storm names in view when that setting is on.
        // It then shows only the temperature group keyed by the whole part of the current zoom.
        this.googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                if (cameraMoving) {
                    cameraMoving = false;
                }
                if (MapSettings.isStormNamesOn()) {
                    updateStormNames();
                }

                for (int i = 0; i < tempMarkersByZoom.size(); i++) {
                    int key = tempMarkersByZoom.keyAt(i);
                    // Example: a camera zoom of 7.9 casts to 7, so only the markers filed under 7
                    // stay visible.
                    if (key != (int) MapFragment.this.googleMap.getCameraPosition().zoom) {
                        ArrayList<Marker> markers = tempMarkersByZoom.get(key);
                        for (Marker marker : markers) {
                            marker.setVisible(false);
                        }
                    } else {
                        ArrayList<Marker> markers = tempMarkersByZoom.get(key);
                        for (Marker marker : markers) {
                            marker.setVisible(true);
                        }
                    }
                }
                for (int i = 0; i < wildFireMarkersByZoom.size(); i++) {
                    int key = wildFireMarkersByZoom.keyAt(i);
                    LogUtils.debug("野火key:" + key + "," + MapFragment.this.googleMap.getCameraPosition().zoom);
                    if (key != (int) MapFragment.this.googleMap.getCameraPosition().zoom) {
                        ArrayList<Marker> markers = wildFireMarkersByZoom.get(key);
                        LogUtils.debug("野火结束");
                        for (Marker marker : markers) {
                            LogUtils.debug("野火结束坐标:" + marker.getPosition().toString());
                            marker.setVisible(false);
                        }
                    } else {
                        ArrayList<Marker> markers = wildFireMarkersByZoom.get(key);
                        LogUtils.debug("野火开始");
                        for (Marker marker : markers) {
                            LogUtils.debug("野火坐标:" + marker.getPosition().toString());
                            marker.setVisible(true);
                        }
                    }
                }
            }
        });

        this.googleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int i) {
                cameraMoving = true;
            }
        });

        // A plain tap closes all detail panels but leaves the weather sheet as it is. It also
        // shrinks the enlarged storm marker back: 1.3x with the storm icon for CurrentPosition,
        // 0.8x with the storm-type icon for ForecastPosition, and 0.8x with the grade icon
        // otherwise.
        this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                warningDetailView.setVisibility(View.GONE);
                lightningDetailView.setVisibility(View.GONE);
                typhoonDetailView.setVisibility(View.GONE);
                cityDetailView.setVisibility(View.GONE);
                wildFireDetailView.setVisibility(View.GONE);

                if (selectedTyphoonMarker != null) {
                    Features features = (Features) selectedTyphoonMarker.getTag();
                    if (features != null) {
                        String stormFeatureType = features.properties.stormFeatureType;
                        if (stormFeatureType.equals("CurrentPosition")) {
                            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(
                                    DrawableUtils.scaleDrawable(getContext().getResources().getDrawable(R.drawable.icon_typhoon),
                                            1.3f, 1.3f));
                            selectedTyphoonMarker.setIcon(icon);
                        } else if (stormFeatureType.equals("ForecastPosition")) {
                            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(
                                    DrawableUtils.scaleDrawable(getContext().getResources().getDrawable(StormIconUtils.getIconRes(features.properties.storm_type_cd)),
                                            0.8f, 0.8f));
                            selectedTyphoonMarker.setIcon(icon);
                        } else {
                            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(
                                    DrawableUtils.scaleDrawable(getContext().getResources().getDrawable(R.drawable.ic_grade_00),
                                            0.8f, 0.8f));
                            selectedTyphoonMarker.setIcon(icon);
                        }
                        selectedTyphoonMarker = null;
                    }
                }
            }
        });

        this.googleMap.setOnCircleClickListener(new GoogleMap.OnCircleClickListener() {
            @Override
            public void onCircleClick(Circle circle) {
            }
        });

        // Only polygons tagged with FeaturesWarn open the warning panel, and buildPolygon and
        // buildMultiPolygon set that tag.
        this.googleMap.setOnPolygonClickListener(new GoogleMap.OnPolygonClickListener() {
            @Override
            public void onPolygonClick(Polygon polygon) {
                Object object = polygon.getTag();
                if (object instanceof FeaturesWarn) {
                    warningDetailView.setVisibility(View.VISIBLE);
                    lightningDetailView.setVisibility(View.GONE);
                    typhoonDetailView.setVisibility(View.GONE);
                    cityDetailView.setVisibility(View.GONE);
                    bottomWeatherView.setVisibility(View.GONE);
                    warningDetailView.setData((FeaturesWarn) object);
                    setVipIntroStyle(AdBannerVipIntroView.STYLE_3);
                }
            }
        });

        // Dispatches on the marker's tag type. Features opens the storm panel and enlarges the
        // marker, LightningInfo opens the lightning panel, PlaceItem and MapTempInfo open the
        // weather sheet, and WildFireInfo opens the wildfire panel. Markers with no tag, such as
        // cityMarker, change no panel.
        this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object tag = marker.getTag();
                if (tag instanceof Features) {
                    Features info = (Features) tag;
                    wildFireDetailView.setVisibility(View.GONE);
                    typhoonDetailView.setVisibility(View.VISIBLE);
                    lightningDetailView.setVisibility(View.GONE);
                    warningDetailView.setVisibility(View.GONE);
                    cityDetailView.setVisibility(View.GONE);
                    typhoonDetailView.setData(info);
                    bottomWeatherView.setVisibility(View.GONE);
                    setVipIntroStyle(AdBannerVipIntroView.STYLE_3);

                    // The previously selected storm marker is restored to its normal scale first,
                    // so only one marker is enlarged at a time.
                    if (selectedTyphoonMarker != null) {
                        Features features = (Features) selectedTyphoonMarker.getTag();
                        if (features != null) {
                            String stormFeatureType = features.properties.stormFeatureType;
                            if (stormFeatureType.equals("CurrentPosition")) {
                                BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(
                                        DrawableUtils.scaleDrawable(getContext().getResources().getDrawable(R.drawable.icon_typhoon),
                                                1.3f, 1.3f));
                                selectedTyphoonMarker.setIcon(icon);
                            } else if (stormFeatureType.equals("ForecastPosition")) {
                                BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(
                                        DrawableUtils.scaleDrawable(getContext().getResources().getDrawable(StormIconUtils.getIconRes(features.properties.storm_type_cd)),
                                                0.8f, 0.8f));
                                selectedTyphoonMarker.setIcon(icon);
                            } else {
                                BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(DrawableUtils.scaleDrawable(getContext().getResources().getDrawable(R.drawable.ic_grade_00),
                                        0.8f, 0.8f));
                                selectedTyphoonMarker.setIcon(icon);
                            }
                            selectedTyphoonMarker = null;
                        }
                    }
                    // The tapped storm marker is redrawn at 1.5x with the same icon choice as when
                    // drawn, and remembered for the next restore.
                    Features markerFeatures = (Features) marker.getTag();
                    if (markerFeatures != null) {
                        String stormFeatureType = markerFeatures.properties.stormFeatureType;
                        if (stormFeatureType.equals("CurrentPosition")) {
                            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(
                                    DrawableUtils.scaleDrawable(getContext().getResources().getDrawable(R.drawable.icon_typhoon), 1.5f, 1.5f));
                            marker.setIcon(icon);
                        } else if (stormFeatureType.equals("ForecastPosition")) {
                            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(
                                    DrawableUtils.scaleDrawable(getContext().getResources().getDrawable(StormIconUtils.getIconRes(markerFeatures.properties.storm_type_cd)), 1.5f, 1.5f));
                            marker.setIcon(icon);
                        } else {
                            BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(
                                    DrawableUtils.scaleDrawable(getContext().getResources().getDrawable(R.drawable.ic_grade_00),
                                            1.5f, 1.5f));
                            marker.setIcon(icon);
                        }
                        selectedTyphoonMarker = marker;
                    }
                } else if (tag instanceof LightningInfo) {
                    LightningInfo info = (LightningInfo) tag;
                    wildFireDetailView.setVisibility(View.GONE);
                    typhoonDetailView.setVisibility(View.GONE);
                    lightningDetailView.setVisibility(View.VISIBLE);
                    warningDetailView.setVisibility(View.GONE);
                    cityDetailView.setVisibility(View.GONE);
                    lightningDetailView.setData(info);
                    bottomWeatherView.setVisibility(View.GONE);
                    setVipIntroStyle(AdBannerVipIntroView.STYLE_3);
                } else if (tag instanceof PlaceItem) {
                    PlaceItem info = (PlaceItem) tag;
                    wildFireDetailView.setVisibility(View.GONE);
                    typhoonDetailView.setVisibility(View.GONE);
                    lightningDetailView.setVisibility(View.GONE);
                    warningDetailView.setVisibility(View.GONE);
                    setVipIntroStyle(AdBannerVipIntroView.STYLE_2);
                    bottomWeatherView.showPlace(info, 0, 0);
                    bottomWeatherView.setVisibility(View.VISIBLE);
                } else if (tag instanceof MapTempInfo) {
                    wildFireDetailView.setVisibility(View.GONE);
                    typhoonDetailView.setVisibility(View.GONE);
                    lightningDetailView.setVisibility(View.GONE);
                    warningDetailView.setVisibility(View.GONE);
                    // Reads the point from the feature, longitude at index 0 and latitude at index
                    // 1, not from the marker, whose position was moved 0.2 degrees south when
                    // drawn.
                    List<Double> geoPoint = ((List<Double>) ((MapTempInfo) tag).geometry.coordinates);
                    double lat = geoPoint.get(1);
                    double lon = geoPoint.get(0);
                    bottomWeatherView.showPlace(null, lat, lon);
                    bottomWeatherView.setVisibility(View.VISIBLE);
                    setVipIntroStyle(AdBannerVipIntroView.STYLE_2);
                } else if (tag instanceof WildFireInfo) {
                    WildFireInfo info = (WildFireInfo) tag;
                    typhoonDetailView.setVisibility(View.GONE);
                    lightningDetailView.setVisibility(View.GONE);
                    warningDetailView.setVisibility(View.GONE);
                    cityDetailView.setVisibility(View.GONE);
                    bottomWeatherView.setVisibility(View.GONE);
                    wildFireDetailView.setData(info);
                    wildFireDetailView.setVisibility(View.VISIBLE);
                    setVipIntroStyle(AdBannerVipIntroView.STYLE_3);
                }
                // Returning false keeps the map's default marker handling, which centres the
                // camera on the marker and shows any info window.
                return false;
            }
        });

        updateHomeViews();
        // Must be set before initRadar below, which checks it.
        mapLoaded = true;

        // Users without an active pro plan get eight rotating hints. On exactly the fourth opening
        // the remove-ads hint comes first; otherwise it comes last.
        if (!WeatherUtils.isProActive()) {
            if (ConfigMng.getOpenMapCount() == 4) {
                hintTexts.add(getString(R.string.remove_txt_ads));
                hintTexts.add(getString(R.string.index_txt_forecast15));
                hintTexts.add(getString(R.string.radar_txt_more));
                hintTexts.add(getString(R.string.radar_txt_track));
                hintTexts.add(getString(R.string.radar_txt_severe));
                hintTexts.add(getString(R.string.radar_txt_rain));
                hintTexts.add(getString(R.string.radar_txt_assive));
                hintTexts.add(getString(R.string.radar_txt_weather));
            } else {
                hintTexts.add(getString(R.string.radar_txt_more));
                hintTexts.add(getString(R.string.index_txt_forecast15));
                hintTexts.add(getString(R.string.radar_txt_track));
                hintTexts.add(getString(R.string.radar_txt_severe));
                hintTexts.add(getString(R.string.radar_txt_rain));
                hintTexts.add(getString(R.string.radar_txt_assive));
                hintTexts.add(getString(R.string.radar_txt_weather));
                hintTexts.add(getString(R.string.remove_txt_ads));
            }

            // The hint task fires at once and then every 10 s on the Timer thread. The UI work is
            // posted to the main thread and skipped once the host activity is gone.
            hintTimer = new Timer();
            hintTask = new TimerTask() {
                @Override
                public void run() {
                    if (getHostActivity() == null) {
                        return;
                    }

                    getHostActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (hintTexts.isEmpty()) {
                                return;
                            }
                            if (hintIndex >= hintTexts.size()) {
                                hintIndex = 0;
                            }
                            // the bottom entry with id 0 carries the rotating subscription hint
                            RadarBottomInfo hintInfo = null;
                            for (RadarBottomInfo info : bottomInfos) {
                                if (info.id == 0) {
                                    hintInfo = info;
                                    break;
                                }
                            }
                            if (hintInfo == null) {
                                hintInfo = new RadarBottomInfo();
                                hintInfo.id = 0;
                                bottomInfos.add(hintInfo);
                            }
                            hintInfo.name = hintTexts.get(hintIndex);
                            hintIndex++;
                            bottomAdapter.setData(bottomInfos);
                        }
                    });
                }
            };
            hintTimer.schedule(hintTask, 0, 10000);
        }

        // Runs the layer setup now if the page is already visible. Otherwise setUserVisibleHint
        // runs it later.
        initRadar();
    }

    /**
     * Cancels any pending hide of the add/remove hint; a gone page takes no more events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (toastTimer != null) {
            toastTimer.cancel();
        }
        // The hint rotation and playback timers are cancelled too, so no TimerTask keeps posting
        // into a destroyed page.
        if (hintTimer != null) {
            hintTimer.cancel();
        }
        synchronized (this) {
            cancelPlayTimers();
        }
    }

    /**
     * Handles the views registered with this fragment as listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appWidgetTopIconLayout: {
                WeatherCore.getInstance().getRedCntModule().setDeviceRedcnt(RedCntModule.KEY_MAP_APPWIDGET_HINT, false);
                refreshAppWidgetRedDot();

                if (UserInfoHelper.hasAppWidget()) {
                    AppWidgetManagerActivity.start(getHostActivity());
                } else {
                    AppWidgetGuideActivity.start(getHostActivity());
                }
                break;
            }
            // The expand button shows the colour legend. The second button or a tap on the legend
            // itself hides it again.
            case R.id.btnRadarColorExpand: {
                radarColorParentLayout.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.btnRadarColorExpand2:
            case R.id.radarColorHorizontalLayoutParent: {
                radarColorParentLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.btnSet: {
                SettingActivity.start(getHostActivity());
                break;
            }
            case R.id.lySearch: {
                SearchActivity.start(getHostActivity());
                break;
            }
            // The play button toggles. Starting sets isAutoPlay so the loop repeats. Pausing
            // cancels the timers but keeps playIndex, so the next press continues from the same
            // frame.
            case R.id.playIcon: {
                synchronized (this) {
                    if (!playing) {
                        isAutoPlay = true;
                        startPlay();
                    } else {
                        setPlayButton(false);
                        cancelPlayTimers();
                    }
                    break;
                }
            }
            case R.id.vipIntroLayout: {
                SubscribePageActivity.start(getHostActivity(), 28);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds a new Timer and task on every run; the old ones are cancelled first because a
     * cancelled Timer takes no new schedules. Each tick runs on the main thread and shows the
     * frame at playIndex, starting wherever playIndex stands.
     */
    final void startPlay() {
        setPlayButton(true);
        timeProgress.setTickCount(radarFrames.size());
        synchronized (this) {
            cancelPlayTimers();
        }
        playTimer = new Timer();
        playTask = new TimerTask() {
            @Override
            public void run() {
                if (getHostActivity() == null) {
                    return;
                }

                getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A tick that lands after the fragment is detached does nothing, since
                        // getResources below needs an attached fragment.
                        if (!isAdded()) {
                            return;
                        }

                        for (int i = 0; i < radarFrames.size(); i++) {
                            if (i == playIndex) {
                                // The frame on screen gets transparency 1 minus alpha percent,
                                // rounded half-up to two decimals: alpha 67 gives 0.67 and
                                // transparency 0.33. Every other frame is set fully transparent,
                                // so only one frame shows at a time.
                                float fadeAlpha = 1.0f - new BigDecimal(((float) alpha) / 100f).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                                radarFrames.get(i).overlay.setTransparency(fadeAlpha);

                                // The frame's fts is used when present, ts otherwise. Either value
                                // is multiplied by 1000 before formatting.
                                long ts = 0;
                                if (radarFrames.get(i).fts != null) {
                                    ts = radarFrames.get(i).fts * 1000;
                                } else {
                                    ts = radarFrames.get(i).ts * 1000;
                                }

                                if (TimeUtils.isToday(ts)) {
                                    radarTimeText.setText(TimeUtils.formatTime(ts));
                                } else {
                                    radarTimeText.setText(TimeUtils.formatDateTime(ts));
                                }

                                // A positive difference means the frame lies in the past and picks
                                // an "ago" text. Zero or negative picks an "ahead" text, formatted
                                // from the negated difference. The formatted text is split on ":",
                                // and an hour of "0" selects the minutes-only string, so "0:25"
                                // uses only the minute part.
                                long currentTimeMillis = System.currentTimeMillis();
                                long difference = currentTimeMillis - ts;
                                long differenceSec = difference / 1000;
                                if (differenceSec > 0) {
                                    String formatByHourAndMin1 = TimeUtils.formatHourMinute(differenceSec);
                                    String[] split = formatByHourAndMin1.split(":");
                                    String hour = split[0];
                                    String min = split[1];

                                    if (hour.equals("0")) {
                                        leftRadarTimeText.setText(getResources().getString(R.string.radar_txt_hours_ago2, min));
                                    } else {
                                        leftRadarTimeText.setText(getResources().getString(R.string.radar_txt_hours_ago1, hour, min));
                                    }

                                } else {
                                    String formatByHourAndMin1 = TimeUtils.formatHourMinute(-differenceSec);
                                    String[] split = formatByHourAndMin1.split(":");
                                    String hour = split[0];
                                    String min = split[1];

                                    if (hour.equals("0")) {
                                        leftRadarTimeText.setText(getResources().getString(R.string.radar_txt_hours_in, min));
                                    } else {
                                        leftRadarTimeText.setText(getResources().getString(R.string.radar_txt_hours_ago3, hour, min));
                                    }

                                }
                            } else {
                                radarFrames.get(i).overlay.setTransparency(1.0f);
                            }
                        }
                        // Maps playIndex onto 0 to 100 across the frames. With 10 frames, index 3
                        // gives 3 / 9 * 100 = 33.3, cast to 33, and index 9 gives 100.
                        int position = (int) (playIndex / (radarFrames.size() - 1.0f) * 100);
                        timeProgress.setProgress(position);
                        playIndex++;
                        // Once playIndex passes the frame count, stopPlay rewinds the index, bar
                        // and button, and playback starts again only when isAutoPlay is set.
                        if (playIndex > radarFrames.size()) {
                            synchronized (MapFragment.this) {
                                stopPlay();
                                if (isAutoPlay) {
                                    startPlay();
                                }
                            }
                        }
                    }
                });
            }
        };
        // The speed setting is cached here, and MapSetRefreshEvent compares it to restart playback
        // at a new speed.
        playSpeedType = MapSettings.getPlaySpeed();
        if (playSpeedType == 0) {
            playTimer.schedule(playTask, 0, 2000);
        } else if (playSpeedType == 1) {
            playTimer.schedule(playTask, 0, 1000);
        } else if (playSpeedType == 2) {
            playTimer.schedule(playTask, 0, 800);
        }
    }

    /**
     * Full stop: besides cancelling the timers, it rewinds the bar and playIndex to 0 and shows
     * the play icon. Callers hold the fragment's monitor.
     */
    private void stopPlay() {
        if (playTimer != null) {
            playTimer.cancel();
        }
        if (playTask != null) {
            playTask.cancel();
        }
        if (timeProgress != null) {
            timeProgress.setProgress(0);
        }
        playIndex = 0;
        setPlayButton(false);
    }

    /**
     * Cancels only the timer and task; the index, bar and icon stay. This suits a pause or a
     * seek-bar touch. Every caller holds the fragment's monitor.
     */
    final void cancelPlayTimers() {
        if (playTimer != null) {
            playTimer.cancel();
        }
        if (playTask != null) {
            playTask.cancel();
        }
    }

    /**
     * Without fine location permission it only shows the city search panel, and only when there is
     * no current place. With permission and no current place it asks for a location. It never
     * requests the permission itself.
     */
    public final void checkLocationPermission(boolean request) {
        if (!PermissionHelper.getInstance().hasPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (WeatherCore.getInstance().getPlaceModule().getCurrItem() == null) {
                citySearchLayout.setVisibility(View.VISIBLE);
            }
            return;
        }

        if (WeatherCore.getInstance().getPlaceModule().getCurrItem() == null) {
            requestLocation();
        }
    }

    @Override
    public final ActivityPresenter createPresenter() {
        // Both view callbacks are empty, so nothing on this page reacts to them.
        return new MainPresenterImpl2(new IMainView() {
            @Override
            public void getPlaceByLocation(double lat, double lon) {

            }

            @Override
            public void getPlaceByGeoPointResult(PlaceItem item, boolean success) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemoveLocHintEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MapSubsTypeEvent event) {
        subsType = event.type;
    }

    /**
     * Follows a change of current place: it animates there, redraws the saved-place markers and
     * opens the place in the sheet. A place without a geoPoint only gets the marker redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlaceChangedEvent event) {
        final PlaceItem item = getPresenter().getCurrentPlace();
        if (item == null) {
            return;
        }

        if (item.geoPoint != null) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(item.geoPoint.x, item.geoPoint.y), defaultZoom));
        }

        refreshLocalMarkers();

        if (item.geoPoint == null) {
            return;
        }
        LatLng latLng = new LatLng(item.geoPoint.x, item.geoPoint.y);
        citySearchLayout.setVisibility(View.GONE);
        warningDetailView.setVisibility(View.GONE);
        lightningDetailView.setVisibility(View.GONE);
        typhoonDetailView.setVisibility(View.GONE);
        cityDetailView.setVisibility(View.GONE);
        wildFireDetailView.setVisibility(View.GONE);
        bottomWeatherView.setVisibility(View.VISIBLE);
        bottomWeatherView.showPlace(item, latLng.latitude, latLng.longitude);
        setVipIntroStyle(AdBannerVipIntroView.STYLE_2);
    }

    /**
     * Redraws the visible sheet from the weather it already holds, without a new request. It needs
     * both a place and a forecast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        if (this.bottomWeatherView.getVisibility() == View.VISIBLE) {
            BottomWeatherView weatherView = this.bottomWeatherView;
            if (weatherView.placeItem != null && weatherView.placeItem != null && weatherView.forecastRs != null) {
                weatherView.showWeather(weatherView.currWeatherRs, weatherView.forecastRs, weatherView.placeItem.geoPoint.x, weatherView.placeItem.geoPoint.y);
            }
        }
    }

    /**
     * With location service off, the search panel appears. The settings dialog is offered once
     * the guide has run its steps (the stored step reaches 3 at most).
     */
    private void requestLocation() {
        // When the location service is on, the fix arrives in locationListener.
        if (LocationGeoUtil.isLocServiceEnable(getHostActivity())) {
            UploadEventUtil.reportEvent("position_start");
            WeatherCore.getInstance().getLocationModule().getLocation(locationListener, true);
        } else {
            citySearchLayout.setVisibility(View.VISIBLE);
            if (ConfigMng.getRadarGuideShowStep() >= 3) {
                setLocationSettingsListener();
            }
            LogUtils.debug("打点设置重置4");
        }
    }

    /**
     * Polls once a second after the user was sent to the location settings. When the ROM check and
     * the background-location check both let it through and the service is still off, it posts
     * itself again and stops for now. In every other case it relaunches the home screen, with the
     * LocOpen action only when the service was found on.
     */
    Runnable locationRunnable = new Runnable() {
        @Override
        public void run() {
            // Drops any other pending copy so that only one poll is queued.
            handler.removeCallbacks(locationRunnable);

            boolean romSupported = RomChecker.needsRomPermission();
            boolean serviceEnabled = false;
            boolean finished = true;
            if ((!romSupported || RomPermission.checkLocation(getHostActivity()) != 1)
                    && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P || !PermissionHelper.getInstance().hasPermission(getHostActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION))) {
                if (LocationGeoUtil.isLocServiceEnable(getHostActivity())) {
                    serviceEnabled = true;
                } else {
                    handler.postDelayed(locationRunnable, 1000);
                    finished = false;
                }
            }

            if (finished) {
                if (serviceEnabled) {
                    MainHomeLauncher.startHomeWithAction(getHostActivity(), "LocOpen");
                    return;
                }
                MainHomeLauncher.startHome(getHostActivity());
            }
        }
    };

    /**
     * Shows the location-service dialog unless showDialog returns null. Confirm opens the system
     * location settings, or the general settings screen when no activity handles the first intent,
     * then starts locationRunnable one second later. Cancel opens city search instead.
     */
    final void setLocationSettingsListener() {
        LocationServiceDialog dialog = LocationServiceDialog.showDialog(getHostActivity());
        if (dialog == null) {
            return;
        }
        dialog.callback = new LocationServiceDialog.LocationDialogCallback() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    intent.setAction(Settings.ACTION_SETTINGS);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                handler.postDelayed(locationRunnable, 1000);
            }

            @Override
            public void onCancel() {
                SearchActivity.start(getHostActivity());
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IndexChangePageEvent event) {

    }

    /**
     * A null location counts as a failure only while there is no current place; then it reports,
     * shows a toast and opens search. A real fix goes to handleLocation.
     */
    LocationModule.OnLocationListener locationListener = new LocationModule.OnLocationListener() {
        @Override
        public boolean onLocationChanged(LocationInfo locationInfo) {
            if (locationInfo != null) {
                handleLocation(locationInfo);
            } else {
                if (WeatherCore.getInstance().getPlaceModule().getCurrItem() == null) {
                    UploadEventUtil.reportEvent("position_fail");
                    ToastUtils.showToast(R.string.we_toast_location_failed);
                    SearchActivity.start(getHostActivity());
                }
            }
            return false;
        }
    };

    /**
     * Compares the fix with the stored latitude and longitude pair. With no stored pair, the
     * presenter locates with false. If the fix is more than 5 * 1000 away in getDistance's units,
     * the camera jumps there, the sheet loads by coordinates and the presenter locates with true.
     * Otherwise the current located place is shown with placeMarker. It always returns false.
     */
    private boolean handleLocation(LocationInfo locationInfo) {
        LocationGeoUtil.getGeoAddress(getContext(), locationInfo);

        String currLatAndLon = ConfigMng.getLatAndLon();
        // The stored text holds latitude then longitude split by a comma, so "12.5,40.1" is
        // compared with the fix at latitude 12.5, longitude 40.1.
        if (currLatAndLon.equals("")) {
            getPresenter().locateOneSelf(locationInfo, false);
        } else {
            String[] split = currLatAndLon.split(",");
            double distance = LocationGeoUtil.getDistance(Double.valueOf(split[0]), Double.valueOf(split[1]), locationInfo.fLatitude, locationInfo.fLongitude);
            if (distance > 5 * 1000) {
                double lat = locationInfo.fLatitude;
                double lon = locationInfo.fLongitude;
                warningDetailView.setVisibility(View.GONE);
                lightningDetailView.setVisibility(View.GONE);
                typhoonDetailView.setVisibility(View.GONE);
                cityDetailView.setVisibility(View.GONE);
                wildFireDetailView.setVisibility(View.GONE);
                if (cityMarker != null) {
                    cityMarker.remove();
                }
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), defaultZoom));
                bottomWeatherView.showPlace(null, lat, lon);
                bottomWeatherView.setVisibility(View.VISIBLE);
                setVipIntroStyle(AdBannerVipIntroView.STYLE_2);
                getPresenter().locateOneSelf(locationInfo, true);
            } else {
                // A nearby fix keeps the saved located place and animates back to it instead of
                // opening the raw coordinates.
                PlaceItem placeItem = WeatherCore.getInstance().getPlaceModule().getCurrLocItem();
                if (placeItem != null) {
                    if (placeItem.geoPoint != null) {
                        LatLng curr = new LatLng(placeItem.geoPoint.x, placeItem.geoPoint.y);
                        if (placeMarker == null) {
                            placeMarker = googleMap.addMarker(new MarkerOptions().position(curr).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_locate)).anchor(0.5f, 0.5f));
                        } else {
                            if (!placeMarker.isVisible()) {
                                placeMarker.setVisible(true);
                            }
                        }
                        warningDetailView.setVisibility(View.GONE);
                        lightningDetailView.setVisibility(View.GONE);
                        typhoonDetailView.setVisibility(View.GONE);
                        cityDetailView.setVisibility(View.GONE);
                        wildFireDetailView.setVisibility(View.GONE);
                        if (cityMarker != null) {
                            cityMarker.remove();
                        }
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(placeItem.geoPoint.x, placeItem.geoPoint.y), defaultZoom));
                        bottomWeatherView.showPlace(placeItem, placeItem.geoPoint.x, placeItem.geoPoint.y);
                        bottomWeatherView.setVisibility(View.VISIBLE);
                        setVipIntroStyle(AdBannerVipIntroView.STYLE_2);
                    }
                }
            }
        }

        return false;
    }

    /**
     * Needs fine location permission. It handles the LocationInfo that getLocation returns right
     * away and returns false when that value is null.
     */
    private boolean locateCurrent() {
        if (!PermissionHelper.getInstance().hasPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            return false;
        }
        LocationInfo location = WeatherCore.getInstance().getLocationModule().getLocation(locationListener, true);
        if (location == null) {
            return false;
        }
        return handleLocation(location);
    }

    /**
     * Adds a 512-pixel tile overlay that uses its tile callback to fetch temperature points, not
     * images. getTileUrl always returns null, so the overlay draws nothing. For each tile it
     * requests x, y and lod = zoom + 1, turns each returned point into a marker and files the
     * markers under zoom in tempMarkersByZoom.
     */
    private void addTempTiles() {
        UrlTileProvider tileProvider = new UrlTileProvider(512, 512) {
            @Override
            public URL getTileUrl(final int x, final int y, final int zoom) {
                try {
                    // The map calls this from a tile-loading thread, so the blocking execute() is
                    // allowed here. Any exception, including malformed JSON, is only logged, and
                    // the tile yields nothing.
                    OkHttpClient client = new OkHttpClient();
                    HttpUrl httpUrl = HttpUrl.get(AdUnitIds.MAP_TEMP_TILE_URL).newBuilder()
                            .addQueryParameter("x", String.valueOf(x))
                            .addQueryParameter("y", String.valueOf(y))
                            .addQueryParameter("lod", String.valueOf((zoom + 1)))
                            .build();

                    final Request request = new Request.Builder()
                            .url(httpUrl.toString())
                            .build();

                    try (Response response = client.newCall(request).execute()) {
                        ResponseBody body = response.body();
                        if (response.isSuccessful()) {
                            JSONObject jsonObject = new JSONObject(body.string());
                            // Only a JSON body with code 0 is used. Its data string is parsed as
                            // MapTempListRs.
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                String data = jsonObject.optString("data");
                                final MapTempListRs mapTempListRs = GsonUtil.getInstance().fromJson(data, MapTempListRs.class);
                                if (getHostActivity() != null) {
                                    // Markers must be added on the main thread, so drawing is
                                    // posted there and skipped once the host activity is gone.
                                    getHostActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (CollectionUtils.isEmpty(mapTempListRs.features)) {
                                                return;
                                            }
                                            ArrayList<Marker> tileMarkers = new ArrayList<>();
                                            for (MapTempInfo tempInfo : mapTempListRs.features) {
                                                List<Double> geoPoint = ((List<Double>) tempInfo.geometry.coordinates);
                                                // Latitude comes from index 1 and longitude from
                                                // index 0. The marker is placed 0.2 degrees south of
                                                // the point.
                                                double lat = geoPoint.get(1) - 0.2f;
                                                double lon = geoPoint.get(0);

                                                LatLng curr = new LatLng(lat, lon);
                                                if (getHostActivity() == null) {
                                                    continue;
                                                }
                                                MapCityItemView item = new MapCityItemView(getHostActivity());
                                                // Reads nightMode at drawing time, so the markers
                                                // match the theme that applyTheme set.
                                                boolean nightMode = MapFragment.this.nightMode;
                                                item.locIconView.setVisibility(View.GONE);
                                                item.weatherIconView.setImageResource(WeatherUtils.getWeatherIconRes(tempInfo.properties.weather_code, false, -1));
                                                // Temp unit 1 shows the value cast to whole degrees
                                                // Celsius. Any other unit shows the value from
                                                // WeatherUtils.toFahrenheit.
                                                if (ConfigMng.getTempUnit() == 1) {
                                                    item.tempView.setText((int) tempInfo.properties.temp + "℃");
                                                } else {
                                                    item.tempView.setText(WeatherUtils.toFahrenheit(tempInfo.properties.temp) + "℉");
                                                }
                                                item.weatherBgView.setImageResource(WeatherUtils.getOvalBackground(tempInfo.properties.weather_code, false));

                                                // Severe weather codes such as "tstorm" or "Tornado"
                                                // get rank 1 and the warning icon. Isolated or
                                                // scattered thunderstorms get rank 2 and the thunder
                                                // icon. Any other code, or an empty one, hides the
                                                // divider line and the warning icon.
                                                int warnRank = 0;
                                                String weatherCode = tempInfo.properties.weather_code;
                                                if (!TextUtils.isEmpty(weatherCode)) {
                                                    switch (weatherCode) {
                                                        case "Tornado":
                                                        case "tstorm":
                                                        case "Hurricane":
                                                        case "Blowing Dust / Sandstorm":
                                                        case "snow_heavy":
                                                            warnRank = 1;
                                                            break;
                                                        case "Isolated Thunderstorms":
                                                        case "Scattered Thunderstorms":
                                                            warnRank = 2;
                                                            break;
                                                    }
                                                }
                                                if (warnRank == 1) {
                                                    item.lineView.setVisibility(View.VISIBLE);
                                                    item.warnIconView.setImageResource(R.drawable.label_ic_warning);
                                                } else if (warnRank == 2) {
                                                    item.lineView.setVisibility(View.VISIBLE);
                                                    item.warnIconView.setImageResource(R.drawable.label_ic_thunder2);
                                                } else {
                                                    item.lineView.setVisibility(View.GONE);
                                                    item.warnIconView.setVisibility(View.GONE);
                                                }

                                                if (nightMode) {
                                                    item.tempView.setTextColor(item.getResources().getColor(R.color.white_un_trans_80));
                                                    item.rootView.setBackgroundResource(R.drawable.bg_radar_round_200dp_night);
                                                } else {
                                                    item.tempView.setTextColor(item.getResources().getColor(R.color.black_un_trans_70));
                                                    item.rootView.setBackgroundResource(R.drawable.bg_radar_round_200dp_light);
                                                }

                                                // The marker image is a bitmap rendered from the
                                                // item view. It sits at z-index 0.95 and starts
                                                // hidden until the zoom filter below decides.
                                                Marker marker = googleMap.addMarker(new MarkerOptions().position(curr)
                                                        .icon(BitmapDescriptorFactory.fromBitmap(
                                                                ViewBitmapUtils.fromView(item))).anchor(0.5f, 0.5f));
                                                marker.setTag(tempInfo);
                                                marker.setTag(tempInfo);
                                                marker.setZIndex(0.95f);
                                                marker.setVisible(false);

                                                tileMarkers.add(marker);
                                            }
                                            // New markers join any group already filed under the
                                            // same zoom, since several tiles feed one zoom level.
                                            ArrayList<Marker> tempMarkers = tempMarkersByZoom.get(zoom);
                                            if (tempMarkers == null) {
                                                ArrayList<Marker> markers = new ArrayList<>();
                                                markers.addAll(tileMarkers);
                                                tempMarkersByZoom.put(zoom, markers);
                                            } else {
                                                tempMarkers.addAll(tileMarkers);
                                                tempMarkersByZoom.put(zoom, tempMarkers);
                                            }

                                            // Then shows only the group for this tile's zoom, the
                                            // same rule onCameraIdle applies with the camera zoom.
                                            for (int i = 0; i < tempMarkersByZoom.size(); i++) {
                                                int key = tempMarkersByZoom.keyAt(i);
                                                if (key != zoom) {
                                                    ArrayList<Marker> markers = tempMarkersByZoom.get(key);
                                                    for (Marker marker : markers) {
                                                        marker.setVisible(false);
                                                    }
                                                } else {
                                                    ArrayList<Marker> markers = tempMarkersByZoom.get(key);
                                                    for (Marker marker : markers) {
                                                        marker.setVisible(true);
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.debug("temp error:" + e.getMessage());
                }
                return null;
            }
        };

        // Without a map no overlay is added, and no tile callback will run.
        if (googleMap != null) {
            tempTileOverlay = googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));
        }
    }

    /**
     * Fetches wildfire points once. Markers are built only while wildFireMarkers is empty, under
     * the fragment's monitor, so a reply that arrives after markers exist adds nothing. Each
     * marker is a white-tinted icon tagged with its WildFireInfo for the marker click handler.
     */
    private void loadWildFire() {
        WeatherCore.getInstance().getWeatherModule().getWildFireList(0, 0, 1,
                new HttpApiCallBack<WildFireListInfo>(getPresenter().getCallbackOwner()) {
                    @Override
                    public void onResult(int errorCode, String errorMsg, final WildFireListInfo data) {

                        if (errorCode == 0) {
                            List<WildFireInfo> features = data.features;
                            synchronized (MapFragment.this) {
                                if (MapFragment.this.wildFireMarkers.size() == 0) {
                                    if (CollectionUtils.isEmpty(features)) {
                                        return;
                                    }

                                    for (WildFireInfo info : features) {
                                        List<Double> geoPoint = ((List<Double>) info.geometry.coordinates);
                                        double lat = geoPoint.get(1);
                                        double lon = geoPoint.get(0);

                                        LatLng curr = new LatLng(lat, lon);
                                        Marker marker = googleMap.addMarker(new MarkerOptions()
                                                .position(curr)
                                                .icon(BitmapDescriptorFactory.fromBitmap(
                                                        DrawableUtils.getTintedBitmap(R.drawable.ic_wildfire_01_1, Color.WHITE)))
                                                .anchor(0.5f, 0.5f)
                                        );
                                        marker.setTag(info);
                                        MapFragment.this.wildFireMarkers.add(marker);
                                    }

                                }
                            }
                        }
                    }
                });
    }

    /**
     * Same single-load rule as loadWildFire: markers are built only while lightningMarkers is
     * empty, and each is tagged with its LightningInfo so a tap opens the lightning panel.
     */
    private void loadLightning() {
        WeatherCore.getInstance().getWeatherModule().getLightningList(0, 0, 1,
                new HttpApiCallBack<LightningList>(null) {
                    @Override
                    public void onResult(int errorCode, String errorMsg, final LightningList data) {

                        if (errorCode == 0) {
                            List<LightningInfo> features = data.features;
                            synchronized (MapFragment.this) {
                                if (lightningMarkers.size() == 0) {
                                    if (features == null || features.size() == 0) {
                                        return;
                                    }

                                    for (LightningInfo info : features) {
                                        List<Double> geoPoint = ((List<Double>) info.geometry.coordinates);
                                        double lat = geoPoint.get(1);
                                        double lon = geoPoint.get(0);

                                        LatLng curr = new LatLng(lat, lon);
                                        Marker marker = googleMap.addMarker(new MarkerOptions().position(curr).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_thunderandlightning)).anchor(0.5f, 0.5f));
                                        marker.setTag(info);
                                        lightningMarkers.add(marker);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Always rebuilds typhoonModels from the Point features, so storm names and bottom-bar jumps
     * work even with the layer off. With drawLines it removes every old storm shape, draws each
     * feature by geometry type, then finishes a pending camera move to the storm centre.
     */
    private void loadTyphoon(final boolean drawLines) {
        WeatherCore.getInstance().getWeatherModule().getTyphoonInfo(0, 0, 1,
                new HttpApiCallBack<TyphoonInfo>(null) {
                    @Override
                    public void onResult(int errorCode, String errorMsg, final TyphoonInfo data) {

                        if (errorCode == 0) {
                            if (data.features == null) {
                                return;
                            }

                            typhoonFeatures = data.features;
                            if (typhoonFeatures != null) {
                                typhoonModels.clear();
                                for (Features features : typhoonFeatures) {
                                    // Each Point becomes one name and position pair, so a storm
                                    // with several points can appear more than once, and
                                    // updateStormNames collapses them by name.
                                    if (features.geometry.type.equals("Point")) {
                                        List<Double> geoPoint = ((List<Double>) features.geometry.coordinates);
                                        double lat = geoPoint.get(1);
                                        double lon = geoPoint.get(0);

                                        LatLng typhoonLatLng = new LatLng(lat, lon);
                                        TyphoonModel typhoonModel = new TyphoonModel();
                                        typhoonModel.latLng = typhoonLatLng;
                                        String storm_name = features.properties.storm_name;
                                        typhoonModel.name = storm_name;
                                        typhoonModels.add(typhoonModel);
                                    }
                                }
                            }

                            if (drawLines) {
                                // Old shapes are removed from the map before the lists are
                                // cleared; clearing alone would leave them drawn.
                                for (Polyline polyline : typhoonLines) {
                                    polyline.remove();
                                }
                                for (Marker marker : typhoonMarkers) {
                                    marker.remove();
                                }
                                for (Polygon polygon : typhoonPolygons) {
                                    polygon.remove();
                                }
                                typhoonPolygons.clear();
                                typhoonMarkers.clear();
                                typhoonLines.clear();
                                for (Features features : data.features) {
                                    // A LineString of n points becomes n - 1 two-point polylines
                                    // at z-index 0.8; 4 points give 3 segments. Points are read as
                                    // longitude at index 0 and latitude at index 1.
                                    if (features.geometry.type.equals("LineString")) {

                                        List<List<Double>> points = (List<List<Double>>) features.geometry.coordinates;
                                        for (int j = 0; j < points.size(); j++) {
                                            List<Double> point = points.get(j);
                                            if (j < points.size() - 1) {
                                                List<Double> nextPoint = points.get(j + 1);
                                                Polyline polyline = googleMap.addPolyline(new PolylineOptions().add(new LatLng(point.get(1), point.get(0)), new LatLng(nextPoint.get(1), nextPoint.get(0))).width(strokeWidth).color(getResources().getColor(R.color.radar_line_color)));
                                                polyline.setZIndex(0.8f);
                                                typhoonLines.add(polyline);
                                            }
                                        }
                                    } else if (features.geometry.type.equals("MultiPolygon")) {

                                        // Only the first ring of the first polygon in the
                                        // MultiPolygon is drawn, with the storm fill and outline
                                        // at z-index 0.85.
                                        PolygonOptions polygonOptions = new PolygonOptions();

                                        List<List<List<?>>> coordinatesList = (List<List<List<?>>>) (features.geometry.coordinates);
                                        List<List<?>> coordinatesList2 = coordinatesList.get(0);
                                        List<?> coordinates = coordinatesList2.get(0);
                                        List<LatLng> points = new ArrayList<>();
                                        for (int k = 0; k < coordinates.size(); k++) {
                                            List<Double> coordinate = (List<Double>) coordinates.get(k);
                                            LogUtils.debug("typhoon=" + coordinate.get(1) + "," + coordinate.get(0) + ",drawMultiPolygon");
                                            points.add(new LatLng(coordinate.get(1), coordinate.get(0)));
                                        }

                                        polygonOptions.addAll(points);
                                        LogUtils.debug("typhoon**********drawPolygon" + coordinates.size());
                                        polygonOptions.strokeWidth(strokeWidth);
                                        polygonOptions.fillColor(getResources().getColor(R.color.radar_polygon_fillcolor));
                                        Polygon polygon = googleMap.addPolygon(polygonOptions.strokeColor(getResources().getColor(R.color.radar_line_color)));
                                        polygon.setZIndex(0.85f);
                                        typhoonPolygons.add(polygon);
                                    } else if (features.geometry.type.equals("Polygon")) {
                                        drawTyphoonPolygon(features);
                                    } else if (features.geometry.type.equals("Point")) {
                                        {
                                            List<Double> geoPoint = ((List<Double>) features.geometry.coordinates);

                                            LogUtils.debug("time=" + features.properties.curAdvDtTime + "------" + geoPoint.get(1) + "," + geoPoint.get(0));
                                            LogUtils.debug("time1=" + features.properties.adv_dt_tm + "------" + geoPoint.get(1) + "," + geoPoint.get(0));

                                            String stormFeatureType = features.properties.stormFeatureType;
                                            LogUtils.debug("stormFeatureType=" + stormFeatureType);
                                            double lat = geoPoint.get(1);
                                            double lon = geoPoint.get(0);

                                            LatLng currLatLng = new LatLng(lat, lon);
                                            // CurrentPosition gets the storm icon at 1.3x and
                                            // z-index 1, and becomes typhoonCenter.
                                            // ForecastPosition gets the icon for its storm type at
                                            // 0.8x, and anything else gets the grade icon at 0.8x.
                                            // The restore code in the map and marker click
                                            // handlers must use the same scales.
                                            if (stormFeatureType.equals("CurrentPosition")) {
                                                BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(
                                                        DrawableUtils.scaleDrawable(getContext().getResources().getDrawable(R.drawable.icon_typhoon),
                                                                1.3f, 1.3f));
                                                Marker marker = googleMap.addMarker(new MarkerOptions()
                                                        .position(currLatLng)
                                                        .icon(icon)
                                                        .anchor(0.5f, 0.5f));
                                                marker.setTag(features);
                                                marker.setZIndex(1.0f);
                                                typhoonCenter = geoPoint;
                                                typhoonMarkers.add(marker);
                                            } else if (stormFeatureType.equals("ForecastPosition")) {
                                                BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(
                                                        DrawableUtils.scaleDrawable(getContext().getResources().getDrawable(StormIconUtils.getIconRes(features.properties.storm_type_cd)),
                                                                0.8f, 0.8f));
                                                Marker marker = googleMap.addMarker(new MarkerOptions()
                                                        .position(currLatLng)
                                                        .icon(icon)
                                                        .anchor(0.5f, 0.5f));
                                                marker.setTag(features);
                                                typhoonMarkers.add(marker);
                                            } else {
                                                BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(
                                                        DrawableUtils.scaleDrawable(getContext().getResources().getDrawable(R.drawable.ic_grade_00),
                                                                0.8f, 0.8f));
                                                Marker marker = googleMap.addMarker(new MarkerOptions()
                                                        .position(currLatLng)
                                                        .icon(icon)
                                                        .anchor(0.5f, 0.5f));
                                                marker.setTag(features);
                                                typhoonMarkers.add(marker);
                                            }
                                        }
                                    } else if (features.geometry.type.equals("MultiLineString")) {
                                        drawTyphoonLines(features);
                                    }
                                }

                                // Only loads that draw shapes finish a pending camera move, and
                                // the flag is cleared so it happens once.
                                if (typhoonCenter != null && cameraPending) {
                                    cameraPending = false;
                                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(typhoonCenter.get(1), typhoonCenter.get(0)), defaultZoom));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Reads the hurricane switch and always reloads storm data, drawing shapes only when the
     * switch is on. Turning it on also switches wildfire off. Turning it off removes the drawn
     * shapes from the map but keeps typhoonModels.
     */
    final void refreshTyphoon() {
        if (getHostActivity() == null) {
            return;
        }

        hurricaneEnabled = MapSettings.isHurricaneOn();
        loadTyphoon(hurricaneEnabled);
        if (hurricaneEnabled) {
            // The wildfire switch is written before refreshWildFire runs, so that call takes its
            // off branch and the two refresh methods do not call each other back.
            MapSettings.setWildFireOn(false);
            refreshWildFire();
            typhoonIcon.setImageDrawable(DrawableUtils.tintDrawable(R.drawable.ic_hurricane, getResources().getColor(R.color.general_color_3)));
        } else {
            typhoonIcon.setImageDrawable(DrawableUtils.tintDrawable(R.drawable.ic_hurricane, getResources().getColor(R.color.radar_index_ic_default_color)));
            for (Polyline polyline : typhoonLines) {
                polyline.remove();
            }
            for (Marker marker : typhoonMarkers) {
                marker.remove();
            }
            for (Polygon polygon : typhoonPolygons) {
                polygon.remove();
            }
        }
    }

    /**
     * Draws the first ring of a Polygon feature, reading each point as longitude then latitude,
     * with the storm fill and outline at z-index 0.85.
     */
    private void drawTyphoonPolygon(Features features) {
        List<List<?>> coordinatesList = (List<List<?>>) (features.geometry.coordinates);
        List<?> coordinates = coordinatesList.get(0);
        PolygonOptions polygonOptions = new PolygonOptions();
        for (int k = 0; k < coordinates.size(); k++) {
            List<Double> coordinate = (List<Double>) coordinates.get(k);
            LogUtils.debug("typhoon=" + coordinate.get(1) + "," + coordinate.get(0) + ",drawPolygon");
            polygonOptions.add(new LatLng(coordinate.get(1), coordinate.get(0)));
        }
        LogUtils.debug("typhoon=========drawPolygon" + coordinates.size());
        polygonOptions.strokeWidth(strokeWidth);
        polygonOptions.fillColor(getResources().getColor(R.color.radar_polygon_fillcolor));
        Polygon polygon = googleMap.addPolygon(polygonOptions.strokeColor(getResources().getColor(R.color.radar_line_color)));
        polygon.setZIndex(0.85f);
        typhoonPolygons.add(polygon);
    }

    /**
     * Each line of a MultiLineString is drawn as two-point segments, like a LineString, and every
     * segment goes into typhoonLines for later removal.
     */
    private void drawTyphoonLines(Features features) {
        List<List<List<Double>>> lines = (List<List<List<Double>>>) features.geometry.coordinates;
        for (List<List<Double>> line : lines) {
            for (int j = 0; j < line.size(); j++) {
                List<Double> point = line.get(j);
                if (j < line.size() - 1) {
                    List<Double> nextPoint = line.get(j + 1);
                    Polyline polyline = googleMap.addPolyline(new PolylineOptions().add(new LatLng(point.get(1), point.get(0)), new LatLng(nextPoint.get(1), nextPoint.get(0))).width(strokeWidth).color(getResources().getColor(R.color.radar_line_color)));
                    polyline.setZIndex(0.8f);
                    typhoonLines.add(polyline);
                }
            }
        }
    }

    /**
     * Turning lightning on switches wildfire off first, then loads the markers once or shows the
     * existing ones again. Turning it off hides the markers without removing them.
     */
    final void refreshLightning() {
        lightningEnabled = MapSettings.isLightningOn();
        if (lightningEnabled) {
            MapSettings.setWildFireOn(false);
            refreshWildFire();
            lightningIcon.setImageDrawable(DrawableUtils.tintDrawable(R.drawable.ic_thunder, getResources().getColor(R.color.general_color_3)));
            if (lightningMarkers.size() == 0) {
                loadLightning();
            } else {
                for (Marker marker : lightningMarkers) {
                    marker.setVisible(true);
                }
            }
        } else {
            lightningIcon.setImageDrawable(DrawableUtils.tintDrawable(R.drawable.ic_thunder, getResources().getColor(R.color.radar_index_ic_default_color)));
            for (Marker marker : lightningMarkers) {
                marker.setVisible(false);
            }
        }
    }

    /**
     * Wildfire excludes both storms and lightning. Turned on, it switches both off and hides the
     * title bar; turned off, it restores the title bar and hides its markers. The other switches
     * are written before the refresh calls, so those calls take their off branches and do not come
     * back here.
     */
    final void refreshWildFire() {
        wildFireEnabled = MapSettings.isWildFireOn();
        if (wildFireEnabled) {
            MapSettings.setHurricaneOn(false);
            MapSettings.setLightningOn(false);
            refreshTyphoon();
            refreshLightning();
            titleBar.setVisibility(View.INVISIBLE);
            wildFireIcon.setImageDrawable(DrawableUtils.tintDrawable(R.drawable.ic_wildfire, getResources().getColor(R.color.general_color_3)));
            if (wildFireMarkers.size() == 0) {
                loadWildFire();
            } else {
                for (Marker marker : wildFireMarkers) {
                    marker.setVisible(true);
                }
            }
        } else {
            titleBar.setVisibility(View.VISIBLE);
            wildFireIcon.setImageDrawable(DrawableUtils.tintDrawable(R.drawable.ic_wildfire, getResources().getColor(R.color.radar_index_ic_default_color)));
            for (Marker marker : wildFireMarkers) {
                marker.setVisible(false);
            }
        }
    }

    /**
     * Turned on, it rebuilds from scratch: the old overlay and markers go before a new overlay is
     * added. Turned off, it removes them.
     */
    private void refreshTempTiles() {
        tempTileEnabled = MapSettings.isTempLayerOn();
        if (tempTileEnabled) {
            clearTempOverlays();
            addTempTiles();
        } else {
            if (tempTileOverlay != null) {
                tempTileOverlay.remove();
            }

            for (int i = 0; i < tempMarkersByZoom.size(); i++) {
                int key = tempMarkersByZoom.keyAt(i);
                ArrayList<Marker> markers = tempMarkersByZoom.get(key);
                for (Marker marker : markers) {
                    marker.remove();
                }
            }
            tempMarkersByZoom.clear();
        }
    }

    /**
     * The first call opens the current place in the sheet. After that it redraws one marker per
     * saved place, but only while the map setting for saved places is on and the cache list is not
     * empty.
     */
    final void refreshLocalMarkers() {
        if (!currLocHandled) {
            currLocHandled = true;
            PlaceItem currItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
            if (currItem == null) {
                return;
            }
            bottomWeatherView.showPlace(currItem, currItem.geoPoint.x, currItem.geoPoint.y);
            bottomWeatherView.setVisibility(View.VISIBLE);
            setVipIntroStyle(AdBannerVipIntroView.STYLE_2);
        }

        if (!ConfigMng.getMapSetCurrLoc()) {
            return;
        }

        List<PlaceItem> placeList = WeatherCore.getInstance().getPlaceModule().getPlaceCacheList();
        if (CollectionUtils.isEmpty(placeList)) {
            return;
        }

        PlaceItem currItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();

        // Old markers are removed before redrawing, so repeated calls never stack duplicates.
        if (!CollectionUtils.isEmpty(localMarkers)) {
            for (Marker marker1 : localMarkers) {
                marker1.remove();
            }
            localMarkers.clear();
        }

        for (PlaceItem item : placeList) {
            if (item.geoPoint != null) {
                LatLng curr = new LatLng(item.geoPoint.x, item.geoPoint.y);
                Marker marker = null;
                // The located place always gets a fresh locate-icon placeMarker that replaces any
                // previous one.
                if (item.isLocSelect) {
                    if (placeMarker != null) {
                        placeMarker.remove();
                    }
                    placeMarker = googleMap.addMarker(new MarkerOptions().position(curr).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_locate)).anchor(0.5f, 0.5f));
                    localMarkers.add(placeMarker);
                } else {
                    // The current place gets the larger 36dp favourite icon, and the marker
                    // showCurrentPlace added for it is removed so it is not drawn twice. Other
                    // places get the white-tinted icon.
                    if (currItem != null && currItem.equals(item)) {
                        marker = googleMap.addMarker(new MarkerOptions().position(curr)
                                .icon(BitmapDescriptorFactory.fromBitmap(DrawableUtils.getScaledBitmap(R.drawable.ic_local_favorites_2,
                                        DensityUtil.dp2px(36), DensityUtil.dp2px(36))))
                                .anchor(0.5f, 0.5f));
                        if (localMarker != null) {
                            localMarker.remove();
                        }
                    } else {
                        marker = googleMap.addMarker(new MarkerOptions().position(curr)
                                .icon(BitmapDescriptorFactory.fromBitmap(DrawableUtils.getTintedBitmap(R.drawable.ic_local_favorites_2, Color.WHITE)))
                                .anchor(0.5f, 0.5f));
                    }
                }
                // The PlaceItem tag makes a tap on the marker open that place in the weather
                // sheet.
                if (marker != null) {
                    marker.setTag(item);
                    marker.setZIndex(1.0f);
                    localMarkers.add(marker);
                }
            }
        }
    }

    /**
     * Turned off, the saved-place markers are hidden, not removed. Turned on, they are all redrawn
     * through refreshLocalMarkers.
     */
    private void refreshCurrLocMarker() {
        currLocEnabled = ConfigMng.getMapSetCurrLoc();
        if (currLocEnabled) {
            refreshLocalMarkers();
        } else {
            if (!CollectionUtils.isEmpty(localMarkers)) {
                for (Marker marker : localMarkers) {
                    marker.setVisible(false);
                }
            }
        }
    }

    /**
     * Caches each warning switch. For every kind it then shows the built polygons, fetches them
     * when none exist, or removes them when the kind is off.
     */
    private void refreshWarnLayers() {
        floodEnabled = MapSettings.isFloodWarnOn();
        tornadoEnabled = MapSettings.isTornadoWarnOn();
        tropicEnabled = MapSettings.isTropicWarnOn();
        winterEnabled = MapSettings.isWinterWarnOn();
        seaEnabled = MapSettings.isSeaWarnOn();
        unusedFlag = MapSettings.isExtraWarnOn();

        if (MapSettings.isFloodWarnOn()) {
            boolean loadRemote = showPolygons(floodPolygons);
            if (loadRemote) {
                loadFloodWarnings();
            }
        } else {
            hidePolygons(floodPolygons);
        }

        if (MapSettings.isTornadoWarnOn()) {
            boolean loadRemote = showPolygons(tornadoPolygons);
            if (loadRemote) {
                loadTornadoWarnings();
            }
        } else {
            hidePolygons(tornadoPolygons);
        }

        if (MapSettings.isTropicWarnOn()) {
            boolean loadRemote = showPolygons(tropicPolygons);
            if (loadRemote) {
                loadTropicWarnings();
            }
        } else {
            hidePolygons(tropicPolygons);
        }

        if (MapSettings.isWinterWarnOn()) {
            boolean loadRemote = showPolygons(winterPolygons);
            if (loadRemote) {
                loadWinterWarnings();
            }
        } else {
            hidePolygons(winterPolygons);
        }

        if (MapSettings.isSeaWarnOn()) {
            boolean loadRemote = showPolygons(seaPolygons);
            if (loadRemote) {
                loadSeaWarnings();
            }
        } else {
            hidePolygons(seaPolygons);
        }
    }

    // 全部隐藏的情况, 需要去加载
    private static boolean showPolygons(List<Polygon> polygons) {
        // Returns true for a null or empty list, which tells the caller to fetch. Otherwise it
        // makes every polygon visible and returns false.
        if (polygons == null || polygons.size() == 0) {
            return true;
        } else {
            for (Polygon polygon : polygons) {
                polygon.setVisible(true);
            }
            return false;
        }
    }

    /**
     * Removes the polygons from the map and empties the list, so the next show has to fetch again.
     * A null list is left alone.
     */
    private static void hidePolygons(List<Polygon> polygons) {
        if (polygons != null) {
            for (Polygon polygon : polygons) {
                polygon.setVisible(false);
                polygon.remove();
            }
            polygons.clear();
        }
    }

    /**
     * Builds sea polygons only if none exist when the reply arrives, so a second reply does not
     * draw a second set. An empty reply leaves the field null, and the next show fetches again.
     */
    private void loadSeaWarnings() {
        WeatherCore.getInstance().getWeatherModule().getSeaInfo(0, 0, 1,
                new HttpApiCallBack<WarnInfo>(null) {
                    @Override
                    public void onResult(int errorCode, String errorMsg, final WarnInfo data) {

                        if (errorCode == 0) {
                            if (MapFragment.this.seaPolygons == null || MapFragment.this.seaPolygons.size() == 0) {
                                MapFragment.this.seaPolygons = buildWarnPolygons(data.features, R.color.sea_polygon_fillcolor, "sea");
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as loadSeaWarnings, with the winter fill colour and the type "winter" stored on
     * each feature.
     */
    private void loadWinterWarnings() {
        WeatherCore.getInstance().getWeatherModule().getWinterInfo(
                new HttpApiCallBack<WarnInfo>(null) {
                    @Override
                    public void onResult(int errorCode, String errorMsg, final WarnInfo data) {

                        if (errorCode == 0) {
                            if (MapFragment.this.winterPolygons == null || MapFragment.this.winterPolygons.size() == 0) {
                                MapFragment.this.winterPolygons = buildWarnPolygons(data.features, R.color.winter_polygon_fillcolor, "winter");
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as loadSeaWarnings. Tropic warnings use the radar polygon fill colour, the one
     * storm polygons use.
     */
    private void loadTropicWarnings() {
        WeatherCore.getInstance().getWeatherModule().getTropicInfo(
                new HttpApiCallBack<WarnInfo>(null) {
                    @Override
                    public void onResult(int errorCode, String errorMsg, final WarnInfo data) {

                        if (errorCode == 0) {
                            if (MapFragment.this.tropicPolygons == null || MapFragment.this.tropicPolygons.size() == 0) {
                                MapFragment.this.tropicPolygons = buildWarnPolygons(data.features, R.color.radar_polygon_fillcolor, "tropic");
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as loadSeaWarnings, with the tornado fill colour and the type "tornado".
     */
    private void loadTornadoWarnings() {
        WeatherCore.getInstance().getWeatherModule().getTornadoInfo(
                new HttpApiCallBack<WarnInfo>(null) {
                    @Override
                    public void onResult(int errorCode, String errorMsg, final WarnInfo data) {

                        if (errorCode == 0) {
                            if (MapFragment.this.tornadoPolygons == null || MapFragment.this.tornadoPolygons.size() == 0) {
                                MapFragment.this.tornadoPolygons = buildWarnPolygons(data.features, R.color.tornado_polygon_fillcolor, "tornado");
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as loadSeaWarnings, with the flood fill colour and the type "flood".
     */
    private void loadFloodWarnings() {
        WeatherCore.getInstance().getWeatherModule().getFloodInfo(
                new HttpApiCallBack<WarnInfo>(null) {
                    @Override
                    public void onResult(int errorCode, String errorMsg, final WarnInfo data) {

                        if (errorCode == 0) {
                            if (MapFragment.this.floodPolygons == null || MapFragment.this.floodPolygons.size() == 0) {
                                MapFragment.this.floodPolygons = buildWarnPolygons(data.features, R.color.flood_polygon_fillcolor, "flood");
                            }
                        }
                    }
                });
    }

    /**
     * Turns warning features into clickable map polygons and skips any geometry other than Polygon
     * and MultiPolygon. Returns null for a null or empty feature list, which callers treat as not
     * loaded.
     */
    public final List<Polygon> buildWarnPolygons(List<FeaturesWarn> features, int fillColorRes, String type) {
        if (features != null && features.size() != 0) {
            List<Polygon> polygons = new ArrayList<>();
            for (FeaturesWarn current : features) {
                if (current.geometry.type.equals("MultiPolygon")) {
                    Polygon polygon = buildMultiPolygon(current, fillColorRes, R.color.transparent, type);
                    polygons.add(polygon);
                } else if (current.geometry.type.equals("Polygon")) {
                    Polygon polygon = buildPolygon(current, fillColorRes, R.color.transparent, type);
                    polygons.add(polygon);
                }
            }
            return polygons;
        }
        return null;
    }

    /**
     * Draws only the first ring of the feature, reading points as longitude then latitude. The
     * outline is transparent and the fill comes from fillColorRes. The feature gets its type
     * string and is attached as the tag, so a tap opens the warning panel. z-index 1 puts it above
     * storm shapes at 0.8 and 0.85.
     */
    private Polygon buildPolygon(FeaturesWarn current, int fillColorRes, int line_color, String type) {
        List<List<Double>> ring = ((List<List<List<Double>>>) current.geometry.coordinates).get(0);
        PolygonOptions polygonOptions = new PolygonOptions();
        for (int k = 0; k < ring.size(); k++) {
            List<Double> point = ring.get(k);
            polygonOptions.add(new LatLng(point.get(1), point.get(0)));
        }

        polygonOptions.strokeWidth(strokeWidth);
        polygonOptions.fillColor(getResources().getColor(fillColorRes));
        current.featuresType = type;
        Polygon polygon = googleMap.addPolygon(polygonOptions.strokeColor(getResources().getColor(R.color.transparent)));
        polygon.setClickable(true);
        polygon.setTag(current);
        polygon.setZIndex(1f);
        return polygon;
    }

    /**
     * Uses only the first ring of the first polygon in the MultiPolygon; otherwise it draws like
     * buildPolygon.
     */
    private Polygon buildMultiPolygon(FeaturesWarn current, int fillColorRes, int line_color, String type) {
        List<List<Double>> ring = ((List<List<List<List<Double>>>>) current.geometry.coordinates).get(0).get(0);
        PolygonOptions polygonOptions = new PolygonOptions();
        List<LatLng> points = new ArrayList<>();
        for (int k = 0; k < ring.size(); k++) {
            List<Double> point = ring.get(k);
            points.add(new LatLng(point.get(1), point.get(0)));
        }

        polygonOptions.addAll(points);
        polygonOptions.strokeWidth(strokeWidth);
        polygonOptions.fillColor(getResources().getColor(fillColorRes));
        current.featuresType = type;
        Polygon polygon = googleMap.addPolygon(polygonOptions.strokeColor(getResources().getColor(R.color.transparent)));
        polygon.setClickable(true);
        polygon.setTag(current);
        polygon.setZIndex(1f);
        return polygon;
    }

    /**
     * Runs only with an active pro plan and turns on layers by subscription source. subsType 16 or
     * 17 enables storms and lightning, and 40 enables wildfire. Any other value keeps storms and
     * lightning if either was on, keeps wildfire if it was on, and otherwise enables storms and
     * lightning. It then drops the hint rotation and selects the extended radarFcst source.
     */
    public final void resetForVip() {
        if (!WeatherUtils.isProActive()) {
            return;
        }

        if (subsType == 17 || subsType == 16) {
            // Lightning is refreshed after storms; both switches end up on, and each refresh
            // switches wildfire off.
            MapSettings.setHurricaneOn(true);
            refreshTyphoon();
            MapSettings.setLightningOn(true);
            refreshLightning();
        } else if (subsType == 40) {
            MapSettings.setWildFireOn(true);
            refreshWildFire();
        } else {
            if (MapSettings.isHurricaneOn() || MapSettings.isLightningOn()) {
                MapSettings.setHurricaneOn(true);
                refreshTyphoon();
                MapSettings.setLightningOn(true);
                refreshLightning();
            } else if (MapSettings.isWildFireOn()) {
                MapSettings.setWildFireOn(true);
                refreshWildFire();
            } else {
                MapSettings.setHurricaneOn(true);
                refreshTyphoon();
                MapSettings.setLightningOn(true);
                refreshLightning();
            }

        }

        mapPredictionLayout.setVisibility(View.GONE);
        whiteLine.setVisibility(View.GONE);

        if (hintTimer != null) {
            hintTimer.cancel();
        }
        if (hintTask != null) {
            hintTask.cancel();
        }
        for (int i = 0; i < bottomInfos.size(); i++) {
            RadarBottomInfo radarBottomInfo = bottomInfos.get(i);
            if (radarBottomInfo.id == 0) {
                // Only the first id 0 entry is removed, which is the single hint entry the hint
                // task keeps.
                synchronized (this) {
                    bottomInfos.remove(radarBottomInfo);
                }
                bottomAdapter.setData(bottomInfos);
                break;
            }
        }
        bottomAdapter.clear();
        // Source 4 maps to radarFcst in reloadRadar. The posted MapSetRefreshEvent sees the new
        // source and reloads the radar.
        MapSettings.setRadarSource(4);
        MapSettings.setRadarFcstExtended(true);
        EventBus.getDefault().post(new MapSetRefreshEvent());

        refreshAdBanner();
    }

    /**
     * Resolves the stored style, where 0 follows the app's dark theme, and applies it. 1 gives the
     * light raw style, 2 the dark raw style with the night theme, and 3 satellite imagery. Other
     * values leave the map as it is but are still cached.
     */
    private void applyMapStyle() {
        mapStyleType = MapSettings.getMapStyle();
        if (mapStyleType == 0) {
            if (AppUtils.isCurrDarkTheme()) {
                mapStyleType = 2;
            } else {
                mapStyleType = 1;
            }
        }

        if (mapStyleType == 1) {
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.normal));
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            applyTheme(false);
        } else if (mapStyleType == 2) {
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.style_json));
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            applyTheme(true);
        } else if (mapStyleType == 3) {
            googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            applyTheme(false);
        }
    }

    /**
     * Tints the play or pause icon for the current theme and records the state in playing. It does
     * nothing while the fragment has no host activity.
     */
    final void setPlayButton(boolean play) {
        if (getHostActivity() == null) {
            return;
        }
        if (play) {
            playIcon.setImageDrawable(DrawableUtils.tintDrawable(R.drawable.ic_pause, nightMode ? getResources().getColor(R.color.white_un_trans_80) : getResources().getColor(R.color.black_un_trans_70)));
            playing = true;
            return;
        }
        playIcon.setImageDrawable(DrawableUtils.tintDrawable(R.drawable.ic_play, nightMode ? getResources().getColor(R.color.white_un_trans_80) : getResources().getColor(R.color.black_un_trans_70)));
        playing = false;
    }

    /**
     * nightMode is set first, because the play icon and the rebuilt temperature markers both read
     * it.
     */
    private void applyTheme(boolean darkTheme) {
        if (getHostActivity() == null) {
            return;
        }

        nightMode = darkTheme;
        setPlayButton(playing);

        // The temperature markers carry theme colours baked into their bitmaps, so they are
        // rebuilt rather than recoloured.
        clearTempOverlays();
        refreshTempTiles();

        if (darkTheme) {
            appWidgetTopIcon.setImageDrawable(DrawableUtils.tintDrawable(R.drawable.ic_small_parts, getResources().getColor(R.color.white_un_trans_80)));
            titleBar.setBackgroundResource(R.drawable.bg_radar_top_titlebar_round8dp_night);
            radarColorLayout.setBackgroundResource(R.drawable.bg_radar_right_round10dp_night);
            radarFuncLayout.setBackgroundResource(R.drawable.bg_radar_round_200dp_night);
            radarCityManagerLayout.setBackgroundResource(R.drawable.bg_radar_round_200dp_night);
            btnRadarColorExpand.setImageResource(R.drawable.bg_radar_color_button_night);
            btnRadarColorExpand2.setImageResource(R.drawable.bg_radar_color_button_night);
            btnLocal.setImageDrawable(DrawableUtils.tintDrawable(R.drawable.ic_local, getResources().getColor(R.color.text_color_t1)));
            btnSearch.setImageDrawable(DrawableUtils.tintDrawable(R.drawable.ic_search, getResources().getColor(R.color.text_color_t1)));
            titleBarNowMark.setTextColor(getResources().getColor(R.color.white_un_trans_80));
            leftDescTitle.setTextColor(getResources().getColor(R.color.white_un_trans_80));
            leftDescRainWeak.setTextColor(getResources().getColor(R.color.white_un_trans_80));
            leftDescRainStrong.setTextColor(getResources().getColor(R.color.white_un_trans_80));
            leftDescSnowWeak.setTextColor(getResources().getColor(R.color.white_un_trans_80));
            leftDescSnowStrong.setTextColor(getResources().getColor(R.color.white_un_trans_80));
            leftDescMixWeak.setTextColor(getResources().getColor(R.color.white_un_trans_80));
            leftDescMixStrong.setTextColor(getResources().getColor(R.color.white_un_trans_80));
        } else {
            appWidgetTopIcon.setImageDrawable(DrawableUtils.tintDrawable(R.drawable.ic_small_parts, getResources().getColor(R.color.black_un_trans_70)));
            titleBar.setBackgroundResource(R.drawable.bg_radar_top_titlebar_round8dp_light);
            radarColorLayout.setBackgroundResource(R.drawable.bg_radar_right_round10dp_light);
            radarFuncLayout.setBackgroundResource(R.drawable.bg_radar_round_200dp_light);
            radarCityManagerLayout.setBackgroundResource(R.drawable.bg_radar_round_200dp_light);
            btnRadarColorExpand.setImageResource(R.drawable.bg_radar_color_button_light);
            btnRadarColorExpand2.setImageResource(R.drawable.bg_radar_color_button_light);
            btnLocal.setImageDrawable(DrawableUtils.tintDrawable(R.drawable.ic_local, getResources().getColor(R.color.black_un_trans_70)));
            btnSearch.setImageDrawable(DrawableUtils.tintDrawable(R.drawable.ic_search, getResources().getColor(R.color.black_un_trans_70)));
            titleBarNowMark.setTextColor(getResources().getColor(R.color.black_un_trans_70));
            leftDescTitle.setTextColor(getResources().getColor(R.color.black_un_trans_70));
            leftDescRainWeak.setTextColor(getResources().getColor(R.color.black_un_trans_70));
            leftDescRainStrong.setTextColor(getResources().getColor(R.color.black_un_trans_70));
            leftDescSnowWeak.setTextColor(getResources().getColor(R.color.black_un_trans_70));
            leftDescSnowStrong.setTextColor(getResources().getColor(R.color.black_un_trans_70));
            leftDescMixWeak.setTextColor(getResources().getColor(R.color.black_un_trans_70));
            leftDescMixStrong.setTextColor(getResources().getColor(R.color.black_un_trans_70));
        }
    }

    /**
     * Removes the temperature overlay and every marker group from the map, then empties the group
     * map.
     */
    private void clearTempOverlays() {
        if (tempTileOverlay != null) {
            tempTileOverlay.remove();
        }

        for (int i = 0; i < tempMarkersByZoom.size(); i++) {
            int key = tempMarkersByZoom.keyAt(i);
            ArrayList<Marker> markers = tempMarkersByZoom.get(key);
            for (Marker marker : markers) {
                marker.remove();
            }
        }
        tempMarkersByZoom.clear();
    }

    /**
     * Stops playback and shows the waiting dialog, with a 30-second fallback that hides it if
     * frames never arrive. It then maps the source to a type: 0 twcRadarMosaic, 1 sat, 2 satrad, 3
     * tempHourlyFcst, 4 radarFcst. Any other source starts no load.
     */
    private void reloadRadar() {
        radarSource = MapSettings.getRadarSource();

        synchronized (this) {
            stopPlay();
        }

        showWaitingDialog(R.string.msg_waiting, true);
        // Any earlier fallback is dropped, so the 30 seconds count from this reload.
        this.handler.removeCallbacks(waitRunnable);
        this.handler.postDelayed(waitRunnable, 30000);

        if (radarSource == 0) {
            loadRadarData("twcRadarMosaic");
        } else if (radarSource == 1) {
            loadRadarData("sat");
        } else if (radarSource == 2) {
            loadRadarData("satrad");
        } else if (radarSource == 3) {
            loadRadarData("tempHourlyFcst");
        } else if (radarSource == 4) {
            loadRadarData("radarFcst");
        }
    }

    private Runnable waitRunnable = new Runnable() {
        @Override
        public void run() {
            showWaitingDialog(R.string.msg_waiting, false);
        }
    };

    /**
     * 地图
     *
     * @param radarType
     */
    public final void loadRadarData(final String radarType) {
        // The reply handler below branches on this field.
        this.radarType = radarType;

        if (radarType.equals("twcRadarMosaic")) {
            UploadEventUtil.reportEvent("time_radar_start");
        } else if (radarType.equals("radarFcst")) {
            UploadEventUtil.reportEvent("forecast_radar_display");
            UploadEventUtil.reportEvent("rainfall_display");
        } else if (radarType.equals("tempHourlyFcst")) {
            UploadEventUtil.reportEvent("forecast_radar_display");
            UploadEventUtil.reportEvent("temperature_display");
        } else if (radarType.equals("sat")) {
            UploadEventUtil.reportEvent("satellite_display");
        } else if (radarType.equals("satrad")) {
            UploadEventUtil.reportEvent("radar_cloud_display");
        }

        // On success the retry count resets, and the decrypted key is kept for the tile providers.
        // On failure the same type is asked for again, up to 3 more times, so the fourth failure
        // in a row reports the failure event for the type.
        WeatherCore.getInstance().getWeatherModule().getInventorySeries(radarType, new HttpApiCallBack<InventoryInfo>(null) {
            @Override
            public void onResult(int errorCode, String errorMsg, InventoryInfo inventoryInfo) {
                if (errorCode == 0) {
                    retryCount = 0;
                    series = inventoryInfo.series;
                    mKey = AESUtil.getInstance().decrypt(inventoryInfo.key);

                    if (series != null) {
                        for (SeriesInfo info : series) {
                            LogUtils.debug("mSeries:" + TimeUtils.formatDate(getContext(), info.ts * 1000L));
                            if (info.fts != null) {
                                for (Long fts : info.fts) {
                                    LogUtils.debug("mSeries_fts:" + TimeUtils.formatDate(getContext(), fts * 1000L));
                                }
                            }
                        }
                    }

                    // An empty inventory ends the reply here; the old frames stay on the map.
                    if (series == null || series.size() == 0) {
                        return;
                    }
                } else {
                    if (retryCount < 3) {
                        retryCount++;
                        loadRadarData(radarType);
                    } else {
                        if (MapFragment.this.radarType.equals("twcRadarMosaic")) {
                            UploadEventUtil.reportEvent("time_radar_fail");
                        } else if (MapFragment.this.radarType.equals("radarFcst")) {
                            UploadEventUtil.reportEvent("rainfall_fail");
                            UploadEventUtil.reportEvent("forecast_radar_fail");
                        } else if (MapFragment.this.radarType.equals("tempHourlyFcst")) {
                            UploadEventUtil.reportEvent("forecast_radar_fail");
                            UploadEventUtil.reportEvent("temperature_fail");
                        } else if (MapFragment.this.radarType.equals("sat")) {
                            UploadEventUtil.reportEvent("satellite_display_fail");
                        } else if (MapFragment.this.radarType.equals("satrad")) {
                            UploadEventUtil.reportEvent("radar_cloud_fail");
                        }
                    }
                    return;
                }

                frameCount = MapSettings.getFrameCount();
                if (MapFragment.this.radarType.equals("twcRadarMosaic")) {
                    UploadEventUtil.reportEvent("time_radar_success");

                    // Radar types show the precipitation legend and hide the temperature scale
                    // icon.
                    radarColorLayout2.setVisibility(View.VISIBLE);
                    tempColorIcon.setVisibility(View.GONE);

                    if (series == null || series.size() == 0) {
                        return;
                    }

                    // The old overlays have their tile cache cleared and are removed before new
                    // frames are built.
                    for (RadarPlayMoudle radarFrame : radarFrames) {
                        radarFrame.overlay.clearTileCache();
                        radarFrame.overlay.remove();
                    }
                    radarFrames.clear();

                    // step is the series size divided by frameCount, and every step-th entry is
                    // taken until frameCount frames exist. With 60 entries and 10 frames, step is
                    // 6 and entries 0, 6, ..., 54 are taken. The list is then reversed, so
                    // playback runs from the last sampled entry to the first.
                    int step = series.size() / frameCount;
                    int count = 0;
                    for (int i = 0; i < series.size(); i = i + step) {
                        SeriesInfo seriesInfo = series.get(i);
                        RadarPlayMoudle frameModel = new RadarPlayMoudle();
                        frameModel.ts = seriesInfo.ts;

                        NormalTileProvider provider = new NormalTileProvider(frameModel.ts, MapFragment.this.radarType, MapFragment.this.mKey);
                        frameModel.overlay = googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(provider));
                        frameModel.overlay.setVisible(true);
                        frameModel.overlay.setTransparency(1f);
                        radarFrames.add(frameModel);

                        count++;
                        if (count == frameCount) {
                            break;
                        }
                    }
                    Collections.reverse(radarFrames);

                    // 动画
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onFramesReady();
                        }
                    }, 1000);

                } else if (MapFragment.this.radarType.equals("radarFcst")) {
                    UploadEventUtil.reportEvent("rainfall_success");
                    UploadEventUtil.reportEvent("forecast_radar_success");
                    radarColorLayout2.setVisibility(View.VISIBLE);
                    tempColorIcon.setVisibility(View.GONE);

                    if (series == null || series.size() == 0) {
                        return;
                    }

                    for (RadarPlayMoudle radarFrame : radarFrames) {
                        radarFrame.overlay.clearTileCache();
                        radarFrame.overlay.remove();
                    }
                    radarFrames.clear();
                    Long ts = series.get(0).ts;
                    // The forecast list of the first series entry is reversed in place before any
                    // frame is taken from it.
                    Collections.reverse(series.get(0).fts);

                    radarFcstExtended = MapSettings.isRadarFcstExtended();

                    // Extended mode takes frames from the start of the reversed list and stops
                    // after index 16, so it builds at most 17 frames. Otherwise frames are sampled
                    // with the same step rule as the radar types.
                    if (radarFcstExtended) {
                        for (int i = 0; i < series.get(0).fts.size(); i++) {
                            Long fts = series.get(0).fts.get(i);
                            RadarPlayMoudle frameModel = new RadarPlayMoudle();
                            frameModel.ts = ts;
                            frameModel.fts = fts;
                            SatradTileProvider provider = new SatradTileProvider(frameModel.ts, frameModel.fts, MapFragment.this.radarType, MapFragment.this.mKey);
                            frameModel.overlay = googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(provider));
                            frameModel.overlay.setTransparency(1f);
                            radarFrames.add(frameModel);

                            if (radarFcstExtended) {
                                if (i >= 16) {
                                    break;
                                }
                            } else {
                                if (i >= frameCount - 1) {
                                    break;
                                }
                            }
                        }
                    } else {
                        int step = series.get(0).fts.size() / frameCount;
                        int count = 0;
                        for (int i = 0; i < series.get(0).fts.size(); i = i + step) {
                            Long fts = series.get(0).fts.get(i);
                            RadarPlayMoudle frameModel = new RadarPlayMoudle();
                            frameModel.ts = ts;
                            frameModel.fts = fts;
                            SatradTileProvider provider = new SatradTileProvider(frameModel.ts, frameModel.fts, MapFragment.this.radarType, MapFragment.this.mKey);
                            frameModel.overlay = googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(provider));
                            frameModel.overlay.setTransparency(1f);
                            radarFrames.add(frameModel);
                            count++;
                            if (count == frameCount) {
                                break;
                            }
                        }
                    }
                    // 动画
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onFramesReady();
                        }
                    }, 2000);
                } else if (MapFragment.this.radarType.equals("tempHourlyFcst")) {
                    UploadEventUtil.reportEvent("forecast_radar_success");
                    UploadEventUtil.reportEvent("temperature_success");
                    // The temperature forecast hides both precipitation legends and shows the
                    // temperature scale icon.
                    radarColorLayout2.setVisibility(View.GONE);
                    radarColorParentLayout.setVisibility(View.GONE);

                    tempColorIcon.setVisibility(View.VISIBLE);
                    if (series == null || series.size() == 0) {
                        return;
                    }

                    for (RadarPlayMoudle radarFrame : radarFrames) {
                        radarFrame.overlay.clearTileCache();
                        radarFrame.overlay.remove();
                    }
                    radarFrames.clear();
                    Long ts = series.get(0).ts;
                    Collections.reverse(series.get(0).fts);

                    // the first 24 hourly frames, then one 2 hours later, then 15 frames 3 hours apart
                    for (int i = 0; i < 24; i++) {
                        RadarPlayMoudle frameModel = new RadarPlayMoudle();
                        frameModel.ts = ts;
                        Long fts = series.get(0).fts.get(i);
                        frameModel.fts = fts;
                        SatradTileProvider provider = new SatradTileProvider(frameModel.ts, frameModel.fts, MapFragment.this.radarType, MapFragment.this.mKey);
                        frameModel.overlay = googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(provider));
                        frameModel.overlay.setTransparency(1f);
                        radarFrames.add(frameModel);
                    }
                    // Indices taken from the reversed list: 0 to 23, then 25, then 28, 31 and so
                    // on up to 70, so 40 frames in all. The list must hold at least 71 entries.
                    int tsOffset = 2;
                    RadarPlayMoudle frameModel = new RadarPlayMoudle();
                    frameModel.ts = ts;
                    frameModel.fts = series.get(0).fts.get(23 + tsOffset);
                    SatradTileProvider provider = new SatradTileProvider(frameModel.ts, frameModel.fts, MapFragment.this.radarType, MapFragment.this.mKey);
                    frameModel.overlay = googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(provider));
                    frameModel.overlay.setTransparency(1f);
                    radarFrames.add(frameModel);

                    for (int i = 1; i <= 15; i++) {
                        tsOffset += 3;
                        RadarPlayMoudle frameModel1 = new RadarPlayMoudle();
                        frameModel1.ts = ts;
                        Long fts = series.get(0).fts.get(23 + tsOffset);
                        frameModel1.fts = fts;
                        SatradTileProvider provider1 = new SatradTileProvider(frameModel1.ts, frameModel1.fts, MapFragment.this.radarType, MapFragment.this.mKey);
                        frameModel1.overlay = googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(provider1));
                        frameModel1.overlay.setTransparency(1f);
                        radarFrames.add(frameModel1);
                    }

                    // 动画
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onFramesReady();
                        }
                    }, 3000);
                } else if (MapFragment.this.radarType.equals("sat")) {
                    UploadEventUtil.reportEvent("satellite_display_success");

                    // Satellite frames hide both legends and the temperature icon; they are
                    // sampled like radar frames.
                    radarColorLayout2.setVisibility(View.GONE);
                    radarColorParentLayout.setVisibility(View.GONE);

                    tempColorIcon.setVisibility(View.GONE);

                    if (series == null || series.size() == 0) {
                        return;
                    }

                    for (RadarPlayMoudle radarFrame : radarFrames) {
                        radarFrame.overlay.clearTileCache();
                        radarFrame.overlay.remove();
                    }
                    radarFrames.clear();

                    int step = series.size() / frameCount;
                    int count = 0;
                    for (int i = 0; i < series.size(); i = i + step) {
                        SeriesInfo seriesInfo = series.get(i);
                        RadarPlayMoudle frameModel = new RadarPlayMoudle();
                        frameModel.ts = seriesInfo.ts;
                        NormalTileProvider provider = new NormalTileProvider(frameModel.ts, MapFragment.this.radarType, MapFragment.this.mKey);
                        frameModel.overlay = googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(provider));
                        frameModel.overlay.setVisible(true);
                        frameModel.overlay.setTransparency(1f);
                        radarFrames.add(frameModel);
                        count++;
                        if (count == frameCount) {
                            break;
                        }

                    }
                    Collections.reverse(radarFrames);

                    // 动画
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onFramesReady();
                        }
                    }, 1000);
                } else if (MapFragment.this.radarType.equals("satrad")) {
                    UploadEventUtil.reportEvent("radar_cloud_success");
                    // Radar-with-cloud frames show the precipitation legend and are sampled like
                    // radar frames.
                    radarColorLayout2.setVisibility(View.VISIBLE);

                    tempColorIcon.setVisibility(View.GONE);

                    if (series == null || series.size() == 0) {
                        return;
                    }

                    for (RadarPlayMoudle radarFrame : radarFrames) {
                        radarFrame.overlay.clearTileCache();
                        radarFrame.overlay.remove();
                    }
                    radarFrames.clear();

                    int step = series.size() / frameCount;
                    int count = 0;
                    for (int i = 0; i < series.size(); i = i + step) {
                        SeriesInfo seriesInfo = series.get(i);
                        RadarPlayMoudle frameModel = new RadarPlayMoudle();
                        frameModel.ts = seriesInfo.ts;
                        NormalTileProvider provider = new NormalTileProvider(frameModel.ts, MapFragment.this.radarType, MapFragment.this.mKey);
                        frameModel.overlay = googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(provider));
                        frameModel.overlay.setVisible(true);
                        frameModel.overlay.setTransparency(1f);
                        radarFrames.add(frameModel);
                        count++;
                        if (count == frameCount) {
                            break;
                        }

                    }
                    Collections.reverse(radarFrames);

                    // 动画
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onFramesReady();
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Runs 1 s after a radar, sat or satrad load, 2 s after radarFcst and 3 s after
     * tempHourlyFcst. It starts playback from playIndex 0, since reloadRadar ran stopPlay, and
     * hides the waiting dialog.
     */
    private void onFramesReady() {
        startPlay();
        showWaitingDialog(R.string.msg_waiting, false);
    }

    /**
     * Applies settings changed elsewhere: each cached value is compared with the stored one, and
     * only the layers that differ are refreshed. Every call also tries to load an interstitial.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MapSetRefreshEvent event) {
        loadInterstitialAd();

        alpha = MapSettings.getRadarAlpha();

        // The stored style is resolved the same way applyMapStyle does it, so a change of app
        // theme under style 0 also restyles the map.
        int tempStyleType = MapSettings.getMapStyle();
        if (tempStyleType == 0) {
            if (AppUtils.isCurrDarkTheme()) {
                tempStyleType = 2;
            } else {
                tempStyleType = 1;
            }
        }

        if (tempStyleType != mapStyleType) {
            applyMapStyle();
        }

        // A new source or frame count reloads the radar frames.
        if (MapSettings.getRadarSource() != radarSource) {
            isAutoPlay = false;
            reloadRadar();
            isAutoPlay = true;
        }
        // A speed change with the same source restarts playback from the first frame at the new
        // interval.
        if (playSpeedType != MapSettings.getPlaySpeed() && MapSettings.getRadarSource() == radarSource) {
            synchronized (this) {
                stopPlay();
                startPlay();
            }
        }

        if (frameCount != MapSettings.getFrameCount() && MapSettings.getRadarSource() == radarSource) {
            isAutoPlay = false;
            reloadRadar();
            isAutoPlay = true;
        }

        // The extended-forecast switch matters only while source 4, radarFcst, is selected.
        if (radarFcstExtended != MapSettings.isRadarFcstExtended() && MapSettings.getRadarSource() == 4) {
            isAutoPlay = false;
            reloadRadar();
            isAutoPlay = true;
        }

        if (lightningEnabled != MapSettings.isLightningOn()) {
            refreshLightning();
        }

        if (wildFireEnabled != MapSettings.isWildFireOn()) {
            refreshWildFire();
        }

        if (currLocEnabled != ConfigMng.getMapSetCurrLoc()) {
            refreshCurrLocMarker();
        }

        if (tempTileEnabled != MapSettings.isTempLayerOn()) {
            refreshTempTiles();
        }

        if (hurricaneEnabled != MapSettings.isHurricaneOn()) {
            refreshTyphoon();
        }

        // With storm names off, every id 1 entry is removed, walking backwards so that removals do
        // not shift entries still to be visited.
        if (!MapSettings.isStormNamesOn()) {
            for (int i = bottomInfos.size() - 1; i >= 0; i--) {
                RadarBottomInfo radarBottomInfo = bottomInfos.get(i);
                if (radarBottomInfo.id == 1) {
                    synchronized (this) {
                        bottomInfos.remove(radarBottomInfo);
                    }
                }
            }

            if (getHostActivity() != null) {
                getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bottomAdapter.setData(bottomInfos);
                    }
                });
            }
        }

        // Each warning kind is handled only when its switch changed since the cached value. The
        // cache is updated before polygons are shown, fetched or removed.
        if (floodEnabled != MapSettings.isFloodWarnOn()) {
            floodEnabled = MapSettings.isFloodWarnOn();
            if (MapSettings.isFloodWarnOn()) {
                boolean loadRemote = showPolygons(floodPolygons);
                if (loadRemote) {
                    loadFloodWarnings();
                }
            } else {
                hidePolygons(floodPolygons);
            }
        }

        if (tornadoEnabled != MapSettings.isTornadoWarnOn()) {
            tornadoEnabled = MapSettings.isTornadoWarnOn();
            if (MapSettings.isTornadoWarnOn()) {
                boolean loadRemote = showPolygons(tornadoPolygons);
                if (loadRemote) {
                    loadTornadoWarnings();
                }
            } else {
                hidePolygons(tornadoPolygons);
            }
        }

        if (tropicEnabled != MapSettings.isTropicWarnOn()) {
            tropicEnabled = MapSettings.isTropicWarnOn();
            if (MapSettings.isTropicWarnOn()) {
                boolean loadRemote = showPolygons(tropicPolygons);
                if (loadRemote) {
                    loadTropicWarnings();
                }
            } else {
                hidePolygons(tropicPolygons);
            }
        }

        if (winterEnabled != MapSettings.isWinterWarnOn()) {
            winterEnabled = MapSettings.isWinterWarnOn();
            if (MapSettings.isWinterWarnOn()) {
                boolean loadRemote = showPolygons(winterPolygons);
                if (loadRemote) {
                    loadWinterWarnings();
                }
            } else {
                hidePolygons(winterPolygons);
            }
        }

        if (seaEnabled != MapSettings.isSeaWarnOn()) {
            seaEnabled = MapSettings.isSeaWarnOn();
            if (MapSettings.isSeaWarnOn()) {
                boolean loadRemote = showPolygons(seaPolygons);
                if (loadRemote) {
                    loadSeaWarnings();
                }
            } else {
                hidePolygons(seaPolygons);
            }
        }

        if (unusedFlag != MapSettings.isExtraWarnOn()) {
            unusedFlag = MapSettings.isExtraWarnOn();
        }
    }

    /**
     * Turns storms on and moves to the storm centre when one is already known. Otherwise it sets
     * cameraPending, and the storm load that refreshTyphoon starts makes the move.
     */
    public final void moveToTyphoonCenter() {
        MapSettings.setHurricaneOn(true);
        refreshTyphoon();

        if (typhoonCenter != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(typhoonCenter.get(1), typhoonCenter.get(0)), defaultZoom));
        } else {
            cameraPending = true;
        }
    }

    /**
     * Turning lightning on here also switches wildfire off inside refreshLightning.
     */
    public final void showLightning() {
        MapSettings.setLightningOn(true);

        refreshLightning();
    }

    /**
     * Collects the names of every bottom-bar entry, the hint entry included.
     */
    private Set<String> collectBottomNames() {
        Set<String> names = new HashSet<>();
        for (RadarBottomInfo bottomInfo : bottomInfos) {
            names.add(bottomInfo.name);
        }
        return names;
    }

    // lists the storms inside the visible map area in the bottom bar
    private void updateStormNames() {
        LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        Set<String> stormNames = new HashSet<>();
        for (TyphoonModel model : typhoonModels) {
            if (bounds.contains(model.latLng)) {
                stormNames.add(model.name);
            }
        }
        Set<String> shownNames = collectBottomNames();
        // If every storm in view is already listed, nothing changes, even when listed storms have
        // left the view. Otherwise the missing names are added as id 1 entries. With no storm in
        // view, all id 1 entries are removed.
        if (stormNames.size() > 0) {
            if (shownNames.containsAll(stormNames)) {
                return;
            }
            for (String name : stormNames) {
                if (!shownNames.contains(name)) {
                    RadarBottomInfo info = new RadarBottomInfo();
                    info.id = 1;
                    info.name = name;
                    bottomInfos.add(info);
                }
            }
        } else {
            for (int i = bottomInfos.size() - 1; i >= 0; i--) {
                RadarBottomInfo radarBottomInfo = bottomInfos.get(i);
                if (radarBottomInfo.id == 1) {
                    synchronized (this) {
                        bottomInfos.remove(radarBottomInfo);
                    }
                }
            }
        }
        if (getHostActivity() != null) {
            getHostActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bottomAdapter.setData(bottomInfos);
                }
            });
        }
    }

    /**
     * Maps the tapped hint text to subscription page arguments: the track hint opens with 2 and 7,
     * the rain hint with 4 and 15. The "more" hint, an empty text or an unknown text opens the
     * default page with 15.
     */
    private void openSubscribeByHint(TextView view) {
        String text = view.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            if (text.equals(getString(R.string.remove_txt_ads))) {
                SubscribePageActivity.start(getHostActivity(), false, 0, 15);
                return;
            }
            if (text.equals(getString(R.string.index_txt_forecast15))) {
                SubscribePageActivity.start(getHostActivity(), false, 1, 15);
                return;
            }
            if (!text.equals(getString(R.string.radar_txt_more))) {
                if (text.equals(getString(R.string.radar_txt_track))) {
                    SubscribePageActivity.start(getHostActivity(), false, 2, 7);
                    return;
                }
                if (text.equals(getString(R.string.radar_txt_severe))) {
                    SubscribePageActivity.start(getHostActivity(), false, 3, 15);
                    return;
                }
                if (text.equals(getString(R.string.radar_txt_rain))) {
                    SubscribePageActivity.start(getHostActivity(), false, 4, 15);
                    return;
                }
                if (text.equals(getString(R.string.radar_txt_assive))) {
                    SubscribePageActivity.start(getHostActivity(), false, 5, 15);
                    return;
                }
                if (text.equals(getString(R.string.radar_txt_weather))) {
                    SubscribePageActivity.start(getHostActivity(), false, 6, 15);
                    return;
                }
            }
        }
        SubscribePageActivity.start(getHostActivity(), 15);
    }

    /**
     * Acts only on the visible page while the city panel shows a PlaceItem. It opens the weekday
     * view with the place serialised as JSON and closes the panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final WeatherMapCityUpdateEvent event) {
        if (getUserVisibleHint()) {
            if (cityDetailView != null) {
                if (cityDetailView.getVisibility() == View.VISIBLE) {
                    if (cityDetailView.data != null) {
                        if (cityDetailView.data instanceof PlaceItem) {
                            WeekdayActivity.start(cityDetailView.getContext(), 0, true, GsonUtil.getInstance().toJson((PlaceItem) cityDetailView.data));
                            cityDetailView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Saves the panel's place, announces the addition, refreshes its forecast and shows the add
     * hint. A place equal to the current one also posts TempCityAddEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final WeatherMapCityAddEvent event) {
        if (cityDetailView != null && cityDetailView.data instanceof PlaceItem) {
            PlaceItem place = (PlaceItem) cityDetailView.data;
            WeatherCore.getInstance().getPlaceModule().addPlaceOnly(place);
            EventBus.getDefault().post(new CityAddSuccessEvent());
            cityDetailView.setVisibility(View.GONE);

            ForecastManager.getInstance().refreshForecast(place.id, place.geoPoint.x, place.geoPoint.y);

            EventBus.getDefault().post(new CityCalculateToastHintEvent(true));
            if (place.equals(WeatherCore.getInstance().getPlaceModule().getCurrItem())) {
                EventBus.getDefault().post(new TempCityAddEvent());
            }
        }
    }

    /**
     * Redraws the saved-place markers so the new city shows, and updates the sheet's collect state
     * if the sheet is open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CityAddSuccessEvent event) {
        refreshLocalMarkers();
        if (bottomWeatherView.getVisibility() == View.VISIBLE) {
            bottomWeatherView.refreshCollectState();
        }
    }

    /**
     * With both current weather and forecast, the open sheet shows them, or the open wildfire
     * panel gets the forecast. A missing part shows a network toast and the sheet's failed state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final WeatherMapCityWeatherInfoEvent event) {
        if (event.mCurrWeatherRs != null && event.mForecastRs != null) {
            if (bottomWeatherView.getVisibility() == View.VISIBLE) {
                bottomWeatherView.showWeather(event.mCurrWeatherRs, event.mForecastRs, event.lat, event.lon);
                // The collect guide, page 4, appears once, while no place is saved yet.
                if (CollectionUtils.isEmpty(WeatherCore.getInstance().getPlaceModule().getPlaceCacheList())
                        && !ConfigMng.isKeyRadarCityCollectGuide()) {
                    coverLayout.setVisibility(View.VISIBLE);
                    RadarGuideView radarGuideView = new RadarGuideView(getHostActivity());
                    coverLayout.removeAllViews();
                    radarGuideView.showGuideStep(4);
                    coverLayout.addView(radarGuideView);
                    ConfigMng.setKeyRadarCityCollectGuide(true);
                    ConfigMng.getInstance().commitSync();
                }
            } else if (wildFireDetailView.getVisibility() == View.VISIBLE) {
                wildFireDetailView.showForecast(event.mForecastRs, event.lat, event.lon);
            }
        } else {
            ToastUtils.showToast(R.string.we_toast_network);
            if (bottomWeatherView.getVisibility() == View.VISIBLE) {
                BottomWeatherView weatherView = bottomWeatherView;
                double lat = event.lat;
                double lon = event.lon;
                // A failed first load of the current place at the same coordinates is reported
                // once, and firstLoad is then cleared.
                if (weatherView.firstLoad && WeatherCore.getInstance().getPlaceModule().getCurrItem() != null
                        && weatherView.placeItem.equals(WeatherCore.getInstance().getPlaceModule().getCurrItem())
                        && lat == weatherView.lat && lon == weatherView.lon) {
                    weatherView.firstLoad = false;
                    UploadEventUtil.reportEvent("city_load_fail");
                }
                bottomWeatherView.showFailed(event.lat, event.lon);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final MapRequestLocResultEvent event) {
        // Without a place, the open sheet shows its failed state; a failed lookup adds a location
        // error toast. With a place, it goes to the open sheet or to the open wildfire panel.
        if (event.placeItem == null) {
            if (!event.isSuccess) {
                ToastUtils.showToast(R.string.location_error);
                if (bottomWeatherView.getVisibility() == View.VISIBLE) {
                    bottomWeatherView.showFailed(event.lat, event.lon);
                }
            } else {
                if (bottomWeatherView.getVisibility() == View.VISIBLE) {
                    bottomWeatherView.showFailed(event.lat, event.lon);
                } else if (wildFireDetailView.getVisibility() == View.VISIBLE) {

                }
            }
        } else {
            if (bottomWeatherView.getVisibility() == View.VISIBLE) {
                bottomWeatherView.showPlace(event.placeItem, 0, 0);
            } else if (wildFireDetailView.getVisibility() == View.VISIBLE) {
                wildFireDetailView.showPlace(event.placeItem, 0, 0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final MapRequestLocEvent event) {
        // Forwards a point lookup to the presenter, and the answer returns as
        // MapRequestLocResultEvent.
        getPresenter().locateOnMap(event.lat, event.lon);
    }

    /**
     * 城市切换
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PlaceSelectEvent event) {
        // The pin goes to the event's latitude and longitude, while the sheet uses the place's
        // geoPoint, so placeItem must not be null.
        LatLng latLng = new LatLng(event.lat, event.lon);
        if (cityMarker != null) {
            cityMarker.remove();
        }
        cityMarker = googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(DrawableUtils.getTintedScaledBitmap(R.drawable.ic_local_2, Color.parseColor("#2f80ed"), DensityUtil.dp2px(36), DensityUtil.dp2px(36)))).anchor(0.5f, 0.5f));

        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, defaultZoom));
        citySearchLayout.setVisibility(View.GONE);
        warningDetailView.setVisibility(View.GONE);
        lightningDetailView.setVisibility(View.GONE);
        typhoonDetailView.setVisibility(View.GONE);
        cityDetailView.setVisibility(View.GONE);
        wildFireDetailView.setVisibility(View.GONE);
        bottomWeatherView.setVisibility(View.VISIBLE);
        bottomWeatherView.showPlace(event.placeItem, event.placeItem.geoPoint.x, event.placeItem.geoPoint.y);
    }

    /**
     * The search guide, page 5, appears after the first collect and never again once its flag is
     * stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BottomViewCollectSuccessEvent event) {
        if (!ConfigMng.isKeyRadarCitySearchGuide()) {
            coverLayout.setVisibility(View.VISIBLE);
            RadarGuideView radarGuideView = new RadarGuideView(getHostActivity());
            coverLayout.removeAllViews();
            radarGuideView.showGuideStep(5);
            coverLayout.addView(radarGuideView);
            ConfigMng.setKeyRadarCitySearchGuide(true);
            ConfigMng.getInstance().commitSync();
        }
    }

    /**
     * 天气单位切换
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshFlagEvent event) {
        // Ignored for temp unit 0 and while the page is hidden. Otherwise the temperature markers
        // are rebuilt so their labels use the new unit: unit 1 prints Celsius, any other value
        // Fahrenheit.
        if (ConfigMng.getTempUnit() == 0) {
            return;
        }

        if (!getUserVisibleHint()) {
            return;
        }

        if (tempTileOverlay != null) {
            tempTileOverlay.remove();
        }

        for (int i = 0; i < tempMarkersByZoom.size(); i++) {
            int key = tempMarkersByZoom.keyAt(i);
            ArrayList<Marker> markers = tempMarkersByZoom.get(key);
            for (Marker marker : markers) {
                marker.remove();
            }
        }
        tempMarkersByZoom.clear();

        refreshTempTiles();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WeatherCityAlarmEvent event) {
        // Matches the alert to the sheet by exact double equality with the place's geoPoint. Any
        // alert in the list sets the active warning icon, and an empty list the plain one. The
        // sheet must hold a place with a geoPoint.
        if (event.alerts != null && bottomWeatherView.getVisibility() == View.VISIBLE) {
            BottomWeatherView weatherView = bottomWeatherView;
            AlertHeadlinesInfo alerts = event.alerts;
            double lat = event.lat;
            double lon = event.lon;
            if (lat == weatherView.placeItem.geoPoint.x && lon == weatherView.placeItem.geoPoint.y) {
                if (alerts != null && !CollectionUtils.isEmpty(alerts.list)) {
                    weatherView.warnIcon.setImageResource(R.drawable.ic_warning_1);
                    return;
                }
                weatherView.warnIcon.setImageResource(R.drawable.icon_weather_detail_top_warn);
            }
        }
    }

    /**
     * Success lets the radar start if nothing has started it yet. Failure shows one confirm dialog
     * for the life of this fragment: confirm opens feedback, and dismissing clears the reference.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WeatherDataResultEvent event) {
        if (event.isSuccess) {
            if (!radarInitialized) {
                initRadar();
            }
        } else {
            if (!failDialogShown) {
                if (warnDialog == null || !warnDialog.isShowing()) {
                    failDialogShown = true;
                    warnDialog = ConfirmDialog.show(getHostActivity(),
                            getString(R.string.radar_txt_failed),
                            getString(R.string.radar_txt_later1), getString(R.string.we_btn_unsupport1), getString(R.string.radar_txt_ok),
                            false);
                    if (warnDialog != null) {
                        warnDialog.listener = new ConfirmDialog.MessageDialogListener() {

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                FeedbackSettingActivity.start(getHostActivity());
                            }
                        };

                        warnDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                warnDialog = null;
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Pro users lose the VIP button and get resetForVip. Others get the ad area back and all three
     * hazard layers re-read from their settings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginTypeChangeEvent event) {
        if (WeatherUtils.isProActive()) {
            btnVip.setVisibility(View.GONE);
            resetForVip();
        } else {
            refreshAdBanner();
            btnVip.setVisibility(View.VISIBLE);
            refreshTyphoon();
            refreshWildFire();
            refreshLightning();
        }
    }

    /**
     * Rebuilds the ad area for the new plan and shows the VIP button only without an active pro
     * plan.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubscribeFinishEvent event) {
        refreshAdBanner();
        if (WeatherUtils.isProActive()) {
            btnVip.setVisibility(View.GONE);
        } else {
            btnVip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Like the login change, except that users without an active pro plan keep their hazard layers
     * as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegistSuccessEvent event) {
        if (WeatherUtils.isProActive()) {
            btnVip.setVisibility(View.GONE);
            resetForVip();
        } else {
            refreshAdBanner();
            btnVip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each event restarts the 5 s hide timer, so a burst of events keeps the hint up until 5 s
     * after the last one. The hint fades in over 800 ms only when hidden. An add shows the added
     * text with a tap-to-hide description; a removal shows the removed text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CityCalculateToastHintEvent event) {
        boolean add = event.isAdd;

        if (toastTimer != null) {
            toastTimer.cancel();
        }
        toastTimer = new Timer();
        // The timer fires on its own thread, so the hide animation is posted to the main thread
        // and skipped once the host activity is gone.
        toastTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getHostActivity() == null) {
                    return;
                }

                getHostActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (addSuccessHint.getVisibility() == View.VISIBLE) {
                            AnimationShowUtils.animate(addSuccessHint, AnimationShowUtils.AnimationState.STATE_HIDE, 800);
                        }
                    }
                });
            }
        }, 5000);

        if (addSuccessHint.getVisibility() == View.INVISIBLE || addSuccessHint.getVisibility() == View.GONE) {
            addSuccessHint.setVisibility(View.VISIBLE);
            AnimationShowUtils.animate(addSuccessHint, AnimationShowUtils.AnimationState.STATE_SHOW, 800);
        }
        if (add) {
            addSuccessHint.findViewById(R.id.removeSuccessContent).setVisibility(View.GONE);
            addSuccessHint.findViewById(R.id.addSuccessContent).setVisibility(View.VISIBLE);
            addSuccessHint.findViewById(R.id.addSuccessDesc).setVisibility(View.VISIBLE);
            addSuccessHint.findViewById(R.id.addSuccessDesc).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (addSuccessHint.getVisibility() == View.VISIBLE) {
                        AnimationShowUtils.animate(addSuccessHint, AnimationShowUtils.AnimationState.STATE_HIDE, 800);
                    }
                }
            });
        } else {
            addSuccessHint.findViewById(R.id.addSuccessContent).setVisibility(View.GONE);
            addSuccessHint.findViewById(R.id.addSuccessDesc).setVisibility(View.GONE);
            addSuccessHint.findViewById(R.id.removeSuccessContent).setVisibility(View.VISIBLE);
        }
    }
}
