/*
 * Requests desktop widget resources and the ad-watch count from the server through
 * HttpRequestModule. It stores the widget resource list as Gson JSON in shared preferences under
 * KEY_WIDGET_RESOURCE_LIST and reads it back as typed objects. Three style directory paths under
 * the app directory are built when the class is first loaded.
 */
package com.syvitia.weather.core.module.account;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.syvitia.app.common.preference.PreferenceHelper;
import com.syvitia.app.common.storage.SdCardPaths;
import com.syvitia.weather.core.IInterCore;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.httprequest.model.HttpSubscriber;
import com.syvitia.weather.core.module.BaseModule;
import com.syvitia.weather.core.module.HttpRequestModule;
import com.syvitia.weather.core.module.account.model.AppWidgetResourceInfo;
import com.syvitia.weather.core.module.account.model.AppWidgetResourceRs;
import com.syvitia.weather.core.module.account.model.WatchAdCountInfo;
import com.syvitia.weather.core.utils.GsonUtil;
import com.syvitia.weather.core.utils.SharePreferenceUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class WidgetModule extends BaseModule {
    /**
     * 偏好设置的名字
     */
    private static final String PREFERENCE_NAME = "appwidgetResource";


    public static final String KEY_WIDGET_RESOURCE_LIST  = "key_widget_resource_list";
    private PreferenceHelper mConfigUtil;

    /**
     * Static paths are computed at class initialization, so the WeatherCore instance and its
     * context must already be usable then. Each path ends with a separator:
     * "<appDir>/appwidget/res/1/" for style 1, and likewise 2 and 3 below.
     */
    public static final String WIDGET_IOS_STYLE_FILE_PATH = SdCardPaths.getAppDir(WeatherCore.getInstance().getAppContext()) + "/appwidget/res" + File.separator + "1" + File.separator;
    public static final String WIDGET_GOLDEN_STYLE_FILE_PATH = SdCardPaths.getAppDir(WeatherCore.getInstance().getAppContext()) + "/appwidget/res" + File.separator + "2" + File.separator;
    public static final String WIDGET_NEON_LIGHT_STYLE_FILE_PATH = SdCardPaths.getAppDir(WeatherCore.getInstance().getAppContext()) + "/appwidget/res" + File.separator + "3" + File.separator;



    @Override
    public void onCreate(IInterCore core) {
        super.onCreate(core);
        // Sets up the "appwidgetResource" preference helper once the core is attached.
        mConfigUtil = new PreferenceHelper(getAppContext(), PREFERENCE_NAME);
    }




    private HttpRequestModule getHttpRequestModule(){
        // Looked up on the WeatherCore singleton on each call.
        return WeatherCore.getInstance().getHttpRequestModule();
    }

    //获取桌面Widget的资源
    public void getAppResourceInfo(HttpApiCallBack<AppWidgetResourceRs> callback){
        TreeMap<String,Object> requestParams = new TreeMap<>();
        // An empty field map is sent, and the result reaches callback through HttpSubscriber.
        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getAppWidgetResourceInfo(requestParams,requestParams),new HttpSubscriber(callback));
    }

    //保存桌面Widget资源信息
    public void saveWidgetResourceList(List<AppWidgetResourceInfo> resourceList){
        // Each save replaces the whole stored list with the new JSON.
        SharePreferenceUtils.setEntryPreference(getAppContext(),KEY_WIDGET_RESOURCE_LIST, GsonUtil.getInstance().toJson(resourceList));
    }

    //获取桌面Widget资源信息
    public List<AppWidgetResourceInfo> getWidgetResourceList(){
        String ret = SharePreferenceUtils.getStringPreference(getAppContext(), KEY_WIDGET_RESOURCE_LIST, "");
        // With nothing stored, an empty list is returned instead of null.
        if (TextUtils.isEmpty(ret)){
            return new ArrayList<>();
        }else {
            // The TypeToken captures the generic element type, so Gson builds
            // AppWidgetResourceInfo objects rather than generic maps.
            Type type = new TypeToken<List<AppWidgetResourceInfo>>() { }.getType();
            return GsonUtil.getInstance().fromJson(ret,type);
        }
    }

    //查询看了几次广告
    public void getWatchAdCount(HttpApiCallBack<WatchAdCountInfo> callback){
        TreeMap<String,Object> requestParams = new TreeMap<>();
        // An empty field map is sent; the count arrives as WatchAdCountInfo through the callback.
        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().getWatchAdCount(requestParams,requestParams),new HttpSubscriber(callback));
    }
}
