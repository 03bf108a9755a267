/*
 * Builds the app's slide-out menu panel: it inflates the menu layout, wires its rows and buttons
 * to one click handler, and turns each tap into an activity launch, an EventBus post, an update
 * check or a call on the host's MenuCallback. While attached to a window it is registered on the
 * default EventBus and owns a MenuPresenter whose callback shows the update dialog and toggles the
 * update red dot; both are torn down on detach. Premium labels, the recover row and the widget red
 * dot are recomputed on attach, after a finished-subscription event, and from refreshUserInfo.
 */
package com.syvitia.android.weather.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.desk_widget.AppWidgetManagerActivity;
import com.syvitia.android.weather.pay.SubscribePageActivity;
import com.syvitia.android.weather.ui.feedback.FeedbackSettingActivity;
import com.syvitia.android.weather.ui.login.LoginActivity;
import com.syvitia.android.weather.ui.main.presenter.impl.MenuPresenter;
import com.syvitia.android.weather.ui.main.presenter.impl.MenuPresenter$1;
import com.syvitia.android.weather.ui.main.model.AppWidgetClickEvent;
import com.syvitia.android.weather.ui.main.model.DefaultPlaceChangeEvent;
import com.syvitia.android.weather.ui.main.model.LogoutConfirmEvent;
import com.syvitia.android.weather.ui.main.model.SubscribeFinishEvent;
import com.syvitia.android.weather.ui.main.model.WeatherTypeEvent;
import com.syvitia.android.weather.ui.setting.AboutActivity;
import com.syvitia.android.weather.ui.setting.MapSettingActivity;
import com.syvitia.android.weather.ui.setting.SettingActivity;
import com.syvitia.android.weather.ui.setting.dialog.UpdateDialog;
import com.syvitia.android.weather.ui.weatherview.PriemiumView;
import com.syvitia.android.weather.ui.widget.CommonWeatherBg;
import com.syvitia.android.weather.utils.CollectionUtils;
import com.syvitia.android.weather.utils.ShareUtils;
import com.syvitia.android.weather.utils.UserInfoHelper;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.framework.util.ClipboardUtils;
import com.syvitia.app.framework.util.ToastUtils;
import com.syvitia.app.common.AdUnitIds;
import com.syvitia.common.DeviceUtil;
import com.syvitia.common.GlobalFlags;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.dao.model.AccountInfo;
import com.syvitia.weather.core.module.account.model.CurrWeatherRs;
import com.syvitia.weather.core.module.model.PlaceItem;
import com.syvitia.weather.core.module.system.model.UpdateInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainMenuView extends FrameLayout implements View.OnClickListener {

    private UserMenuInfoView userMenuView;
    private ImageView updateRedDot;
    private ImageView widgetRedDot;
    private PriemiumView premiumView;
    private boolean needUpdate = true;
    /**
     * Host receiver for the back and recover taps, set through setCallback.
     */
    private MenuCallback callback;

    private CommonWeatherBg weatherBg;

    /**
     * Code-created instances chain down with null attributes and default style 0, so every
     * constructor ends in the same inflate-and-wire path.
     */
    public MainMenuView(@NonNull Context context) {
        this(context, null);
    }

    public MainMenuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainMenuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this FrameLayout itself, so the findViewById lookups that follow search
        // the menu layout's views.
        View.inflate(getContext(), R.layout.activity_main_menu, this);
        userMenuView = (UserMenuInfoView) findViewById(R.id.userMenuView);
        weatherBg = (CommonWeatherBg) findViewById(R.id.weatherBg);
        updateRedDot = (ImageView) findViewById(R.id.updateRedDot);
        widgetRedDot = (ImageView) findViewById(R.id.widgetRed);
        findViewById(R.id.btnLayer).setOnClickListener(this);
        findViewById(R.id.btnBase).setOnClickListener(this);
        findViewById(R.id.ll_widget).setOnClickListener(this);
        findViewById(R.id.ll_about).setOnClickListener(this);
        findViewById(R.id.ll_feedback).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_update).setOnClickListener(this);
        findViewById(R.id.fl_back).setOnClickListener(this);
        findViewById(R.id.ll_setting).setOnClickListener(this);
        findViewById(R.id.ll_recover).setOnClickListener(this);
        findViewById(R.id.btnLogout).setOnClickListener(this);
        // The crash row gets a listener only when the analytics flag is off; with it on, taps on
        // that row never reach onClick.
        if (!GlobalFlags.analyticsEnabled) {
            findViewById(R.id.ll_crash).setOnClickListener(this);
        }

        // Its clickability is later switched by refreshPremium, which decides whether a tap here
        // can open the subscribe page.
        premiumView = findViewById(R.id.priemiumview);
        premiumView.setOnClickListener(this);
        userMenuView.setOnClickListener(this);
    }


    /**
     * Applies two independent checks: an active pro state gives the member title, hides the detail
     * and makes the view unclickable, otherwise the upgrade title, detail and tap are restored;
     * being a premium user hides the recover row. For example, a premium user without pro active
     * still sees the upgrade banner but not the recover row.
     */
    private void refreshPremium() {
        if (WeatherUtils.isProActive()) {
            premiumView.titleText.setText(premiumView.getContext().getString(R.string.pro_txt_member));
            premiumView.detailView.setVisibility(GONE);
            // With the view unclickable, taps on it no longer reach the priemiumview case in
            // onClick.
            premiumView.setClickable(false);
        } else {
            premiumView.titleText.setText(premiumView.getContext().getString(R.string.index_txt_premium1));
            premiumView.detailView.setVisibility(VISIBLE);
            premiumView.setClickable(true);

        }
        if (WeatherUtils.isPremiumUser()) {
            findViewById(R.id.ll_recover).setVisibility(GONE);
        } else {
            findViewById(R.id.ll_recover).setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; an id with no matching case does nothing.
        switch (v.getId()) {
            case R.id.ll_about:
                AboutActivity.start(getContext());
                break;
            case R.id.ll_widget:
                // Opens the widget manager once the widget guide has been marked shown, otherwise
                // the guide first.
                if (UserInfoHelper.isWidgetGuideShown()) {
                    AppWidgetManagerActivity.start(getContext());
                } else {
                    AppWidgetGuideActivity.start(getContext());
                }
                // Clears the stored widget hint flag, tells subscribers the widget entry was used,
                // then rereads the flag so the red dot reflects the change at once rather than on
                // the next attach.
                WeatherCore.getInstance().getRedCntModule().setDeviceRedcnt("key_appwidget_hint", false);
                EventBus.getDefault().post(new AppWidgetClickEvent());
                refreshWidgetRedDot();
                break;
            case R.id.ll_crash:
                break;
            case R.id.priemiumview:
                SubscribePageActivity.start(getContext(), 25);
                break;
            case R.id.ll_share:
                // Uses the locally stored weather of the current place; if it or any needed field
                // (code, temperature, or their values) is missing, the bare share URL is both
                // copied and passed to ShareUtils.share.
                CurrWeatherRs weatherPojo = WeatherCore.getInstance().getWeatherModule().getCurrPlaceWeatherLocal();
                if (weatherPojo == null || weatherPojo.weather_code == null || weatherPojo.weather_code.value == null || weatherPojo.temp == null || weatherPojo.temp.value == null) {
                    ClipboardUtils.copy(getContext(), AdUnitIds.shareUrl);
                    ShareUtils.share(getContext(), AdUnitIds.shareUrl, AdUnitIds.shareUrl);
                } else {
                    // Fills the share template with the current city, the weather description
                    // joined directly to the temperature with unit, the app-name link and the
                    // share URL; the same text is copied and shared.
                    String text = getResources().getString(R.string.share_txt_download,
                            WeatherCore.getInstance().getPlaceModule().getCurrItem().city,
                            WeatherUtils.getWeatherDescription(getContext(), weatherPojo.weather_code.value)
                                    + WeatherUtils.getTempWithUnit(weatherPojo.temp.value),
                            getResources().getString(R.string.igg_app_name_link), AdUnitIds.shareUrl);
                    ClipboardUtils.copy(getContext(), text);
                    ShareUtils.share(getContext(), text, AdUnitIds.shareUrl);
                }
                break;
            // The layer and base buttons open the same map settings screen, passing 0 and 1
            // respectively.
            case R.id.btnLayer:
                MapSettingActivity.start(getContext(), 0);
                break;
            case R.id.ll_feedback:
                FeedbackSettingActivity.start(getContext());
                break;
            case R.id.btnBase:
                MapSettingActivity.start(getContext(), 1);
                break;
            case R.id.btnLogout:
                // Logout is not performed here; a LogoutConfirmEvent is posted for a subscriber to
                // handle.
                EventBus.getDefault().post(new LogoutConfirmEvent());
                break;
            case R.id.ll_update:
                // Relies on the presenter, which is created in onAttachedToWindow and set to null
                // in onDetachedFromWindow; with no network a toast is shown and the case ends
                // before any update request.
                if (!DeviceUtil.isNetConnected(presenter.getAppContext())) {
                    ToastUtils.showToast(presenter.getAppContext().getString(R.string.index_txt_tips1));
                    break;
                }
                try {
                    // Starts the version check with a MenuPresenter$1 built from the presenter and
                    // its listener; any exception thrown while starting it is printed and not
                    // rethrown.
                    WeatherCore.getInstance().getUpdateModule().updateVersion(new MenuPresenter$1(presenter, presenter.getListener()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.userMenuView:
                // Only a signed-out state leads to the login screen; with an account present the
                // tap has no effect.
                if (WeatherCore.getInstance().getUserModule().getCurrAccountInfo() == null) {
                    LoginActivity.launchFromContext(getContext());
                }
                break;
            case R.id.ll_setting:
                SettingActivity.start(getContext());
                break;
            case R.id.fl_back:
                // Back and recover taps are ignored when no callback has been set.
                if (callback != null) {
                    callback.onBackClick();
                }
                break;
            case R.id.ll_recover:
                if (callback != null) {
                    callback.onRecoverClick();
                }
                break;
        }
    }

    /**
     * Recreated on each attach and set to null on each detach.
     */
    private MenuPresenter presenter;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow, so the @Subscribe methods only receive
        // events while the view is attached.
        EventBus.getDefault().register(this);
        presenter = new MenuPresenter(new MenuPresenter.Callback() {
            @Override
            public void onPlacesLoaded(List<PlaceItem> placeItemList) {
                if (CollectionUtils.isEmpty(placeItemList)) {
                }
            }

            @Override
            public void onUpdate(UpdateInfo ui, boolean debug) {
                UpdateDialog.showDialog(getContext(), ui);
            }

            @Override
            public void onRedDotChanged(boolean hasNew) {
                if (hasNew) {
                    updateRedDot.setVisibility(VISIBLE);
                } else {
                    updateRedDot.setVisibility(GONE);
                }
            }
        });
        // Pushes the cached place list through the presenter's listener field, then brings the
        // widget dot and premium state up to date for this attach.
        presenter.listener.onPlacesLoaded(WeatherCore.getInstance().getPlaceModule().getPlaceCacheList());
        refreshWidgetRedDot();
        refreshPremium();
    }

    /**
     * Shows or hides the widget red dot from the stored widget hint flag; called on attach and
     * right after the widget row clears that flag.
     */
    private void refreshWidgetRedDot() {
        boolean widgetRed = WeatherCore.getInstance().getRedCntModule().getDeviceRedcnt("key_appwidget_hint", true);
        WeatherCore.getInstance().getRedCntModule().getDeviceRedcnt("key_mainmenugift_hint", true);
        if (widgetRed) {
            widgetRedDot.setVisibility(VISIBLE);
        } else {
            widgetRedDot.setVisibility(GONE);
        }
    }

    public void setIsNeedUpdate(boolean isNeed) {
        needUpdate = isNeed;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        presenter = null;
    }

    /**
     * Runs on the main thread because refreshPremium changes view text, visibility and
     * clickability; a finished subscription can thus switch the banner to member state while the
     * menu is open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubscribeFinishEvent e) {
        refreshPremium();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WeatherTypeEvent e) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DefaultPlaceChangeEvent e) {
        if (callback != null) {
            WeatherCore.getInstance().getPlaceModule().getCurrItem();
        }
    }

    /**
     * Implemented by the host to handle the back button and the recover row, which this view does
     * not act on itself.
     */
    public interface MenuCallback {
        void onBackClick();

        void onRecoverClick();
    }

    public void setCallback(MenuCallback callback) {
        this.callback = callback;
    }

    /**
     * Binds the current account to the user header or resets it to the signed-out look, then
     * re-runs refreshPremium so the banner and recover row are evaluated at the same moment.
     */
    public final void refreshUserInfo() {
        AccountInfo accountInfo = WeatherCore.getInstance().getCurrAccountInfo();
        if (accountInfo != null) {
            userMenuView.bindAccount(accountInfo);
        } else {
            userMenuView.logout();
        }
        refreshPremium();

    }
}
