/*
 * Reads ad settings stored through SharedprefApi and parses them with Gson into model objects: the
 * per-unit config map, a random backup list item, and the splash item valid right now. Config
 * helpers build on getAdConfig. getNextSortUnit walks a unit list in sort order. The TYPE
 * constants are the ad kind codes that AdUtils passes to IGoogleAdmob callbacks.
 */
package com.syvitia.android.ad;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvitia.android.ad.common.SharedprefApi;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.GetSplashAdList;
import com.syvitia.android.ad.mode.SelfConfigListItem;
import com.syvitia.android.ad.mode.SelfConfigListItemUnit;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 业务逻辑
 */
public class Contrl {

    /**
     * Ad kind codes passed with callbacks: banner 1, interstitial 2, native 3, rewarded 4.
     */
    public final static int TYPE_BANNER = 1;
    public final static int TYPE_INTER  = 2;
    public final static int TYPE_NATIVE = 3;
    public final static int TYPE_REWARD = 4;

    /**
     * 得到广告配置
     */
    public static HashMap<String, SelfConfigListItem> getAdConfig(Context context) {
        // When nothing is stored, a background thread resets the last config time to 0 and
        // requests the config. This call returns null without waiting, so callers must handle
        // null.
        String adConfig = SharedprefApi.getAdConfig(context);
        if (TextUtils.isEmpty(adConfig)) {
            new Thread(() -> {
                SharedprefApi.setLastConfigTime(context, 0);
                ServerApi.getAdConfigRespones(context);
            }).start();
            return null;
        }

        Type type = new TypeToken<HashMap<String, SelfConfigListItem>>(){}.getType();
        return new Gson().fromJson(adConfig, type);
    }

    /**
     * 读取请求失败的备份广告列表
     */
    public static GetAdListItem getBackupListConfig(Context context, String tag) {
        // Picks one stored backup item uniformly at random. Returns null when the stored list is
        // missing or empty.
        String adConfig = SharedprefApi.getBackupListConfig(context, tag);
        Type type = new TypeToken<List<GetAdListItem>>(){}.getType();
        List<GetAdListItem> list = new Gson().fromJson(adConfig, type);
        if (list == null || list.isEmpty()) {
            return null;
        } else {
            int size = list.size();
            Random random = new Random();
            return list.get(random.nextInt(size));
        }

    }

    /**
     * 得到广告缓存, 未到effective_start_time 时间，或者已经超过 effective_end_time 不能显示
     */
    public static GetAdListItem getSplashCache(Context context) {
        // Returns the first item, in stored order, whose effective window strictly contains the
        // current time in milliseconds. For example, with start 1000 and end 2000, a time of 2000
        // is outside the window. Returns null on a missing list, an empty list, or no match.
        String adConfig = SharedprefApi.getAdSplashList(context);
        GetSplashAdList getSplashAdList = new Gson().fromJson(adConfig, new TypeToken<GetSplashAdList>(){}.getType());
        if (getSplashAdList == null) { //无缓存
            return null;
        } else {
            if (getSplashAdList.getData() != null){
                if (getSplashAdList.getData().getAdList() == null || getSplashAdList.getData().getAdList().isEmpty()) {
                    return null;
                } else {
                    for (GetAdListItem listItem: getSplashAdList.getData().getAdList()) {
                        if (System.currentTimeMillis() > listItem.getEffective_start_time() && System.currentTimeMillis() < listItem.getEffective_end_time()) {
                            return listItem;
                        }
                    }
                    return null;
                }
            }
            return null;
        }
    }

    //活动域名
    public static String getAdDomain(Context context){
        return SharedprefApi.getAdDomain(context);
    }

    /**
     * The config map is keyed by the unit id as a string, so unit 12 is looked up as "12".
     */
    public static SelfConfigListItem getConfigListItem(Context context, int unitId) {
        HashMap<String, SelfConfigListItem> selfConfigListItemHashMap = getAdConfig(context);
        if (selfConfigListItemHashMap == null || selfConfigListItemHashMap.size() == 0) {
            return null;
        }

        return selfConfigListItemHashMap.get(String.valueOf(unitId));

    }

    /**
     * A missing config gives false, priority 1 gives false, and any other priority gives true.
     */
    public static boolean isShowAdmob(Context context, int unitId) {
        SelfConfigListItem selfConfigListItem = getConfigListItem(context, unitId);
        if (selfConfigListItem == null) {
            return false;
        }
        if (selfConfigListItem.getPriority() == 1) { //自带广告优先
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sorts the caller's list in place by ascending sort. With no last unit it returns the first
     * one. Otherwise it returns the unit after the last one, or null when that unit has the same
     * code or the last one is at the end. For example, with sorts 1, 2, 3 and last = 2, it returns
     * 3, and with last = 3 it returns null.
     */
    public static SelfConfigListItemUnit getNextSortUnit(ArrayList<SelfConfigListItemUnit> units, SelfConfigListItemUnit lastloadSuccessUnit) {
        if (units == null || units.isEmpty()) {
            return null;
        }

        Collections.sort(units,(o1, o2)-> o1.getSort() - o2.getSort());

        if (lastloadSuccessUnit == null) {
            return units.get(0);
        }

        if (units.size() == 1) {
            return null;
        }

        // indexOf uses equals. If the last unit is not in the list, -1 + 1 gives index 0, so the
        // first unit is returned when its code differs.
        int indexLastloadSuccess = units.indexOf(lastloadSuccessUnit) + 1;
        if (indexLastloadSuccess < units.size() && !units.get(indexLastloadSuccess).getCode().equals(lastloadSuccessUnit.getCode())) {
            return units.get(indexLastloadSuccess);
        }

        return null;
    }

}
