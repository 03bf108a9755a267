package com.syvitia.weather.core;

import android.content.Context;

import bolts.Task;

import com.syvitia.weather.core.dao.model.AccountInfo;
import com.syvitia.weather.core.module.AdModule;
import com.syvitia.weather.core.module.BaseModule;
import com.syvitia.weather.core.module.HttpRequestModule;
import com.syvitia.weather.core.module.LocationModule;
import com.syvitia.weather.core.module.PlaceModule;
import com.syvitia.weather.core.module.account.FeedbackModule;
import com.syvitia.weather.core.module.account.LoginModule;
import com.syvitia.weather.core.module.account.RegisterModule;
import com.syvitia.weather.core.module.account.UserModule;
import com.syvitia.weather.core.module.account.WidgetModule;
import com.syvitia.weather.core.module.system.CountryModule;
import com.syvitia.weather.core.module.system.DbModule;
import com.syvitia.weather.core.module.system.RedCntModule;
import com.syvitia.weather.core.module.system.ReportEventModule;
import com.syvitia.weather.core.module.system.UpdateModule;
import com.syvitia.weather.core.module.weather.WeatherModule;

/**
 * The app's core: holds the application context and creates and starts every module.
 * The Application calls init once, at start.
 */
public class WeatherCore implements IInterCore {
    private static final WeatherCore INSTANCE = new WeatherCore();
    private static final long DELAYED_REPORT_CHECK_MS = 60 * 1000;

    private Context mContext;
    private DbModule dbModule;
    private HttpRequestModule httpRequestModule;
    private UserModule userModule;
    private WeatherModule weatherModule;
    private WidgetModule widgetModule;
    private RedCntModule redCntModule;
    private ReportEventModule reportEventModule;
    private LoginModule loginModule;
    private RegisterModule registerModule;
    private UpdateModule updateModule;
    private CountryModule countryModule;
    private FeedbackModule feedbackModule;
    private PlaceModule placeModule;
    private AdModule adModule;
    private LocationModule locationModule;

    public static WeatherCore getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        dbModule = start(new DbModule());
        httpRequestModule = start(new HttpRequestModule());
        userModule = start(new UserModule());
        weatherModule = start(new WeatherModule());
        widgetModule = start(new WidgetModule());
        redCntModule = start(new RedCntModule());
        reportEventModule = start(new ReportEventModule());
        loginModule = start(new LoginModule());
        registerModule = start(new RegisterModule());
        updateModule = start(new UpdateModule());
        countryModule = start(new CountryModule());
        feedbackModule = start(new FeedbackModule());
        placeModule = start(new PlaceModule());
        adModule = start(new AdModule());
        locationModule = start(new LocationModule());
        // events left unsent by earlier runs go out now; delayed ones once due
        reportEventModule.initReportEvent(true);
        checkDelayedReports();
    }

    private void checkDelayedReports() {
        final ReportEventModule module = reportEventModule;
        Task.delay(DELAYED_REPORT_CHECK_MS).continueWith(task -> {
            if (module == reportEventModule) {
                module.reportDelayEvent();
                checkDelayedReports();
            }
            return null;
        }, Task.BACKGROUND_EXECUTOR);
    }

    private <T extends BaseModule> T start(T module) {
        module.onCreate(this);
        return module;
    }

    @Override
    public Context getAppContext() {
        return mContext;
    }

    @Override
    public DbModule getDbModule() {
        return dbModule;
    }

    @Override
    public UserModule getUserModule() {
        return userModule;
    }

    public HttpRequestModule getHttpRequestModule() {
        return httpRequestModule;
    }

    public WeatherModule getWeatherModule() {
        return weatherModule;
    }

    public WidgetModule getWidgetModule() {
        return widgetModule;
    }

    public RedCntModule getRedCntModule() {
        return redCntModule;
    }

    public ReportEventModule getReportEventModule() {
        return reportEventModule;
    }

    public LoginModule getLoginModule() {
        return loginModule;
    }

    public RegisterModule getRegisterModule() {
        return registerModule;
    }

    public UpdateModule getUpdateModule() {
        return updateModule;
    }

    public CountryModule getCountryModule() {
        return countryModule;
    }

    public FeedbackModule getFeedbackModule() {
        return feedbackModule;
    }

    public PlaceModule getPlaceModule() {
        return placeModule;
    }

    public AdModule getAdModule() {
        return adModule;
    }

    public LocationModule getLocationModule() {
        return locationModule;
    }

    public AccountInfo getCurrAccountInfo() {
        return userModule.getCurrAccountInfo();
    }
}
