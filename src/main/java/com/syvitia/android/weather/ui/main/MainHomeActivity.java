/*
 * Runs the app's main screen: it builds a one-page pager whose only page is the map fragment,
 * routes launch, push and notification intents to other screens, and reacts to EventBus events
 * posted elsewhere in the app. It also drives the purchase flow through a lazily created
 * PayManager, whose callbacks and the presenter's callbacks share the payItems and itemIds lists,
 * the checking and failure dialogs, and the addingCity flag. Persistent one-time flags live in
 * ConfigMng and are committed synchronously as soon as they change, so a hint shown once is not
 * shown again after a crash. onCreate registers EventBus and broadcast receivers, and onDestroy
 * unregisters them.
 */
package com.syvitia.android.weather.ui.main;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.appsinnova.android.weather.R;
import com.syvitia.android.ad.AdUtils;
import com.syvitia.android.ad.mode.IGoogleAdmob;
import com.syvitia.android.ad.view.AdSelfRewarded;
import com.syvitia.android.weather.AppHelper;
import com.syvitia.android.weather.ad.AdHelper;
import com.syvitia.android.weather.ad.AppOpenAdListener;
import com.syvitia.android.weather.ad.AppOpenAdCallback;
import com.syvitia.android.weather.anim.WeatherAnimView;
import com.syvitia.android.weather.anim.WeatherDrawable;
import com.syvitia.android.weather.desk_widget.AppWidgetManagerActivity;
import com.syvitia.android.weather.desk_widget.receiver.AppWidgetAutoAddReceiver;
import com.syvitia.android.weather.forecast.ForecastManager;
import com.syvitia.android.weather.pay.FcmPayAcitivty;
import com.syvitia.android.weather.pay.PayDialog;
import com.syvitia.android.weather.pay.PayManager;
import com.syvitia.android.weather.pay.SubscribePageActivity;
import com.syvitia.android.weather.pay.SubscribeRadarActivity;
import com.syvitia.android.weather.receiver.ShortCutAddReceiver;
import com.syvitia.android.weather.ui.feedback.FeedbackSettingActivity;
import com.syvitia.android.weather.ui.feedback.QuestionActivity;
import com.syvitia.android.weather.ui.login.RegistActivity;
import com.syvitia.android.weather.ui.main.fragment.ForecastWeatherDetailFragment;
import com.syvitia.android.weather.ui.main.fragment.MainPageFragment;
import com.syvitia.android.weather.ui.main.fragment.MapFragment;
import com.syvitia.android.weather.ui.main.model.AdStatusCheckEvent;
import com.syvitia.android.weather.ui.main.model.AppWidgetClickEvent;
import com.syvitia.android.weather.ui.main.model.IndexChangePageEvent;
import com.syvitia.android.weather.ui.main.model.LifeIndexDataUpdateEvent;
import com.syvitia.android.weather.ui.main.model.LifeIndexViewUpdateEvent;
import com.syvitia.android.weather.ui.main.model.LifeIndexViewUpdateRemoveEvent;
import com.syvitia.android.weather.ui.main.model.LockScreenTimeChangeEvent;
import com.syvitia.android.weather.ui.main.model.LoginTypeChangeEvent;
import com.syvitia.android.weather.ui.main.model.MapFullscreenEvent;
import com.syvitia.android.weather.ui.main.model.MapSetRefreshEvent;
import com.syvitia.android.weather.ui.main.model.OpenAdShowEvent;
import com.syvitia.android.weather.ui.main.model.PopRemoveAds;
import com.syvitia.android.weather.ui.main.model.PurchaseEvent;
import com.syvitia.android.weather.ui.main.model.RefreshEvent;
import com.syvitia.android.weather.ui.main.model.RefreshFlagEvent;
import com.syvitia.android.weather.ui.main.model.RefreshMainTopLocEvent;
import com.syvitia.android.weather.ui.main.model.RegistSuccessEvent;
import com.syvitia.android.weather.ui.main.model.RemoveLocHintEvent;
import com.syvitia.android.weather.ui.main.model.SearchCityChooseEvent;
import com.syvitia.android.weather.ui.main.model.SetIndexRefreshEvent;
import com.syvitia.android.weather.ui.main.model.ShowUnsupportedHintEvent;
import com.syvitia.android.weather.ui.main.model.SubscribeFinishEvent;
import com.syvitia.android.weather.ui.main.model.TempCityAddEvent;
import com.syvitia.android.weather.ui.main.model.WeatherAlarmEvent;
import com.syvitia.android.weather.ui.main.model.WeatherDetailShowEvent;
import com.syvitia.android.weather.ui.main.model.WeatherMapCityAddEvent;
import com.syvitia.android.weather.ui.main.model.WeatherTypeEvent;
import com.syvitia.android.weather.ui.main.model.WeatherUpdateEvent;
import com.syvitia.android.weather.ui.main.presenter.MainPresenter2;
import com.syvitia.android.weather.ui.main.presenter.MainPresenterImpl;
import com.syvitia.android.weather.ui.place.PlaceListActivity;
import com.syvitia.android.weather.ui.search.SearchActivity;
import com.syvitia.android.weather.ui.setting.RemindSettingActivity;
import com.syvitia.android.weather.ui.setting.SettingActivity;
import com.syvitia.android.weather.ui.setting.dialog.UpdateDialog;
import com.syvitia.android.weather.ui.weatherview.BadgeView;
import com.syvitia.android.weather.ui.weekday.WeekdayActivity;
import com.syvitia.android.weather.ui.widget.CommonWeatherBg;
import com.syvitia.android.weather.ui.widget.ConfirmDialog;
import com.syvitia.android.weather.ui.widget.ConfirmDialog2;
import com.syvitia.android.weather.ui.widget.PaymentDialog;
import com.syvitia.android.weather.ui.widget.UnsupportedHintListener;
import com.syvitia.android.weather.utils.CollectionUtils;
import com.syvitia.android.weather.utils.MapSettings;
import com.syvitia.android.weather.utils.ScreenUtils;
import com.syvitia.android.weather.utils.UploadEventUtil;
import com.syvitia.android.weather.utils.UserInfoHelper;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.common.AdUnitIds;
import com.syvitia.app.framework.util.ActivityStack;
import com.syvitia.app.framework.util.TimeUtils;
import com.syvitia.app.framework.util.ToastUtils;
import com.syvitia.app.framework.util.statusbar.StatusBarUtils;
import com.syvitia.app.framework.wl.error.ErrorHandler;
import com.syvitia.app.framework.wl.presenter.ActivityPresenter;
import com.syvitia.app.framework.wl.ui.BaseActivity;
import com.syvitia.app.framework.wl.ui.widget.IndexViewPager;
import com.syvitia.common.DeviceUtil;
import com.syvitia.common.GlobalFlags;
import com.syvitia.common.LogUtils;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.dao.model.AccountInfo;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.module.account.model.CurrWeatherRs;
import com.syvitia.weather.core.module.account.model.QuestionList;
import com.syvitia.weather.core.module.account.model.UserWealthInfo;
import com.syvitia.weather.core.module.model.PayItem;
import com.syvitia.weather.core.module.model.PayItemRs;
import com.syvitia.weather.core.module.model.PlaceItem;
import com.syvitia.weather.core.module.system.ConfigMng;
import com.syvitia.weather.core.module.system.RedCntModule;
import com.syvitia.weather.core.module.system.model.UpdateInfo;
import com.syvitia.weather.core.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainHomeActivity extends BaseActivity implements View.OnClickListener {
    public static long timestamp;
    public static boolean isAlive = false;
    /**
     * Read in the presenter's wealth callback: value 1 first opens the subscription page and later
     * the remove-ads offer once four hours have passed; value 2 opens the remove-ads offer at once
     * while the stored popup count is 0.
     */
    public static int homeIndex;
    public static int popup_status;

    private CommonWeatherBg weatherBackground;

    /**
     * The shortcut is offered only while the launcher holds none of the app's pinned shortcuts.
     */
    private static boolean canAddShortcut(Context context) {
        // The || short-circuits below API 26, where ShortcutManager does not exist, so the system
        // service is fetched only on releases that have it.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || context.getSystemService(ShortcutManager.class).getPinnedShortcuts().isEmpty();
    }

    private static void refreshCurrentActivity() {
        // Acts on whichever activity is on top of ActivityStack, which may not be this one, so
        // keep-screen-on settings follow the screen the user actually sees.
        if (ActivityStack.getInstance().getTopActivity() instanceof BaseActivity) {
            ((BaseActivity) ActivityStack.getInstance().getTopActivity()).refreshKeepScreenOn();
        }
    }

    private WeatherAnimView weatherAnimView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every step runs inside one try, so an exception is only logged and the steps after the
        // throwing one are skipped for this launch.
        try {
            isAlive = true;
            // The first-launch flag must be read here, before it is cleared further down, because
            // both flags depend on it; only a later launch queues the interstitial attempt in
            // onResume.
            if (ConfigMng.isFirstLaunch()) {//第一次启动
                showAdOnResume = false;
                notFirstLaunch = false;
            } else {
                showAdOnResume = true;
                notFirstLaunch = true;
            }
            // Status bar style and language are applied before super.onCreate and setContentView,
            // so they are in place before any view is inflated.
            setTranslucentStatusBar();
            AppHelper.initFinished = false;
            ConfigMng.initLanguageConfig(this);
            super.onCreate(savedInstanceState);
            // Sends a user who has this old-version hint set but no active pro state to the
            // subscription page before the main layout is built.
            if (ConfigMng.isKeyOldVersionNewUserSubsPop()) {
                if (!WeatherUtils.isProActive()) {
                    SubscribePageActivity.start(this, true, 0, 0);
                }
            }
            setContentView(R.layout.activity_main_center);
            adContainer = findViewById(R.id.layout_ad_view);
            weatherAnimView = findViewById(R.id.weatherAnimView);
            weatherBackground = findViewById(R.id.commonWeatherBg);
            //底部虚拟按键处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                View rootView =  findViewById(R.id.rl_content);
                // With a translucent bar layout, the content root is padded at the bottom by the
                // navigation bar height so nothing sits under the on-screen keys.
                rootView.setPadding(0,0,0, ScreenUtils.getNavigationBarHeight(this));
            }

            // The pin-shortcut offer runs at most once, from the second launch on; the hint flag
            // is saved before the request, so a declined or failed request is not retried.
            if (!ConfigMng.isFirstLaunch() && !ConfigMng.isShortcutHint()) {
                // The receiver listens for ACTION_CREATE_SHORTCUT, the same action the success
                // PendingIntent below broadcasts, so it hears when the launcher has pinned the
                // shortcut.
                if (shortCutReceiver == null) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(Intent.ACTION_CREATE_SHORTCUT);
                    shortCutReceiver = new ShortCutAddReceiver();
                    registerReceiver(shortCutReceiver, filter);
                }
                ConfigMng.setShortcutHint(true);
                ConfigMng.getInstance().commitSync();
                if (ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {
                    // Shortcut intents must carry an action, so ACTION_CREATE_SHORTCUT is set; the
                    // extra lets the loading screen know it was opened from the shortcut.
                    Intent intent = new Intent(this, LoadingActivity.class);
                    intent.putExtra("from", "shortcut");
                    intent.setAction(Intent.ACTION_CREATE_SHORTCUT);
                    ShortcutInfoCompat pinShortcutInfo = new ShortcutInfoCompat.Builder(this, "shortcutId")
                            .setIcon(IconCompat.createWithResource(this, R.drawable.ic_today_weather))
                            .setShortLabel(getString(R.string.we_txt_express_name)).setIntent(intent)
                            .build();
                    Intent pinnedShortcutCallbackIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
                    // FLAG_IMMUTABLE is given because recent Android releases require every
                    // PendingIntent to state its mutability.
                    PendingIntent successCallback = PendingIntent.getBroadcast(this, 0,
                            pinnedShortcutCallbackIntent, PendingIntent.FLAG_IMMUTABLE);
                    // Even when pinning is supported, the request is skipped if the launcher
                    // already holds a pinned shortcut of this app.
                    if (canAddShortcut(this)) {
                        ShortcutManagerCompat.requestPinShortcut(this, pinShortcutInfo,
                                successCallback.getIntentSender());
                    }
                }
            }
            cityAddHint = findViewById(R.id.cityAddHint);
            // One slot matches the adapter's count of one; slot 0 holds the map fragment the
            // adapter creates.
            pageFragments = new MainPageFragment[1];
            mainPager = findViewById(R.id.pager);
            pagerAdapter = new MainPageAdapter(getSupportFragmentManager());
            mainPager.setAdapter(pagerAdapter);
            // The animation offer appears only on devices reporting fewer than two cores, such as
            // a single-core device, and only if it was never shown before; on other devices the
            // else branch runs the bind check at once.
            if (!ConfigMng.isKeyShowAnimOpenHint() && Runtime.getRuntime().availableProcessors() < 2) {
                Bundle bundleInsurance = new Bundle();
                bundleInsurance.putString("bundle_title", getString(R.string.notice_txt_animation));
                bundleInsurance.putString("bundle_content", getString(R.string.we_txt_low));
                bundleInsurance.putString("bundle_cancel_btn_text", getString(R.string.we_txt_later));
                bundleInsurance.putString("bundle_confirm_btn_text", getString(R.string.we_txt_now));
                // The bundle is filled and read straight back; it only collects the four strings
                // passed to the dialog.
                ConfirmDialog messageDialog = ConfirmDialog.show(this, bundleInsurance.getString("bundle_title"), bundleInsurance.getString("bundle_content"), bundleInsurance.getString("bundle_confirm_btn_text"), bundleInsurance.getString("bundle_cancel_btn_text"), false);
                // If the dialog cannot be shown, no listener is set, so neither adShown nor the
                // account bind check runs on this path during this launch.
                if (messageDialog != null) {
                    messageDialog.listener = new ConfirmDialog.MessageDialogListener() {
                        @Override
                        public void onCancel() {
                            // Both buttons end by running the bind check and setting adShown, so
                            // the bind dialog waits until this dialog is answered.
                            checkOldUserBindHint();
                            adShown = true;
                        }

                        @Override
                        public void onConfirm() {
                            ConfigMng.setWeatherBgAnim(true);
                            ConfigMng.getInstance().commitSync();
                            // After enabling animation, the current weather code is posted as a
                            // WeatherTypeEvent so this activity's own handler swaps the background
                            // drawable without waiting for a refresh; a missing weather or code
                            // skips the post.
                            CurrWeatherRs currWeatherRs =
                                    WeatherCore.getInstance().getWeatherModule().getCurrPlaceWeatherLocal();
                            if (currWeatherRs != null) {
                                if (currWeatherRs.weather_code != null && currWeatherRs.weather_code.value != null) {
                                    EventBus.getDefault().post(new WeatherTypeEvent(currWeatherRs.weather_code.value));
                                }
                            }
                            ToastUtils.showToast(R.string.we_toast_success);
                            checkOldUserBindHint();
                            adShown = true;
                        }
                    };
                }
                // Saved whether or not the user answers, which keeps this offer to a single
                // showing.
                ConfigMng.setKeyShowAnimOpenHint(true);
                ConfigMng.getInstance().commitSync();
            } else {
                adShown = true;
                checkOldUserBindHint();
            }
            // Cleared only after the checks above have read it, so the shortcut and ad logic still
            // see this launch as the first.
            ConfigMng.setFirstLaunch(false);
            ConfigMng.getInstance().commitSync();
            LogUtils.d("时间Main3:" + System.currentTimeMillis());
            ((MainPresenter2) getPresenter()).loadData(true);
            ((MainPresenter2) getPresenter()).loadMinuteRain();
            ((MainPresenter2) getPresenter()).loadTyphoon();

            // The network check is skipped if the activity was destroyed while the loads above
            // were being started.
            if (!isDestroyed()) {
                ((MainPresenter2) getPresenter()).checkNetwork();
            }

            IntentFilter filter = new IntentFilter();
            // A custom action string is used, so only broadcasts sent with this exact action reach
            // the widget receiver.
            filter.addAction("com.syvitia.android.weather.desk_widget.receiver.AppWidgetAutoAddReceiver");
            appWidgetReceiver = new AppWidgetAutoAddReceiver();
            registerReceiver(appWidgetReceiver, filter);

            // Enables the @Subscribe handlers below; onDestroy unregisters.
            EventBus.getDefault().register(this);
            if (getIntent() != null) {
                // The launching intent is routed here with isFirst true; intents delivered later
                // arrive through onNewIntent with false.
                handleIntent(getIntent(), true);
            }

            LogUtils.d("当前语言:" + ConfigMng.getLanguageToServer());

            WeatherCore.getInstance().getWeatherModule().getQuestionInfo(new HttpApiCallBack(null) {
                @Override
                public void onResult(int errCode, String errMsg, Object object) {
                    QuestionList questionList = (QuestionList) object;
                    // Only a zero error code with a non-empty list stores the first question, in a
                    // static field on QuestionActivity.
                    if (errCode == 0 && questionList.list != null && questionList.list.size() > 0) {
                        QuestionActivity.firstQuestion = questionList.list.get(0);
                    }
                }
            });
            // A separate try keeps an ad preload failure local, so it is only logged.
            try {
                AppHelper.preloadAds();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("首页出问题了");
        }
    }

    /**
     * Supplies the pager's pages and keeps pageFragments pointing at the fragment instances the
     * pager really shows.
     */
    public class MainPageAdapter extends FragmentStatePagerAdapter {

        public MainPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            // With a count of one the pager asks only for position 0, which gets a MapFragment
            // stored in a MainPageFragment slot, so MapFragment must be a MainPageFragment
            // subtype; instances are cached so repeat calls return the same fragment.
            if (position != 0) {
                if (pageFragments[position] == null) {
                    pageFragments[position] = new MainPageFragment();
                }
            } else {
                if (pageFragments[position] == null) {
                    pageFragments[position] = new MapFragment();
                }
            }
            return pageFragments[position];
        }

        @Nullable
        @Override
        public Parcelable saveState() {
            // Returning null gives the pager no saved fragment states to restore later.
            return null;
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class may hand back a fragment it already tracks instead of calling
            // getItem, so the array is updated to whatever instance is returned.
            Object obj = super.instantiateItem(container, position);
            if (obj instanceof Fragment) {
                if (obj instanceof MainPageFragment) {
                    pageFragments[position] = (MainPageFragment) obj;
                }
            }
            return obj;
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

    private MainPageFragment[] pageFragments;
    private IndexViewPager mainPager;
    private MainPageAdapter pagerAdapter;
    private Handler mHandler = new Handler();

    private boolean searchCityChosen = false;//是否在搜索的时候选择城市

    private int lastBatteryStatus;

    /**
     * Set by the rain notification action in handleIntent; nothing in this class sets it back to
     * false.
     */
    private boolean rainNotification = false;

    private int currentIndex = -1;

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A repeat launch of the already running activity is routed with isFirst false.
            handleIntent(intent, false);
        }
    }

    private boolean showAdOnResume = false;
    private boolean notFirstLaunch = false;

    /**
     * Checks run in a fixed order: three actions return early, then push extras and popad codes
     * are handled, and the notification actions are reached only once the pager exists.
     */
    private void handleIntent(Intent intent, boolean isFirst) {

        String action = intent.getAction();
        // Without an action nothing is routed, not even the extras.
        if (action == null) {
            return;
        }
        if (action.equals("SubsDone")) {
            if (WeatherUtils.isProActive()) {
                String content = getString(R.string.premium_txt_rights1);
                ConfirmDialog.show(this, getString(R.string.remove_txt_congratulations),
                        content, getString(R.string.city_txt_got), "", true);
            }
            return;
        } else if (action.equals("LocOpen")) {
            // Slot 0 always holds the map fragment from the adapter, which is why the cast holds;
            // the fragment may not exist yet if onCreate did not reach the pager setup.
            if (pageFragments != null && pageFragments[0] != null) {
                ((MapFragment) pageFragments[0]).checkLocationPermission(true);
            }
            return;
        } else if (action.equals("enter_app_action_subs")) {
            //订阅页
            SubscribePageActivity.start(this, 29);
            return;
        }
        String enterType = intent.getStringExtra("enter_app_from_type");
        // The whole test reduces to enterType being exactly the push value: that value already
        // differs from the three others, and any other value fails the last check.
        if (enterType != null && !enterType.equals("enter_app_from_icon")
                && !enterType.equals("enter_app_from_notification")
                && !enterType.equals("enter_app_from_widget")
                && enterType.equals("enter_app_from_push")
                ) {
            String order_status = intent.getStringExtra("order_status");
            String product_id = intent.getStringExtra("product_id");
            String content = intent.getStringExtra("content");
            LogUtils.d("payInfo:" + order_status + "," + product_id + "," + content);
            String fcm_type = intent.getStringExtra("type");
            LogUtils.d("fcm_type:" + fcm_type);
            // Push type 1 shows the payment dialog at once, with mode 1 when side is the string 1
            // and mode 0 for anything else, including a missing side; the push id is reported
            // either way.
            if (fcm_type != null && fcm_type.equals("1")) {
                LogUtils.d("fcm_type:LifeLongAdActivity");
                String currency = intent.getStringExtra("currency");
                String price = intent.getStringExtra("price");
                String push_id = intent.getStringExtra("push_type");
                String side = intent.getStringExtra("side");
                if (side != null && side.equals("1")) {
                    PaymentDialog.show(this, currency, price, 1, fcm_type);
                } else {
                    PaymentDialog.show(this, currency, price, 0, fcm_type);
                }
                UploadEventUtil.reportEvent(push_id);
            } else if (fcm_type != null && fcm_type.equals("2")) {
                String currency = intent.getStringExtra("currency");
                String strPrice = intent.getStringExtra("price");
                String before_price = intent.getStringExtra("before_price");
                String after_price = intent.getStringExtra("after_price");
                String side = intent.getStringExtra("side");
                // Types 2 and 3 wait 1000 ms on a Handler bound to the main thread's looper, and
                // premium status is checked when the delay ends, so a purchase made in that second
                // suppresses the screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!WeatherUtils.isPremiumUser()) {//没有购买高级版才再弹窗
                            FcmPayAcitivty.launch(MainHomeActivity.this, currency, before_price,
                                    after_price, side, "2");
                        }
                    }
                }, 1000);
            } else if (fcm_type != null && fcm_type.equals("3")) {
                String currency = intent.getStringExtra("currency");
                String strPrice = intent.getStringExtra("price");
                String before_price = intent.getStringExtra("before_price");
                String after_price = intent.getStringExtra("after_price");
                String side = intent.getStringExtra("side");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!WeatherUtils.isPremiumUser()) {//没有购买高级版才再弹窗
                            FcmPayAcitivty.launch(MainHomeActivity.this, currency, before_price, after_price,
                                    side, "3");
                        }
                    }
                }, 1000);
            } else {
                // A push with no recognised type but a non-empty order status is treated as a tap
                // on an order message, so hasClicked is true.
                if (!TextUtils.isEmpty(order_status)) {
                    handleOrderStatus(order_status, product_id, content, true);
                }
            }
        } else if (enterType != null && (enterType.equals("enter_app_from_notification_activity")
                || enterType.equals("enter_app_from_high_notification"))) {

        } else if (enterType != null && enterType.equals("enter_app_from_rain_notification")) {

        }

        String dialogType = intent.getStringExtra("action");
        if (!TextUtils.isEmpty(dialogType)) {
            dialogType.equalsIgnoreCase("3");
        }

        if (action.equals("notification_action_popad")) {
            String popType = intent.getStringExtra("enter_app_from_popad");
            // Codes 00 to 03 and 05 to 07 do nothing; 04 opens the weekday screen, 08 the
            // subscription page, 09 the radar subscription, and 10 the widget manager or the
            // widget guide depending on whether a widget exists.
            if (popType != null && !popType.equals("00") && !popType.equals("01")
                    && !popType.equals("02") && !popType.equals("03")) {
                if (popType.equals("04")) {
                    WeekdayActivity.open(this, 0);
                } else if (!popType.equals("05") && !popType.equals("06") && !popType.equals("07")) {
                    if (popType.equals("08")) {
                        SubscribePageActivity.start(this);
                    } else if (popType.equals("09")) {
                        SubscribeRadarActivity.launch(this, false, 0);
                    } else if (popType.equals("10")) {
                        if (UserInfoHelper.hasAppWidget()) {
                            AppWidgetManagerActivity.start(this);
                        } else {
                            AppWidgetGuideActivity.start(this);
                        }
                    }
                }
            }
        }

        // A null pager means onCreate stopped before the pager setup, so the notification routing
        // below, which needs the map page, is skipped.
        if (mainPager == null) {
            return;
        }

        // 通知栏
        if (!action.equals("notification_action_weather")) {
            if (action.equals("notification_action_rain")) {
                rainNotification = true;
            } else if (!action.equals("notification_action_hour_forecast")) {
                if (action.equals("notification_action_to_remind_set")) {
                    RemindSettingActivity.open(this, 1);
                } else if (action.equals("notification_action_to_ongoing_remind_set")) {
                    SettingActivity.start(this);
                } else if (!action.equals("notification_action_to_daily")) {
                    if (action.equals("notification_action_to_lottery")) {
                        LotteryActivity.start(this);
                    } else if (action.equals("notification_action_to_typhoon_alert")) {
                        ((MapFragment) pagerAdapter.getItem(0)).moveToTyphoonCenter();
                    } else if (action.equals("notification_action_to_lightning_alert")) {
                        ((MapFragment) pagerAdapter.getItem(0)).showLightning();
                    }
                }
            }
        }
        LogUtils.d("收到的通知栏action:" + action);
    }

    /**
     * The previous status is read before the new one is saved, because several branches depend on
     * the transition. Example: saved 3, new 0, not from a click, so the update dialog appears and
     * its confirm only closes it. From a click, statuses 2, 3 and 4 open the store page directly.
     * Status 1 is only saved.
     */
    final void handleOrderStatus(String order_status, String product_id, String content, boolean hasClicked) {
        String current_order_status = ConfigMng.getKeyUserOrderStatus();
        ConfigMng.setKeyUserOrderStatus(order_status);
        ConfigMng.getInstance().commitSync();
        // For status 0 a dialog appears only when the previous status was 1, 3 or 4 and the call
        // did not come from a click; otherwise the saved status changes without any visible
        // result.
        if (order_status.equals("0")) {
            if (TextUtils.isEmpty(content)) {
                content = getString(R.string.premium_txt_updated);
            }
            String positiveBtn = getString(R.string.search_txt_determine);
            if (current_order_status.equals("1") || current_order_status.equals("3") || current_order_status.equals("4")) {
                if (hasClicked) {
                    return;
                }
                showOrderDialog(content, positiveBtn, "0", product_id, true);
            }
        } else if (order_status.equals("1")) {
            return;
        } else if (order_status.equals("2")) {
            String positiveBtn = getString(R.string.premium_btn_set);
            if (TextUtils.isEmpty(content)) {
                content = getString(R.string.account_txt_prevent);
            }
            if (hasClicked) {
                openSubscriptionPage(product_id);
                return;
            }
            // Passing false for the last argument makes the dialog's confirm open the store
            // subscription page for this product.
            showOrderDialog(content, positiveBtn, order_status, product_id, false);

        } else if (order_status.equals("3")) {
            String positiveBtn = getString(R.string.premium_btn_set);
            if (TextUtils.isEmpty(content)) {
                content = getString(R.string.premium_txt_payment);
            }
            if (hasClicked) {
                openSubscriptionPage(product_id);
                return;
            }
            showOrderDialog(content, positiveBtn, order_status, product_id, false);
        } else if (order_status.equals("4")) {
            // redirect is true only when the previous status was 3; it then gets the confirm
            // button and makes confirm just close the dialog instead of opening the store page.
            boolean redirect = false;
            String positiveBtn = getString(R.string.premium_btn_set);
            if (TextUtils.isEmpty(content)) {
                if (current_order_status.equals("3")) {
                    content = getString(R.string.subscription_txt_stop2);
                    redirect = true;
                    positiveBtn = getString(R.string.search_txt_determine);
                } else {
                    // The expiry time is kept in seconds and multiplied by 1000 for the formatter,
                    // so 1,700,000,000 becomes 1,700,000,000,000 ms; the long suffix keeps the
                    // product from overflowing int.
                    UserWealthInfo userWealthInfo = WeatherCore.getInstance().getUserModule().getCurrWealthInfo();
                    content = getString(R.string.premium_txt_expire,
                            TimeUtils.formatDate(this, userWealthInfo.pro_expire_time * 1000L));
                }
            } else {
                if (current_order_status.equals("3")) {
                    redirect = true;
                    positiveBtn = getString(R.string.search_txt_determine);
                }
            }
            // From a click, status 4 opens the store page whatever the previous status was; only
            // the dialog path depends on it.
            if (current_order_status.equals("3")) {
                if (hasClicked) {
                    openSubscriptionPage(product_id);
                    return;
                }
            } else {
                if (hasClicked) {
                    openSubscriptionPage(product_id);
                    return;
                }
            }
            showOrderDialog(content, positiveBtn, order_status, product_id, redirect);
        }
    }

    private void openSubscriptionPage(String product_id) {
        // Opens the store's subscription management page filtered to this product id and this
        // app's package; NEW_TASK lets the store open as its own task.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account" +
                "/subscriptions?sku=" + product_id + "&package=" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The last parameter does two things: it is passed to ConfirmDialog.show as its final flag,
     * and on confirm, statuses 2, 3 and 4 open the store page only when it is false.
     */
    private void showOrderDialog(String content, String positiveBtn, String order_status,
                                 String product_id, boolean hasClicked) {
        ConfirmDialog confirmDialog =
                ConfirmDialog.show(this, null,
                        content, positiveBtn, getString(R.string.we_txt_cancel),
                        hasClicked);
        if (confirmDialog != null) {
            confirmDialog.listener = new ConfirmDialog.MessageDialogListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                            if (order_status.equals("3")
                                    || order_status.equals("2")
                                    || order_status.equals("4")) {
                                if (!hasClicked) {
                                    openSubscriptionPage(product_id);
                                }
                            } else {
                                // Status 0 takes no action on confirm, so confirming just closes
                                // the dialog.
                                order_status.equals("0");
                            }
                }
            };
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        int themeId = MapSettings.getThemeId();
        // Theme 0 follows the system: a dark system theme gives 2 and a light one gives 1. Theme 1
        // uses dark status bar icons on a light bar; themes 2 and 3 use light icons.
        if (themeId == 0) {
            themeId = AppUtils.isCurrDarkTheme() ? 2 : 1;
        }
        if (themeId == 1) {
            StatusBarUtils.setLightMode(this, true);
        } else if (themeId == 2) {
            StatusBarUtils.setLightMode(this, false);
        } else if (themeId == 3) {
            StatusBarUtils.setLightMode(this, false);
        }
        getPresenter();
        if (ConfigMng.getTimeRemindOpenStatus()) {
            LogUtils.d("上报时间:" + ConfigMng.getRemindTimeUploadTime() + "," + System.currentTimeMillis());
            // 24 * 60 * 60 * 1000 is 86,400,000 ms; once that much time has passed since the
            // stored time, the stored time moves to now and is saved.
            if (System.currentTimeMillis() - ConfigMng.getRemindTimeUploadTime() >= 24 * 60 * 60 * 1000) {
                LogUtils.d("符合上报");
                ConfigMng.setRemindTimeUploadTime(System.currentTimeMillis());
                ConfigMng.getInstance().commitSync();
            }
        }
        // Registered once and kept until onDestroy, so battery changes keep arriving while the
        // activity is paused; the battery broadcast is sticky, so registering delivers the current
        // status at once.
        if (batteryReceiver == null) {
            batteryReceiver = new BatteryStatusReceiver();
            IntentFilter batFilter = new IntentFilter();
            batFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryReceiver, batFilter);
        }

        // The flag is cleared on the first resume, so the launch interstitial is tried at most
        // once for each onCreate, and never on the first launch.
        if (showAdOnResume) {
            showAdOnResume = false;
            if (!WeatherUtils.isPremiumUser()) {
                // The ad must already be loaded before the show path starts; premium status is
                // checked again when the load callback fires, in case it changed meanwhile.
                if (!AdUtils.getInstance().isLoadedAd(AdUnitIds.interstitialAd)) {
                    LogUtils.d("没有加载成功插页");
                } else {
                    LogUtils.d("已经加载成功插页了");
                    AdHelper.loadInterstitialAd(getApplicationContext(),AdUnitIds.interstitialAd,true,1, new IGoogleAdmob() {
                        @Override
                        public void onUserEarnedReward(int type, int unit, int amount) {

                        }

                        @Override
                        public void onAdmobPreLoaded(int type, String code, int level) {

                        }

                        @Override
                        public void loadAdSuccess(int type, int unit) {
                            if (!WeatherUtils.isPremiumUser()) {//不是高级版才显示广告
                                AdUtils.getInstance().showInterstitialAd(AdUnitIds.interstitialAd, null);
                            }
                        }

                        @Override
                        public void loadAdFail(int type, int unit, int errorCode) {

                        }

                        @Override
                        public void initAdFail(int type, int unit, int errorCode) {
                            // An ad SDK init failure triggers another app-level init instead of a
                            // retry of this ad.
                            AppHelper.initAds(getApplicationContext());
                        }

                        @Override
                        public void close(int type, int unit) {
                            LogUtils.d("关闭了插页 启动");
                            // The current time is divided by 1000 to pass seconds. Example: the
                            // first close sets the count to 1; the next close, on a day other than
                            // the stored hint day, opens the subscription page and resets the
                            // count to 0.
                            if (ConfigMng.getKeyCloseInterAdCount() > 0
                                    && !TimeUtils.isSameDay(System.currentTimeMillis() / 1000, ConfigMng.getKeyRemoveDialogHintTime())) {
                                SubscribePageActivity.start(MainHomeActivity.this, 0, -1);
                                ConfigMng.setKeyCloseInterAdCount(0);
                            } else {
                                ConfigMng.setKeyCloseInterAdCount(1);
                            }
                            ConfigMng.getInstance().commitSync();
                        }

                        @Override
                        public void onClickedAd(int type, int unit) {

                        }

                        @Override
                        public void onShowAd(int type, int unit) {

                        }

                        @Override
                        public void onNativeAdOpen(int unit) {

                        }

                        @Override
                        public void closeRewarded(AdSelfRewarded adSelfRewarded, boolean watchSuccess) {

                        }
                    });
                }
            }
        }
    }

    /**
     * The radar guide flag is set on every call. The bind dialog appears only for a premium user
     * without an account whose old-user bind flag is still set, and that flag is cleared so it
     * shows once.
     */
    final void checkOldUserBindHint() {
        ConfigMng.setKeyRadarGuideHintPop(true);
        ConfigMng.getInstance().commitSync();
        AccountInfo accountInfo = WeatherCore.getInstance().getCurrAccountInfo();
        if (ConfigMng.isKeyOldUserUpdateSubsBindHint() && WeatherUtils.isPremiumUser() && accountInfo == null) {
            showBindAccountDialog(true);
            ConfigMng.setKeyOldUserUpdateSubsBindHint(false);
            ConfigMng.getInstance().commitSync();
        }
    }

    private BadgeView badgeView = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddCity://城市加号点击
                // Up to four saved cities add straight away; at five or more, only pro users add
                // directly. For others the plans are fetched, and the first one with power type 2
                // and month type 1 starts the yearly subscription purchase, flagged as an add-city
                // purchase with event code 13.
                if (WeatherCore.getInstance().getPlaceModule().getPlaceCacheList().size() >= 5) {
                    if (!(WeatherUtils.isProActive())) {
                        // Marks a pending add so that the subscribe-finish handler or a rewarded
                        // ad can add the city once the user pays or watches the ad.
                        addingCity = true;
                        WeatherCore.getInstance().getAdModule().getPayItems(new HttpApiCallBack(getLifecycleBinder()) {
                            @Override
                            public void onResult(int errCode, String errMsg, Object object) {
                                PayItemRs payItemRs = (PayItemRs) object;
                                if (errCode == 0 && payItemRs != null) {
                                    if (!CollectionUtils.isEmpty(payItemRs.list)) {
                                        for (int i = 0; i < payItemRs.list.size(); i++) {
                                            PayItem payItem = payItemRs.list.get(i);
                                            if (payItem.power_type == 2 && payItem.month_type == 1) {
                                                LogUtils.d("调用initPay");
                                                startPurchase("pw.vip.year.subsc2", true, true, -1, 13);
                                                return;
                                            }
                                        }
                                    }
                                } else {
                                    // Only a request error clears the pending add; a successful
                                    // reply with no matching plan leaves it set.
                                    addingCity = false;
                                    ErrorHandler.handleError(errCode);
                                }
                            }
                        });
                        // This limit toast is shown immediately, before the plan request answers.
                        ToastUtils.showToast(getString(R.string.city_txt_only, "5"));
                    } else {
                        ((MainPresenter2) getPresenter()).addCity(((MainPresenter2) getPresenter()).getCurrItem());
                        ToastUtils.showToast(getString(R.string.search_toast_sucess));
                    }
                } else {
                    ((MainPresenter2) getPresenter()).addCity(((MainPresenter2) getPresenter()).getCurrItem());
                    ToastUtils.showToast(getString(R.string.search_toast_sucess));
                }
                // The add-city hint is hidden whatever branch ran.
                cityAddHint.setVisibility(View.GONE);
                break;
            case R.id.btnBackCity://城市回退点击
                WeatherCore.getInstance().getPlaceModule().revertCurrItem();
                cityAddHint.setVisibility(View.GONE);
                break;
            case R.id.fl_share:
                // Clears the widget hint badge before opening the widget manager or the widget
                // guide.
                WeatherCore.getInstance().getRedCntModule().setDeviceRedcnt(
                        RedCntModule.KEY_APPWIDGET_HINT, false);
                if (UserInfoHelper.hasAppWidget()) {
                    AppWidgetManagerActivity.start(MainHomeActivity.this);
                } else {
                    AppWidgetGuideActivity.start(MainHomeActivity.this);
                }
                break;
            case R.id.fl_user:
                RadarActivity.start(MainHomeActivity.this);
                break;
            case R.id.tv_city:
                PlaceListActivity.start(this);
                break;
            case R.id.fl_search:// 搜索
                SearchActivity.start(this);
                break;
            case R.id.fl_menu:
                break;
            case R.id.fl_vip://订阅
                SubscribePageActivity.start(this, 20);
                break;
            default:
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private BatteryStatusReceiver batteryReceiver;
    private ShortCutAddReceiver shortCutReceiver;
    private AppWidgetAutoAddReceiver appWidgetReceiver;

    /**
     * Runs a keep-screen-on refresh only when the charging status changes, since the battery
     * broadcast also fires for level and temperature changes.
     */
    final class BatteryStatusReceiver extends BroadcastReceiver {

        private BatteryStatusReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            // lastBatteryStatus starts at 0 and BatteryManager status values start at 1, so the
            // sticky broadcast delivered at registration always causes one refresh.
            if (status != lastBatteryStatus) {
                refreshCurrentActivity();
                lastBatteryStatus = status;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isAlive = false;
        EventBus.getDefault().unregister(this);
        // Each receiver is unregistered only if it was created; the shortcut receiver exists only
        // on launches where the pin offer ran.
        if (shortCutReceiver != null) {
            MainHomeActivity.this.unregisterReceiver(shortCutReceiver);
        }
        if (appWidgetReceiver != null) {
            MainHomeActivity.this.unregisterReceiver(appWidgetReceiver);
        }
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LockScreenTimeChangeEvent lockTimeChangeEvent) {
        // Timers are restored first so the top activity's refresh reads the new lock-screen time.
        AppHelper.restoreKeepScreenOnTimers();
        refreshCurrentActivity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AppWidgetClickEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IndexChangePageEvent changePageEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LifeIndexDataUpdateEvent lifeIndexDataUpdateEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WeatherDetailShowEvent event) {
        // The static place item works as an open-sheet guard: while it is non-null, further detail
        // events are ignored. It is set before show so the sheet can read it.
        if (ForecastWeatherDetailFragment.placeItem == null) {
            ForecastWeatherDetailFragment.placeItem = event.placeItem;
            ForecastWeatherDetailFragment bottomSheetDialog = new ForecastWeatherDetailFragment();
            bottomSheetDialog.show(getSupportFragmentManager(), "bottomSheetDialog");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LifeIndexViewUpdateEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LifeIndexViewUpdateRemoveEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MapFullscreenEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PopRemoveAds event) {
        // Premium users never see the remove-ads offer.
        if (!WeatherUtils.isPremiumUser()) {
            showRemoveAdsPopup("");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MapSetRefreshEvent event) {
        LogUtils.d("接收到地图刷新");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginTypeChangeEvent event) {
        // Ad status is rechecked only when an account is now signed in.
        if (WeatherCore.getInstance().getCurrAccountInfo() != null) {
            EventBus.getDefault().post(new AdStatusCheckEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegistSuccessEvent event) {
        WeatherCore.getInstance().getCurrAccountInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshMainTopLocEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SearchCityChooseEvent event) {
        searchCityChosen = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PurchaseEvent event) {
        // Without a network only a toast appears. Only events from view position 0 start a
        // purchase, and the perpetual license id is bought as a one-time item while every other id
        // is bought as a subscription.
        if (!DeviceUtil.isNetworkConnected(this)) {
            ToastUtils.showToast(R.string.we_toast_network);
            return;
        }
        if (event.viewPos == 0) {
            startPurchase(event.subsId, !event.subsId.equals("removeads.perpetual.license"), false, event.detailTypePos, event.eventType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemoveLocHintEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshFlagEvent event) {
        if (pageFragments == null) {
            return;
        }
        // Marks every page that exists; null slots for pages never built are skipped.
        for (MainPageFragment fragment : pageFragments) {
            if (fragment != null) {
                fragment.markShown(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WeatherUpdateEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WeatherAlarmEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WeatherTypeEvent event) {
        if (weatherAnimView != null) {
            // 动画已创建但未启动
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(260);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The drawable is chosen from the event's weather code and the current night state;
            // the view's background is cleared so only the drawable shows.
            WeatherDrawable newDrawable = WeatherUtils.getWeatherDrawable(this, event.code, WeatherUtils.isNight());
            weatherAnimView.setBackgroundColor(Color.TRANSPARENT);
            weatherAnimView.setImageDrawable(newDrawable);
        }
    }

    /**
     * Replaced in onPayItems by the ids of the fetched plans in list order, so an index into
     * payItems is the same index into this array.
     */
    String[] itemIds = {"weathertest1"};
    /**
     * Created on the first purchase and released and set to null when the billing service
     * disconnects, so the next purchase creates a fresh one.
     */
    PayManager payManager;
    ArrayList<PayItem> payItems = new ArrayList<>();
    ConfirmDialog checkingDialog;
    ConfirmDialog failDialog;

    /**
     * The first call creates the manager and the purchase starts when setup finishes; later calls
     * buy straight away. This call's callback is handed over only when a new manager is created.
     * Setup accepts an id or that id with 1 appended, so pw.vip.year.subsc2 also matches
     * pw.vip.year.subsc21; the direct path needs an exact match.
     */
    private void startPurchase(String skuId, boolean isSubics, boolean isAddCity, int viewPos, int eventCode) {
        PayManager.PayCallback callback = new PayManager.PayCallback() {
            @Override
            public void onLoading(boolean success) {
                MainHomeActivity.this.showWaitingDialog(R.string.msg_waiting, success);
            }

            @Override
            public void onQueryWealth() {
                ((MainPresenter2) getPresenter()).queryWealth();
            }

            @Override
            public void onPurchaseSuccess(Purchase purchase, String payMode) {
                boolean flag = false;
                // The first SKU of the purchase is matched against the fetched plans; a match
                // reports the purchase by its mode, reports the event code when it is above 0, and
                // sends the purchase to the server through the presenter.
                for (PayItem payItem : payItems) {
                    if (payItem.item_id.equals(purchase.getSkus().get(0))) {
                        if (payMode.equals("inapp")) {
                            UploadEventUtil.reportPurchase(getBaseContext(), payItem, purchase);
                        } else if (payMode.equals("subs")) {
                            UploadEventUtil.reportPurchase(getBaseContext(), payItem, purchase);
                            UploadEventUtil.reportSubscribe(getBaseContext(), payItem, purchase);
                        }
                        if (eventCode > 0) {
                            UploadEventUtil.reportBuySuccessEvent(eventCode);
                        }
                        ((MainPresenter2) getPresenter()).uploadPurchase(purchase);
                        flag = true;
                        break;
                    }
                }
                if (flag) {
                    StringBuffer sb = new StringBuffer();
                    sb.append("debug:购买订阅商品 " + (String) purchase.getSkus().get(0) + " 成功，服务端确认");
                    boolean logEnabled = GlobalFlags.logEnabled;
                } else {
                    // With no matching plan the waiting dialog is hidden, since no server upload
                    // will follow.
                    showWaitingDialog(R.string.msg_waiting, false);
                }
            }

            @Override
            public void onError(String message) {
                if (!isDestroyed() && isFinishing()) {
                }
            }

            @Override
            public void onSubscribeSuccess() {//订阅成功后刷新地图城市
                // Only purchases started from view position 1 post the map city add event.
                if (viewPos == 1) {
                    EventBus.getDefault().post(new WeatherMapCityAddEvent());
                }
            }

            @Override
            public void onServiceDisconnected() {
                payManager.onRelease();
                payManager = null;
            }

            @Override
            public void onSkuDetailsResponse(String type, List<SkuDetails> list) {
            }

            @Override
            public void onSetupFinished(boolean success) {
                if (success) {//成功
                    if (!CollectionUtils.isEmpty(payItems)) {
                        int size = payItems.size();
                        for (int i = 0; i < size; i++) {
                            PayItem payItem = payItems.get(i);
                            if (payItem.item_id.equals(skuId) ||
                                    payItem.item_id.equals(skuId + "1")) {
                                UploadEventUtil.reportInitiatedCheckout(MainHomeActivity.this,
                                        payItems.get(i));
                                // The index i points into both payItems and itemIds, which
                                // onPayItems fills in the same order from one list.
                                payManager.purchase(itemIds, i, isSubics);
                            }
                        }
                    }
                } else {//失败
                    // A failed setup on the add-city path offers a rewarded ad that adds the city;
                    // view position 1 offers one that adds a map city; other callers get nothing.
                    if (isAddCity) {
                        showRewardAdDialog(MainHomeActivity.this, -1);
                        return;
                    }
                    if (viewPos == 1) {
                        showRewardAdDialog(MainHomeActivity.this, 1);
                    }
                }
            }
        };
        if (payManager == null) {
            payManager = new PayManager(MainHomeActivity.this);
            payManager.init("MainHomeActivity", false, callback);
        } else {
            // An empty plan list means no purchase starts on this path.
            if (!CollectionUtils.isEmpty(payItems)) {
                int size = payItems.size();
                for (int i = 0; i < size; i++) {
                    PayItem payItem = payItems.get(i);
                    if (payItem.item_id.equals(skuId)) {
                        UploadEventUtil.reportInitiatedCheckout(MainHomeActivity.this, payItems.get(i));
                        payManager.purchase(itemIds, i, isSubics);
                    }
                }
            }
        }
    }

    // from: -1 添加城市, 1 地图添加城市
    private static void showRewardAdDialog(MainHomeActivity activity, int from) {
        // Static and handed the activity explicitly; from is -1 for the add-city path and 1 for
        // the map path, and it decides what a watched ad unlocks.
        PayDialog payDialog = PayDialog.show(activity,
                activity.getString(R.string.radar_txt_premium1), activity.getString(R.string.radar_txt_premium2),
                activity.getString(R.string.radar_txt_ad));
        if (payDialog != null) {
            payDialog.listener = new PayDialog.PayDialogListener() {
                @Override
                public void onWatchAd() {
                    AdUtils.getInstance().loadRewardAd(WeatherCore.getInstance().getAppContext(),
                            AdUnitIds.rewardedAd, new IGoogleAdmob() {
                                @Override
                                public void onUserEarnedReward(int type, int unit, int amount) {

                                }

                                @Override
                                public void onAdmobPreLoaded(int type, String code, int level) {

                                }

                                @Override
                                public void loadAdSuccess(int type, int unit) {
                                    // The loaded rewarded ad is shown inside the activity's ad
                                    // container.
                                    AdUtils.getInstance().showRewardAd(activity,
                                            activity.adContainer, unit, null);
                                }

                                @Override
                                public void loadAdFail(int type, int unit, int errorCode) {

                                }

                                @Override
                                public void initAdFail(int type, int unit, int errorCode) {

                                }

                                @Override
                                public void close(int type, int unit) {

                                }

                                @Override
                                public void onClickedAd(int type, int unit) {

                                }

                                @Override
                                public void onShowAd(int type, int unit) {

                                }

                                @Override
                                public void onNativeAdOpen(int unit) {

                                }

                                @Override
                                public void closeRewarded(AdSelfRewarded adSelfRewarded,
                                                          boolean watchSuccess) {
                                    // Only a fully watched ad grants the reward: -1 clears the
                                    // pending flag and adds the current place, 1 posts the map
                                    // city add event, and both show the success toast.
                                    if (watchSuccess) {
                                        if (from == -1) {
                                            activity.addingCity = false;
                                            ((MainPresenter2) activity.getPresenter())
                                                    .addCity(((MainPresenter2) activity.getPresenter()).getCurrItem());
                                        } else if (from == 1) {
                                            EventBus.getDefault().post(new WeatherMapCityAddEvent());
                                        }
                                        ToastUtils.showToast(activity.getString(R.string.search_toast_sucess));
                                    }
                                }
                            });
                }
            };
        }
    }

    @Override
    public final ActivityPresenter createPresenter() {
        // The presenter reports wealth, update, plan and purchase results through these callbacks,
        // which update the shared purchase state and dialogs.
        return new MainPresenterImpl(new MainPresenter2.MainPresenterCallback() {
            @Override
            public void onWealthInfo() {
                UserWealthInfo wealthInfo = WeatherCore.getInstance().getUserModule().getCurrWealthInfo();
                // The server status is an int turned into a string for the comparison. Example:
                // server 2 while saved 0 calls handleOrderStatus with 2, not from a click, so the
                // dialog with the store page link appears; an unchanged status does nothing.
                if (wealthInfo != null && !ConfigMng.getKeyUserOrderStatus().equals("" + wealthInfo.order_status)) {
                    handleOrderStatus("" + wealthInfo.order_status, wealthInfo.item_id, "", false);
                }
                // Counts go 0, then 1, then 2: the first pass with status 1 opens the subscription
                // page and stores the time; a later pass four hours on shows the remove-ads offer,
                // which sets the count to 2 and ends this sequence.
                if (popup_status == 1 && ConfigMng.getPopupStatusCount() == 0 && !WeatherUtils.isPremiumUser()) {//弹一次,只有不是高级版才弹
                    ConfigMng.setPopupStatusCount(1);
                    ConfigMng.setKeyPopupStatusTime(System.currentTimeMillis());
                    ConfigMng.getInstance().commitSync();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //弹去订阅页
                            SubscribePageActivity.fromPopup = true;
                            SubscribePageActivity.start(MainHomeActivity.this, 39);
                        }
                    });
                } else if (popup_status == 1 && ConfigMng.getPopupStatusCount() == 1 && !WeatherUtils.isPremiumUser()) {
                    // 4 * 60 * 60 * 1000 is 14,400,000 ms, so a check three hours after the
                    // subscription page shows nothing.
                    if (System.currentTimeMillis() - ConfigMng.getKeyPopupStatusTime() >= 4 * 60 * 60 * 1000) {//时隔四小时再弹
                        showRemoveAdsPopup("");
                    }
                } else if (popup_status == 2 && ConfigMng.getPopupStatusCount() == 0 && !WeatherUtils.isPremiumUser()) {
                    showRemoveAdsPopup("");
                }
            }

            @Override
            public void onUpdateInfo(UpdateInfo updateInfo, boolean isApkDownloaded) {
                // A forced update shows no dialog here; only a force_update value other than 1
                // shows it.
                if (updateInfo.info.force_update != 1) {//非强制更新才显示
                    UpdateDialog.showDialog(MainHomeActivity.this, updateInfo);
                }
            }

            @Override
            public void onPayItems(ArrayList<PayItem> datas) {
                // Plans and ids are replaced together so their indexes stay in step; a manager
                // that already exists is asked for store details of the new ids.
                payItems = datas;
                if (datas != null) {
                    itemIds = new String[datas.size()];
                    int i = 0;
                    for (PayItem payItem : datas) {
                        itemIds[i] = payItem.item_id;
                        i++;
                    }
                    // the items come at start, before a purchase made the manager
                    if (payManager != null) {
                        payManager.querySkuDetails(itemIds);
                    }
                } else {
                    // A null plan list shows an error dialog whose confirm opens the feedback
                    // screen.
                    ConfirmDialog messageDialog = ConfirmDialog.show(MainHomeActivity.this,
                            getString(R.string.remove_ads_erro),
                            getString(R.string.remind_txt_network_erro),
                            getString(R.string.we_btn_unsupport1),
                            getString(R.string.we_txt_cancel), false);
                    if (messageDialog != null) {
                        messageDialog.listener = new ConfirmDialog.MessageDialogListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                FeedbackSettingActivity.start(MainHomeActivity.this);
                            }
                        };
                    }
                }
            }

            @Override
            public void onPurchaseResult(int errCode, Purchase purchase) {
                // The waiting dialog is hidden whatever the result; success also closes the
                // checking dialog shown by onCheckPurchase.
                showWaitingDialog(R.string.msg_waiting, false);
                if (errCode == 0) {
                    if (checkingDialog != null) {
                        checkingDialog.dismiss();
                        checkingDialog = null;
                    }
                    boolean logEnabled = GlobalFlags.logEnabled;
                    UserWealthInfo wealthInfo =
                            WeatherCore.getInstance().getUserModule().getCurrWealthInfo();
                    // The verify call is chosen from the cached wealth state: ad_expire or
                    // pro_expire equal to 1 verifies a subscription, ad_expire 2 verifies the ad
                    // purchase, and any other values verify nothing.
                    if (wealthInfo.ad_expire == 1 || wealthInfo.pro_expire == 1) {
                        payManager.verifySubsPurchase(purchase.getPurchaseToken(), (String) purchase.getSkus().get(0));
                    } else if (wealthInfo.ad_expire == 2) {
                        payManager.verifyAdPurchase(purchase.getPurchaseToken(), (String) purchase.getSkus().get(0));
                    }
                } else {
                    if (checkingDialog != null) {
                        checkingDialog.dismiss();
                        checkingDialog = null;
                    }
                    // A failed result replaces the checking dialog with a failure dialog whose
                    // confirm opens feedback.
                    failDialog = ConfirmDialog.show(MainHomeActivity.this,
                            getString(R.string.ad_txt_failed1),
                            getString(R.string.ad_txt_restart),
                            getString(R.string.we_btn_unsupport1),
                            getString(R.string.we_txt_cancel), false);
                    if (failDialog != null) {
                        failDialog.listener = new ConfirmDialog.MessageDialogListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                FeedbackSettingActivity.start(MainHomeActivity.this);
                            }
                        };
                    }
                }
            }

            @Override
            public void onCheckPurchase() {
                // The checking dialog has no buttons and cannot be cancelled, so it stays up until
                // onPurchaseResult dismisses it.
                checkingDialog = ConfirmDialog.show(MainHomeActivity.this,
                        getString(R.string.ad_txt_checking),
                        getString(R.string.ad_txt_detect),
                        null, null, false);
                if (checkingDialog != null) {
                    checkingDialog.setCancelEnabled(false);
                }
            }
        });
    }

    /**
     * Set when a non-pro user at the five-city limit taps add; cleared on a plan request error or
     * after a rewarded add, and read by the subscribe-finish handler.
     */
    boolean addingCity = false;

    private boolean cityAddPending = false;
    private int retryCount = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back closes every other activity in the stack and sends the task to the background
            // instead of finishing, so this screen stays alive; returning true consumes the key.
            ActivityStack.getInstance().finishOthers(MainHomeActivity.this.getClass(), this);
            if (moveTaskToBack(false)) {
                LogUtils.d("MainActivity click back,moveTaskToBack false");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubscribeFinishEvent event) {
        // Premium users get the hint screen; pro activation then adds a pending city, resets the
        // map for pro features and refreshes the weather.
        if (WeatherUtils.isPremiumUser()) {
            SubsHintDialogActivity.launch(this, 1);
        }
        if (WeatherUtils.isProActive()) {
            if (!WeatherCore.getInstance().getPlaceModule().isContainItem(((MainPresenter2) getPresenter()).getCurrItem())) {
                // The city is added only if an add was pending and the place is not saved yet; the
                // flag itself is not cleared here.
                if (addingCity) {
                    ((MainPresenter2) getPresenter()).addCity(((MainPresenter2) getPresenter()).getCurrItem());
                    ToastUtils.showToast(getString(R.string.search_toast_sucess));
                }
            }
            MapFragment mapFragment = ((MapFragment) pageFragments[0]);
            mapFragment.resetForVip();
            PlaceItem placeItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
            ForecastManager forecastManager = ForecastManager.getInstance();
            long placeId = placeItem.id;
            // A place without a geo point is refreshed with coordinates 0 and 0; the retry count
            // is reset so the refresh starts afresh.
            double x = placeItem.geoPoint == null ? 0 : placeItem.geoPoint.x;
            double y = placeItem.geoPoint == null ? 0 : placeItem.geoPoint.y;
            forecastManager.weatherRetryCount = 0;
            forecastManager.updateWeatherData(placeId, x, y, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TempCityAddEvent event) {
        if (cityAddHint != null) {
            cityAddHint.setVisibility(View.GONE);
        }
    }

    private void showBindAccountDialog(boolean subSuccess) {
        // Only one bind dialog at a time: the field is cleared on dismiss, confirm and cancel,
        // which lets a later call show it again.
        if (loginHintDialog != null) {
            return;
        }
        loginHintDialog = ConfirmDialog.show(this, "", getString(R.string.account_txt_your),
                getString(R.string.account_txt_bind), getString(R.string.premium_txt_next), false);
        if (loginHintDialog != null) {
            loginHintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    loginHintDialog = null;
                }
            });
            loginHintDialog.listener = new ConfirmDialog.MessageDialogListener() {
                @Override
                public void onConfirm() {
                    loginHintDialog = null;
                    RegistActivity.open(MainHomeActivity.this);
                }

                @Override
                public void onCancel() {
                    loginHintDialog = null;
                }
            };
        }
    }

    private ConfirmDialog loginHintDialog;

    private View cityAddHint;
    RelativeLayout adContainer;

    /**
     * Fetches plans and, for each plan with the perpetual license id, shows the payment dialog on
     * the UI thread and sets the popup count to 2, which ends the popup sequence in onWealthInfo.
     */
    public final void showRemoveAdsPopup(String from) {
        WeatherCore.getInstance().getAdModule().getPayItems(new HttpApiCallBack(null) {
            @Override
            public void onResult(int errCode, String errMsg, Object object) {
                PayItemRs payItemRs = (PayItemRs) object;
                if (errCode == 0 && payItemRs != null) {
                    ArrayList<PayItem> payItems = new ArrayList<>();
                    // A successful reply is assumed to carry a list, since its size is read
                    // without a null check.
                    int size = payItemRs.list.size();
                    if (size > 0) {
                        for (PayItem payItem :
                                payItemRs.list) {
                            if (payItem.item_id.equals("removeads.perpetual.license")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ConfigMng.setPopupStatusCount(2);
                                        ConfigMng.getInstance().commitSync();
                                        PaymentDialog.fromRemoveAds = true;
                                        // The currency field may carry a mode after a dash.
                                        // Example: $ alone gives symbol $ and mode 0; $-1 gives $
                                        // and mode 1; $-0 gives $ and mode 0.
                                        String[] split = payItem.currency_symbol.split("-");
                                        if (split.length == 1) {
                                            PaymentDialog.show(MainHomeActivity.this, "" + payItem.currency_symbol,
                                                    "" + payItem.after_price, 0, from);
                                        } else {
                                            if (split[1].equals("1")) {
                                                PaymentDialog.show(MainHomeActivity.this, "" + split[0],
                                                        "" + payItem.after_price, 1, from);
                                            } else {
                                                PaymentDialog.show(MainHomeActivity.this, "" + split[0],
                                                        "" + payItem.after_price, 0, from);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Set once the animation offer is answered or skipped in onCreate.
     */
    boolean adShown;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetIndexRefreshEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OpenAdShowEvent event) {
        // The open ad is shown only for non-premium users, and only when it is valid, not already
        // showing and loaded; the callback is given the helper, this activity and an empty
        // listener.
        if (AdHelper.getInstance().isAdValid()) {
            AdHelper adHelper = AdHelper.getInstance();
            AppOpenAdListener listener = new AppOpenAdListener() {
            };
            if (!WeatherUtils.isPremiumUser()) {
                LogUtils.d("调用显示开屏广告");
                if (!adHelper.showing && adHelper.isAdValid() && adHelper.appOpenAd != null) {
                    LogUtils.d("调用显示开屏广告成功");
                    AppOpenAdCallback showCallback = new AppOpenAdCallback(adHelper, this, listener);
                    adHelper.appOpenAd.show(this, showCallback);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowUnsupportedHintEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_content", getString(R.string.we_txt_unsupport));
        bundle.putString("bundle_confirm_btn_text", getString(R.string.we_btn_unsupport1));
        bundle.putString("bundle_cancel_btn_text", getString(R.string.notice_btn_close));
        // The unsupported hint uses the bundle-based dialog; its listener object receives this
        // activity.
        ConfirmDialog2 messageDialog = ConfirmDialog2.show(this, bundle);
        if (messageDialog != null) {
            messageDialog.listener = new UnsupportedHintListener(this);
        }
    }
}
