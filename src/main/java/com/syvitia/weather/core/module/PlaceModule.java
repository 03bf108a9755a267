package com.syvitia.weather.core.module;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.syvitia.app.common.preference.PreferenceHelper;
import com.syvitia.weather.core.IInterCore;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.httprequest.model.HttpSubscriber;
import com.syvitia.weather.core.listener.PlaceJNIListener;
import com.syvitia.weather.core.module.account.model.CityInfoListRs;
import com.syvitia.weather.core.module.model.PlaceItem;
import com.syvitia.weather.core.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * The places the user follows (one of them may be the located one) and the current place, kept in
 * the "place" preferences. Listeners hear of every change.
 */
public class PlaceModule extends BaseBuss<PlaceJNIListener> {
    public static final String PREFERENCE_NAME = "place";
    private static final String KEY_PLACE_LIST = "key_place_list";
    private static final String KEY_CURR_ID = "key_curr_place_id";
    private static final String KEY_PREV_ID = "key_prev_place_id";
    private static final String KEY_CURR_TIMEZONE = "key_curr_place_timezone";

    private PreferenceHelper mConfigUtil;
    private List<PlaceItem> mPlaceList;

    @Override
    public void onCreate(IInterCore core) {
        super.onCreate(core);
        mConfigUtil = new PreferenceHelper(getAppContext(), PREFERENCE_NAME);
        String json = mConfigUtil.loadStringKey(KEY_PLACE_LIST, "");
        List<PlaceItem> list = TextUtils.isEmpty(json) ? null
                : GsonUtil.getInstance().fromJson(json, new TypeToken<List<PlaceItem>>() { }.getType());
        mPlaceList = list == null ? new ArrayList<>() : list;
    }

    public List<PlaceItem> getPlaceCacheList() {
        return mPlaceList;
    }

    public PlaceItem getCurrItem() {
        return find(mConfigUtil.loadLongKey(KEY_CURR_ID, 0));
    }

    public long getCurrItemId() {
        PlaceItem item = getCurrItem();
        return item == null ? 0 : item.id;
    }

    public long getCurrGeoId() {
        return getCurrItemId();
    }

    /** Makes the place current, adding it to the followed places; the former one can come back by revertCurrItem. */
    public void setCurrItem(PlaceItem item) {
        if (item == null) {
            return;
        }
        PlaceItem curr = getCurrItem();
        if (curr != null && curr.id != item.id) {
            mConfigUtil.saveLongKey(KEY_PREV_ID, curr.id);
        }
        if (!mPlaceList.contains(item)) {
            mPlaceList.add(item);
        }
        mConfigUtil.saveLongKey(KEY_CURR_ID, item.id);
        save();
    }

    public void revertCurrItem() {
        PlaceItem prev = find(mConfigUtil.loadLongKey(KEY_PREV_ID, 0));
        if (prev != null) {
            setCurrItem(prev);
        }
    }

    /** Follows the place without making it current. */
    public void addPlaceOnly(PlaceItem item) {
        if (item != null && !mPlaceList.contains(item)) {
            mPlaceList.add(item);
            save();
        }
    }

    /** Stops following the place; if it was current, the first place left becomes current. */
    public void delPlaceItem(PlaceItem item) {
        if (item == null || !mPlaceList.remove(item)) {
            return;
        }
        if (mConfigUtil.loadLongKey(KEY_CURR_ID, 0) == item.id) {
            mConfigUtil.saveLongKey(KEY_CURR_ID, mPlaceList.isEmpty() ? 0 : mPlaceList.get(0).id);
        }
        save();
    }

    public boolean isContainItem(PlaceItem item) {
        return item != null && mPlaceList.contains(item);
    }

    /** The located place, or null. */
    public PlaceItem getCurrLocItem() {
        for (PlaceItem item : mPlaceList) {
            if (item.isLocSelect) {
                return item;
            }
        }
        return null;
    }

    /** Drops the located place, before another located place takes its role. */
    public void resetLocCity() {
        PlaceItem loc = getCurrLocItem();
        if (loc != null) {
            delPlaceItem(loc);
        }
    }

    /** The number of followed places with weather warnings on, the located one aside. */
    public int getWarnRemindCityNum() {
        int num = 0;
        for (PlaceItem item : mPlaceList) {
            if (item.isWarnRemind && !item.isLocSelect) {
                num++;
            }
        }
        return num;
    }

    /** The located place when its weather warnings are on. */
    public List<PlaceItem> getCurrWarnRemindList() {
        List<PlaceItem> list = new ArrayList<>();
        PlaceItem loc = getCurrLocItem();
        if (loc != null && loc.isWarnRemind) {
            list.add(loc);
        }
        return list;
    }

    /** The current place's time zone as the weather reply names it (default: the device's). */
    public TimeZone getCurrItemTimeZone() {
        String id = mConfigUtil.loadStringKey(KEY_CURR_TIMEZONE, "");
        return TextUtils.isEmpty(id) ? TimeZone.getDefault() : TimeZone.getTimeZone(id);
    }

    public void setCurrItemTimeZone(String timeZoneId) {
        mConfigUtil.saveStringKey(KEY_CURR_TIMEZONE, timeZoneId);
        mConfigUtil.commitSync();
    }

    /** City search (v1/location/search), a page of limit results from start. */
    public void getSearchCityResultList(int start, int limit, String keyword, long currItemId,
                                        HttpApiCallBack<CityInfoListRs> callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("start", start);
        params.put("limit", limit);
        params.put("keyword", keyword);
        params.put("id", currItemId);
        HttpRequestModule http = WeatherCore.getInstance().getHttpRequestModule();
        http.getRunner().execute(http.getUseCaseRepository().getSearchCityList(params, params), new HttpSubscriber<>(callback));
    }

    private PlaceItem find(long id) {
        for (PlaceItem item : mPlaceList) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    private void save() {
        mConfigUtil.saveStringKey(KEY_PLACE_LIST, GsonUtil.getInstance().toJson(mPlaceList));
        mConfigUtil.commitSync();
        callbackListener(PlaceJNIListener::onPlaceChanged);
    }
}
