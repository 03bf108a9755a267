/*
 * Talks to the ad server over HTTP and reports ad events. getAdConfigRespones fetches the
 * placement config, turns each placement into an ordered fallback list of own and third-party
 * units, and caches it with backup ads in shared preferences. getAdListRespones and
 * getSplashlistRespones fetch ads for one unit, and reBuildAdListItem copies media fields onto
 * each ad and starts preloading. The event methods fill a ReportParam and pass it to sendAdReport,
 * which builds an AdBodyParam on a background thread for ADIGGAgent. Two static flags stop config
 * and splash fetches from overlapping, and a stored success time skips both fetches for 30
 * minutes.
 */
package com.syvitia.android.ad;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvitia.android.ad.common.MediaPreloadUtils;
import com.syvitia.android.ad.common.SharedprefApi;
import com.syvitia.android.ad.mode.AdBodyParam;
import com.syvitia.android.ad.mode.AdHeadParam;
import com.syvitia.android.ad.mode.AdPaid;
import com.syvitia.android.ad.mode.GetAdList;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.GetAdListItemImageItem;
import com.syvitia.android.ad.mode.GetConfigData;
import com.syvitia.android.ad.mode.GetConfigList;
import com.syvitia.android.ad.mode.GetConfigListItemGoogleUnit;
import com.syvitia.android.ad.mode.GetConfigListItemServer;
import com.syvitia.android.ad.mode.GetSplashAdList;
import com.syvitia.android.ad.mode.GetSplashAdListItem;
import com.syvitia.android.ad.mode.SelfConfigListItem;
import com.syvitia.android.ad.mode.SelfConfigListItemUnit;
import com.syvitia.android.ad.statistics.ADIGGAgent;
import com.syvitia.android.ad.statistics.ADOkHttpUtility;
import com.syvitia.common.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ServerApi {
    /**
     * Set under the class lock in getAdConfigRespones and cleared on every exit path after that,
     * so only one config fetch runs at a time. It is volatile so the plain resets outside the lock
     * are seen by other threads.
     */
    private static volatile boolean isReqConfig = false;
    /**
     * Guards getSplashlistRespones. It is set on the calling thread before the worker starts, and
     * the worker clears it on each exit path.
     */
    private static boolean isReqSplash = false;
    private static final String TAG = "ServerApi";

    /**
     * Event names that the report methods below write into AdBodyParam.event. ADREQNOCACHE is the
     * event adShowReport sends.
     */
    public static String ADREQNOCACHE = "adReqNoCache";
    public static String ADREQ = "adReq";
    public static String ADSHOW = "adShow";
    public static String ADFILL = "adFill";
    public static String ADCLOSE = "adClose";
    public static String ADCLICK = "adClick";
    public static String ONPAIDEVENT = "onPaidEvent";
    public static String ADINITIALIZEFAILED = "adInitializeFailed";
    public static String ADREQERROR = "adReqError";//接口请求异常
    public static String ADQUERY = "adQuery";//第三方广告商逻辑返回
    public static String ADREQNOMATCH = "adReqNoMatch";//广告无匹配
    public static String ADINTERRUPTREQ = "adInterruptReq";//广告请求拦截
    public static String ADPAGEREQ = "adPageReq";//展示页面开始请求
    public static String ADREQERRCODE = "adReqErrCode";//自己的服务器返回错误码
    public static String EXCITATIONEVENT = "excitationEvent";//激励视频播放是否完整，is_finish#0不完整 is_finish#1完整
    /**
     * Values for a report's source field: "0" for own ads and "1" for third-party units.
     * adShowReport, adActivityStartReport and adInterruptReq choose between them with
     * Contrl.isShowAdmob.
     */
    public static String SELFSOURCE = "0";
    public static String GOOGLESOURCE = "1";

    /**
     * Carries one event's data from the public report methods to sendAdReport. Fields a method
     * does not set keep Java defaults (null or 0). So is_finish is 0 and googleUnitId is null
     * except in excitationEvent, and show_length is 0 unless adShow sets it.
     */
    static class ReportParam{
        Context context;
        String event;
        String source;
        int unitid;
        long show_length;
        String errorCode;
        UUID uuid;
        GetAdListItem item;
        AdPaid adPaid;
        String game_id;
        String game_ad_position;
        String app_ad_position;
        String game_cp_ad_position;
        String googleUnitId;
        int is_finish;
    }

    /**
     * Fetches the placement config with OkHttp's blocking execute, so it must run off the main
     * thread. getAdListRespones calls it at the end of each list fetch. It returns early when less
     * than 30 minutes (1,800,000 ms) have passed since the stored config time: with a time saved
     * at t, a call at t+29 min returns and a call at t+31 min fetches.
     */
    public static void getAdConfigRespones(Context context) {
        long lastConfigTime = SharedprefApi.getLastConfigTime(context);
        if (System.currentTimeMillis() - lastConfigTime < 30 * 60 * 1000) {
            return;//30分钟内不重新请求
        }

        // The check and the set sit in one locked block, so two threads that both pass the time
        // check cannot both start a fetch. Every return path and the catch after this point must
        // clear the flag, or no later fetch would run.
        synchronized (ServerApi.class) {
            if (isReqConfig) {
                return;
            }

            isReqConfig = true;
        }
        //拿到最新的广告位配置
        OkHttpClient client = ADOkHttpUtility.getHttpClient();
        AdHeadParam adHeadParam = IGGAds.getIGGAds().getAdHeadParam();
        if (adHeadParam==null) {
            isReqConfig = false;
            return;
        }
        String url = adHeadParam.getUrl();
        if (TextUtils.isEmpty(url)) {
            isReqConfig = false;
            return;
        }
        try {
            // The request sends an empty JSON object; all identifying data travels in the headers
            // built by getRequestBuilder.
            Request.Builder requestBuilder = getRequestBuilder(context, adHeadParam, url + "/adv/v2/nextreqlist");
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}");
            requestBuilder.method("POST", body);
            // execute blocks this thread until the response arrives or an exception is thrown; any
            // failure goes to the catch, which clears the flag.
            Response response = client.newCall(requestBuilder.build()).execute();
            if (response != null) {
                String resBody = response.body().string();
                LogUtils.d(TAG, "getAdConfigRespones = " + resBody);
                Gson gson = new Gson();
                GetConfigList getConfigList = gson.fromJson(resBody, GetConfigList.class);
                // Only code 0 counts as success. Any other code, or a body Gson parses to null,
                // leaves every cached value as it was.
                if (getConfigList != null && getConfigList.getCode() == 0) {
                    GetConfigData data = getConfigList.getData();
                    if (data != null) {
                        String domain = data.getDomain();
                        int is_report = data.getIs_report();
                        // Domain, report flag and show rule are saved before the placement list is
                        // checked, so they update even when the list is empty. is_report later
                        // gates selfShowEvent and selfClickEvent.
                        SharedprefApi.setAdDomain(context, domain);
                        SharedprefApi.setIs_report(context, is_report);
                        SharedprefApi.setReportShowadRule(context, data.getReport_showad_rule());
                        List<GetConfigListItemServer> advertisingPosList = data.getAdList();
                        // The 30-minute timestamp is written only inside this branch. A response
                        // with no placements therefore leaves the throttle open, and the next call
                        // fetches again.
                        if (advertisingPosList != null && !advertisingPosList.isEmpty()) {
                            HashMap<String, SelfConfigListItem> configListItemHashMap = new HashMap<>();
                            for (GetConfigListItemServer getlistData : advertisingPosList) {
                                SelfConfigListItem configListItem = new SelfConfigListItem();
                                configListItem.setDomain(domain);
                                configListItem.setAd_app_id(getlistData.getAd_app_id());
                                configListItem.setApp_feature(getlistData.getApp_feature());
                                configListItem.setIs_backup(getlistData.getIs_backup());
                                configListItem.setIs_preload(getlistData.getIs_preload());
                                configListItem.setName(getlistData.getName());
                                configListItem.setType(getlistData.getType());
                                configListItem.setPriority(getlistData.getPriority());

                                // Builds the fallback order for one placement. Entries with first
                                // argument 1 are the own unit, entries with 2 are third-party
                                // units, and the third argument is the sort position.
                                ArrayList<SelfConfigListItemUnit> adPriorityConfigs = new ArrayList<>();
                                int adsort = 0;
                                // Priority 1 puts the own unit first at sort 0. If switching is
                                // allowed, third-party units follow with their sort shifted by 1:
                                // sorts 1 and 2 become 2 and 3.
                                if (getlistData.getPriority() == 1) {
                                    //自己的优先展示，自己在第一个
                                    adPriorityConfigs.add(new SelfConfigListItemUnit(1, getlistData.getUnit_id(), 0));
                                    if (getlistData.getIs_allow_switch() == 1) {
                                        //可轮询到google
                                        adsort = convertThirdAds(adPriorityConfigs, getlistData.getThird_ad_info(), 1);
                                    }
                                } else {
                                    //google的优先展示，google在前
                                    adsort = convertThirdAds(adPriorityConfigs, getlistData.getThird_ad_info(), 0);
                                    // Otherwise third-party units keep their own sorts, and the
                                    // own unit, if allowed, goes one past the last one's sort.
                                    // Sorts 1 and 2 put it at 3; an empty third-party list puts it
                                    // at 1.
                                    if (getlistData.getIs_allow_switch() == 1) {
                                        //可轮询到自己
                                        adPriorityConfigs.add(new SelfConfigListItemUnit(1, getlistData.getUnit_id(), adsort + 1));
                                    }
                                }
                                configListItem.setThird_ad_info(adPriorityConfigs);

                                // The map is keyed by unit id, so a later placement with the same
                                // id replaces an earlier one.
                                configListItemHashMap.put(getlistData.getUnit_id(), configListItem);
                            }
                            // The whole map replaces the stored config, so placements missing from
                            // this response are no longer in the saved JSON.
                            String configJson = gson.toJson(configListItemHashMap);
                            SharedprefApi.setAdConfig(context, configJson);
                            SharedprefApi.setLastConfigTime(context, System.currentTimeMillis());
                        }

                        //后备广告：将网络返回的广告信息全部缓存，本地放shareprefence
                        HashMap<String, List<GetAdListItem>> backUplist = data.getBackuplist();
                        // For each unit, the backup ads get their media fields filled and preloads
                        // started, then the list is saved under that unit id.
                        if (backUplist != null) {
                            String domainImg = Contrl.getAdDomain(context);
                            for (String unitId : backUplist.keySet()) {
                                List<GetAdListItem> getAdList = backUplist.get(unitId);
                                if (getAdList != null) {
                                    for (GetAdListItem getAdListItem : getAdList) {
                                        reBuildAdListItem(domainImg, context, getAdListItem);
                                    }
                                    SharedprefApi.setBackupListConfig(context, gson.toJson(getAdList),unitId);
                                }
                            }
                        }
                    }
                }
            }
            // The flag is cleared here and not in a finally block, so the catch below must clear
            // it too.
            isReqConfig = false;
        } catch (Exception e) {
            e.printStackTrace();
            isReqConfig = false;
        }
    }

    /**
     * Appends each third-party unit as a type-2 entry, in list order, at its server sort plus the
     * offset. It returns the sort of the last element without the offset, or 0 for a null or empty
     * list. Only the third-party-first case uses the return, to place the own unit after them.
     */
    private static int convertThirdAds(ArrayList<SelfConfigListItemUnit> adPriorityConfigs, ArrayList<GetConfigListItemGoogleUnit> third_ad_info, int sort) {
        int lastSort = 0;
        if (third_ad_info != null && !third_ad_info.isEmpty()) {
            for (GetConfigListItemGoogleUnit googleUnit : third_ad_info) {
                lastSort = googleUnit.getSort();
                adPriorityConfigs.add(new SelfConfigListItemUnit(2, googleUnit.getCode(), lastSort + sort));
            }
        }
        return lastSort;
    }

    /**
     * Reports adReq, then fetches up to num ads for one unit with a blocking call, so it needs a
     * background thread. It returns the parsed response, including one with a non-zero code, or
     * null when head params, url or the call fail; type is not sent. Only the first ad gets the
     * unit id and media rebuilding, and an empty list is reported as no match.
     */
    public static GetAdList getAdListRespones(Context context, final int type, final int unitId, final int num) {
        try {
            adReq(context, unitId, SELFSOURCE, null);
            AdHeadParam adHeadParam = IGGAds.getIGGAds().getAdHeadParam();
            if (adHeadParam==null) {
                return null;
            }
            String url = adHeadParam.getUrl();
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            OkHttpClient client = ADOkHttpUtility.getHttpClient();
            Request.Builder requestBuilder = getRequestBuilder(context, adHeadParam, url + "/adv/v2/list");

            JSONObject object = new JSONObject();
            object.put("unit_id", unitId);
            object.put("ad_num", num);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
            requestBuilder.method("POST", body);
            Response response = client.newCall(requestBuilder.build()).execute();
            if (response != null) {
                String resBody = response.body().string();
                LogUtils.d(TAG, "getAdListRespones = " + resBody);
                GetAdList getAdList = new Gson().fromJson(resBody, GetAdList.class);
                if (getAdList != null) {
                    // A non-zero server code is reported as adReqErrCode with that code, and the
                    // response is still returned to the caller.
                    if(getAdList.getCode()!=0){
                        adReqSelfError(context, unitId, SELFSOURCE, null,getAdList.getCode());
                    }else {
                        List<GetAdListItem> adListItems = getAdList.getData();
                        if (adListItems.size() > 0) {
                            GetAdListItem getAdListItem = adListItems.get(0);
                            getAdListItem.setUnitId(unitId);
                            String domain = Contrl.getAdDomain(context);
                            reBuildAdListItem(domain, context, getAdListItem);
                        } else {
                            adNoMatch(context, unitId, SELFSOURCE,null);
                        }
                    }
                }
                // Runs the config refresh on this same thread after every answered list request;
                // its own 30-minute check keeps this from reaching the server each time.
                getAdConfigRespones(context);
                return getAdList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Starts as GET with no body; every caller replaces this with POST and a JSON body. The base,
     * timestamp, nonce and sign headers come from one ADHttpBuild made from the head params, so
     * they are computed per request. The token header is added only when the token is non-empty.
     */
    private static Request.Builder getRequestBuilder(Context context, AdHeadParam adHeadParam, String url) {
        Request.Builder builder = new Request.Builder().url(url).method("GET", null);
        ADHttpBuild build = new ADHttpBuild(context, adHeadParam.getKey(), adHeadParam.getApp_lang(), adHeadParam.getApp_id(),adHeadParam.getAd_app_id());
        //设置到header里面
        builder.addHeader("base", build.getBase());
        builder.addHeader("timestamp", String.valueOf(build.getTimestamp()));
        builder.addHeader("nonce", build.getNonce());
        builder.addHeader("sign", build.getSign());
        String token = adHeadParam.getToken();
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader("token", token);
        }
        return builder;
    }

    //开屏广告列表请求，30分钟内不重复请求
    public static void getSplashlistRespones(Context context, final int unitid) {
        // A second call returns at once while a fetch or its time check is still running, because
        // the flag is set before the worker thread starts.
        if (isReqSplash) {
            return;
        }
        isReqSplash = true;
        new Thread(() -> {
            try {
                long reqTime = SharedprefApi.getAdSplashReqtime(context);
                // The 30-minute window counts from the last code-0 response, saved further down;
                // an error response does not start it.
                if (System.currentTimeMillis() - reqTime < 30 * 60 * 1000) {
                    isReqSplash = false;
                    return;//30分钟内不重新请求
                }
                // adReq is reported only after the time check passes, so throttled calls send no
                // request event.
                adReq(context, unitid, SELFSOURCE, null);
                AdHeadParam adHeadParam = IGGAds.getIGGAds().getAdHeadParam();
                if (adHeadParam==null) {
                    isReqSplash = false;
                    return;
                }
                String url = adHeadParam.getUrl();
                if (TextUtils.isEmpty(url)) {
                    isReqSplash = false;
                    return;
                }
                OkHttpClient client = ADOkHttpUtility.getHttpClient();
                Request.Builder requestBuilder = getRequestBuilder(context, adHeadParam, url + "/adv/v2/splashlist");

                JSONObject object = new JSONObject();
                object.put("unit_id", unitid);
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
                requestBuilder.method("POST", body);
                Response response = client.newCall(requestBuilder.build()).execute();
                if (response != null && response.body() != null) {
                    String resBody = response.body().string();
                    LogUtils.d(TAG, "getSplashlistRespones = " + resBody);
                    Gson gson = new Gson();
                    GetSplashAdList splashAdList = new Gson().fromJson(resBody, GetSplashAdList.class);
                    if (splashAdList != null) {
                        if(splashAdList.getCode()!=0){
                            adReqSelfError(context, unitid, SELFSOURCE, null,splashAdList.getCode());
                        }else {
                            GetSplashAdListItem getSplashAdListItem = splashAdList.getData();
                            List<GetAdListItem> adListItems = getSplashAdListItem.getAdList();
                            // Unlike getAdListRespones, every splash ad gets the unit id, the
                            // request time and media rebuilding. The domain comes from this
                            // response, not from the stored one.
                            if (adListItems.size() > 0) {
                                for (GetAdListItem getAdListItem : adListItems) {
                                    getAdListItem.setUnitId(unitid);
                                    getAdListItem.setLast_req_time(System.currentTimeMillis());//请求时间
                                    reBuildAdListItem(getSplashAdListItem.getDomain(), context, getAdListItem);
                                }
                            } else {
                                adNoMatch(context, unitid, SELFSOURCE,null);
                            }
                            SharedprefApi.setAdSplashReqtime(context, System.currentTimeMillis());//记录成功接口返回时间
                        }
                    }
                    // The cache is written for any body, including error codes; Gson writes a null
                    // parse as the text null.
                    SharedprefApi.setAdSplashList(context, gson.toJson(splashAdList));//即使返回内容为空，也记录缓存
                }
                isReqSplash = false;
            } catch (Exception e) {
                e.printStackTrace();
                isReqSplash = false;
            }
        }).start();
    }

    //转换广告列表
    private static void reBuildAdListItem(String domain, Context context, GetAdListItem getAdListItem) {
        // Fills the flat media fields of one ad from media_list and starts preloading each file at
        // domain plus its relative url. Ad types other than 2, 3 and 4 are left unchanged. Media
        // type 2 is a video and type 1 an image.
        int type = getAdListItem.getType();
        // Multi-image ads collect every image into a new list. When there are several videos, a
        // later one overwrites an earlier one's url, duration and mp4 path.
        if (type == 4) {//多图
            List<GetAdListItemImageItem> media_list = getAdListItem.getMedia_list();//多图时使用
            if (media_list != null && !media_list.isEmpty()) {
                List<GetAdListItemImageItem> imgList = new ArrayList<>();
                for (GetAdListItemImageItem imageItem : media_list) {
                    if (imageItem.getType() == 2) {//视频
                        String videoUrl = imageItem.getUrl();//暂时不支持多视频
                        getAdListItem.setVideoUrl(videoUrl);
                        getAdListItem.setDuration(imageItem.getDuration());
                        getAdListItem.setVideoUrlMp4(imageItem.getVideo_path());
                        MediaPreloadUtils.preloadVideo(context, domain + videoUrl);
                    } else if (imageItem.getType() == 1) {//图片
                        imgList.add(imageItem);
                        MediaPreloadUtils.preloadImage(context, domain + imageItem.getUrl());
                    }
                }
                // Replaces any image list the ad had, even when media_list held only videos and
                // the new list is empty.
                getAdListItem.setImageList(imgList);//多图
            }
        } else if (type == 2 || type == 3) {
            List<GetAdListItemImageItem> media_list = getAdListItem.getMedia_list();
            if (media_list != null && !media_list.isEmpty()) {
                for (GetAdListItemImageItem imageItem : media_list) {
                    if (imageItem.getType() == 2) {//视频
                        String videoUrl = imageItem.getUrl();//暂时不支持多视频
                        getAdListItem.setVideoUrl(videoUrl);
                        getAdListItem.setThumb(imageItem.getThumb());
                        getAdListItem.setDuration(imageItem.getDuration());
                        getAdListItem.setVideoUrlMp4(imageItem.getVideo_path());
                        MediaPreloadUtils.preloadVideo(context, domain + videoUrl);
                    } else if (imageItem.getType() == 1) {//图片
                        getAdListItem.setImageUrl(imageItem.getUrl());
                        getAdListItem.setDuration(imageItem.getDuration());
                        MediaPreloadUtils.preloadImage(context, domain + imageItem.getUrl());
                    }
                }
            }
        }
    }

    /**
     * Builds the report body on a new thread so callers do not block, and hands it to ADIGGAgent
     * as a TagAdEvent. Exceptions are only printed, and a null param is ignored.
     */
    private static void sendAdReport(final ReportParam param) {
        if (param == null) {
            return;
        }
        new Thread(() -> {
            try {
                SelfConfigListItem selfConfigListItem = Contrl.getConfigListItem(param.context, param.unitid);
                // Without a stored placement config, the cached splash ad stands in when its unit
                // id matches. Otherwise only adReq events are still reported, and they carry no
                // type, name or feature.
                if (selfConfigListItem == null) {
                    //无配置时，只上报开屏广告位或adReq事件
                    GetAdListItem splashCacheData = Contrl.getSplashCache(param.context);
                    if (splashCacheData != null && splashCacheData.getUnitId() == param.unitid) {
                        //是开屏广告
                        selfConfigListItem = new SelfConfigListItem();
                        selfConfigListItem.setType(splashCacheData.getType());
                        selfConfigListItem.setName(splashCacheData.getName());
                        selfConfigListItem.setApp_feature(splashCacheData.getAd_feature());
                    } else {
                        if (!param.event.equals(ADREQ)) {
                            return;//目前只上报adReq
                        }
                    }
                }
                String adid = "";
                String ad_feature = "";
                String ad_name = "";
                AdBodyParam adBodyParam = new AdBodyParam();
                adBodyParam.event = param.event;

                // With an ad item, the id, feature and name come from it. Without one, ad_id comes
                // from googleUnitId, which only excitationEvent sets; other events with no item
                // send the text null, with empty name and feature.
                if (param.item != null) {
                    adid = param.item.getPoster_id();
                    ad_feature = param.item.getAd_feature();
                    ad_name = param.item.getName();
                } else {
                    adid = String.valueOf(param.googleUnitId);//自己的广告为空时，用googleUnitId填充
                }

                adBodyParam.setAd_id(adid);
                AdHeadParam adHeadParam = IGGAds.getIGGAds().getAdHeadParam();
                // Nothing is reported if the head params are missing by the time this thread runs.
                if (adHeadParam==null) {
                    return;
                }
                adBodyParam.setAd_app_id(adHeadParam.getAd_app_id());
                if (selfConfigListItem != null) {
                    adBodyParam.setAd_type(selfConfigListItem.getType());
                    adBodyParam.setPos_name(selfConfigListItem.getName());
                    adBodyParam.setApp_feature(selfConfigListItem.getApp_feature());
                }

                adBodyParam.setAd_name(ad_name);
                adBodyParam.setSource(param.source);
                adBodyParam.setAd_unitid(param.unitid);
                // The position and game fields are set only when non-empty, so empty values leave
                // those body fields unset.
                if (!TextUtils.isEmpty(param.app_ad_position)) {
                    adBodyParam.setApp_ad_position(param.app_ad_position);//否则没有这个参数
                }
                if (!TextUtils.isEmpty(param.game_id)) {
                    adBodyParam.setGame_id(param.game_id);//否则没有这个参数
                }
                if (!TextUtils.isEmpty(param.game_ad_position)) {
                    adBodyParam.setGame_ad_position(param.game_ad_position);//否则没有这个参数
                }
                if (!TextUtils.isEmpty(param.game_cp_ad_position)) {
                    adBodyParam.setGame_cp_ad_position(param.game_cp_ad_position);//否则没有这个参数
                }
                adBodyParam.setShow_length(param.show_length);
                adBodyParam.setAd_feature(ad_feature);
                // uuid is null for request, error, no-match and page reports, so their bodies
                // carry no uuid.
                if (param.uuid != null) {
                    adBodyParam.setUuid(param.uuid.toString());
                }
                AdPaid adPaid = param.adPaid;
                if (adPaid != null) {
                    adBodyParam.setPaid_value(adPaid.getPaid_value());
                    adBodyParam.setCurrency(adPaid.getCurrency());
                    adBodyParam.setPrecision(adPaid.getPrecision());
                    adBodyParam.setAd_network(adPaid.getAd_network());
                }
                adBodyParam.setTimestamp(System.currentTimeMillis());
                // adReqError, adInitError and adReqSelfError pass error codes here; most other
                // events pass "0".
                adBodyParam.setCode(param.errorCode);//无请求错误时为"0"
                adBodyParam.setIs_finish(param.is_finish);//激励视频播放是否完整，is_finish#0不完整  is_finish#1完整
                if (param.item != null) {
                    adBodyParam.setOnline_time(param.item.getOnline_time());
                    adBodyParam.setCategory(param.item.getCategory());
                }
                TagAdEvent ev = new TagAdEvent();
                ev.setAdBodyParam(adBodyParam);
                ADIGGAgent.getIGGAgent().onEvent(ev);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Reports a request event. Unlike the show, fill and click reports, it copies the game fields
     * from the item but not app_ad_position.
     */
    public static void adReq(Context context, final int unitid, String source, GetAdListItem item) {
        ReportParam param = new ReportParam();
        param.context = context;
        param.unitid = unitid;
        param.source = source;
        param.event = ADREQ;
        param.show_length = 0;
        param.errorCode = "0";//无请求错误不为空
        param.item = item;//为空时，取默认
        param.uuid = null;
        param.adPaid = null;
        if (item != null) {
            param.game_id = item.getGame_id();
            param.game_ad_position = item.getGame_ad_position();
            param.game_cp_ad_position = item.getGame_cp_ad_position();
        }
        sendAdReport(param);
    }

    /**
     * Reports a display with its show length, copying all four position fields from the item when
     * there is one.
     */
    public static void adShow(Context context, final int unitid, String source, long showLength, GetAdListItem item, UUID uuid) {
        ReportParam param = new ReportParam();
        param.context = context;
        param.unitid = unitid;
        param.source = source;
        param.event = ADSHOW;
        param.show_length = showLength;
        param.errorCode = "0";//无请求错误不为空
        param.item = item;//为空时，取默认
        param.uuid = uuid;//可能为空，用于和paid事件关联
        param.adPaid = null;
        if (item != null) {
            param.app_ad_position = item.getApp_ad_position();
            param.game_id = item.getGame_id();
            param.game_ad_position = item.getGame_ad_position();
            param.game_cp_ad_position = item.getGame_cp_ad_position();
        }
        sendAdReport(param);
    }

    /**
     * Reports a fill; show_length is not set and stays 0.
     */
    public static void adFill(Context context, final int unitid, String source, GetAdListItem item, UUID uuid) {
        ReportParam param = new ReportParam();
        param.context = context;
        param.unitid = unitid;
        param.source = source;
        param.event = ADFILL;
        param.errorCode = "0";
        param.item = item;//为空时，取默认
        param.uuid = uuid;
        param.adPaid = null;
        if (item != null) {
            param.app_ad_position = item.getApp_ad_position();
            param.game_id = item.getGame_id();
            param.game_ad_position = item.getGame_ad_position();
            param.game_cp_ad_position = item.getGame_cp_ad_position();
        }
        sendAdReport(param);
    }

    /**
     * Reports a click through the agent. This is separate from selfClickEvent, which posts
     * straight to the ad server.
     */
    public static void adClick(Context context, final int unitid, String source, GetAdListItem item, UUID uuid) {
        ReportParam param = new ReportParam();
        param.context = context;
        param.unitid = unitid;
        param.source = source;
        param.event = ADCLICK;
        param.show_length = 0;
        param.errorCode = "0";
        param.item = item;//为空时，取默认
        param.uuid = uuid;
        param.adPaid = null;
        if (item != null) {
            param.app_ad_position = item.getApp_ad_position();
            param.game_id = item.getGame_id();
            param.game_ad_position = item.getGame_ad_position();
            param.game_cp_ad_position = item.getGame_cp_ad_position();
        }
        sendAdReport(param);
    }

    /**
     * Reports revenue: value, currency, precision and network are copied from AdPaid into the
     * body. The uuid lets this report be paired with show and fill reports that carry the same
     * uuid.
     */
    public static void adPaidEvent(Context context, final int unitid, String source, GetAdListItem item, UUID uuid, AdPaid adPaid) {
        ReportParam param = new ReportParam();
        param.context = context;
        param.unitid = unitid;
        param.source = source;
        param.event = ONPAIDEVENT;
        param.show_length = 0;
        param.errorCode = "0";
        param.item = item;//为空时，取默认
        param.uuid = uuid;
        param.adPaid = adPaid;
        if (item != null) {
            param.app_ad_position = item.getApp_ad_position();
            param.game_id = item.getGame_id();
            param.game_ad_position = item.getGame_ad_position();
            param.game_cp_ad_position = item.getGame_cp_ad_position();
        }
        sendAdReport(param);
    }

    /**
     * Reports that the server returned no ads for the unit; both list fetches call it when the
     * list is empty. Position fields are not copied, even when an item is given.
     */
    public static void adNoMatch(Context context, final int unitid, String source, GetAdListItem item) {
        ReportParam param = new ReportParam();
        param.context = context;
        param.unitid = unitid;
        param.source = source;
        param.event = ADREQNOMATCH;
        param.show_length = 0;
        param.errorCode = "0";
        param.item = item;//为空时，取默认
        param.uuid = null;
        param.adPaid = null;
        sendAdReport(param);
    }

    /**
     * Reports a non-zero code from the ad server's own list endpoints, sent as text in the code
     * field.
     */
    public static void adReqSelfError(Context context, final int unitid, String source, GetAdListItem item, int code) {
        ReportParam param = new ReportParam();
        param.context = context;
        param.unitid = unitid;
        param.source = source;
        param.event = ADREQERRCODE;
        param.show_length = 0;
        param.errorCode = String.valueOf(code);
        param.item = item;//为空时，取默认
        param.uuid = null;
        param.adPaid = null;
        sendAdReport(param);
    }

    //自己的广告展示事件单独上报
    public static void selfShowEvent(Context context, GetAdListItem getAdListItem, int unitId, long showTime) {
        // Direct posts to the ad server are sent only when the stored is_report flag, set by the
        // last successful config response, equals 1.
        if (SharedprefApi.getIs_report(context) == 1) {
            adReportApi(context, "/adv/v2/showEvent", getAdListItem, unitId, ADSHOW, showTime);
        }
    }

    public static void selfClickEvent(Context context, GetAdListItem getAdListItem, int unitId) {
        // Same gate as selfShowEvent; posts to the click endpoint with show length 0.
        if (SharedprefApi.getIs_report(context) == 1) {
            adReportApi(context, "/adv/v2/clickEvent", getAdListItem, unitId, ADCLICK, 0);
        }
    }

    /**
     * Posts one event straight to the ad server on a new thread. unitId is sent as ad_position and
     * source is fixed to the own-ad value, and the response is only logged. A null item throws
     * inside the try and is only printed.
     */
    public static void adReportApi(Context context, String postfix, GetAdListItem getAdListItem, int unitId, String eventAd, long show_length) {
        new Thread(() -> {
            AdHeadParam adHeadParam = IGGAds.getIGGAds().getAdHeadParam();
            if (adHeadParam == null) {
                return;
            }
            String url = adHeadParam.getUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            OkHttpClient client = ADOkHttpUtility.getHttpClient();
            try {
                Request.Builder requestBuilder = getRequestBuilder(context, adHeadParam, url + postfix);
                JSONObject object = new JSONObject();
                object.put("event", eventAd);
                object.put("ad_id", getAdListItem.getPoster_id());
                object.put("ad_type", getAdListItem.getType());
                object.put("ad_name", getAdListItem.getName());
                object.put("source", SELFSOURCE);
                object.put("ad_position", unitId);
                object.put("show_length", show_length);//展示时传
                object.put("timestamp", System.currentTimeMillis());
                RequestBody rbBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
                requestBuilder.method("POST", rbBody);
                Response response = client.newCall(requestBuilder.build()).execute();
                if (response != null) {
                    LogUtils.d(TAG, "adReportApi = " + response.body().string());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    public static void adShowReport(Context context, int unitid) {
        // Sends adReqNoCache only while AdUtils reports the unit as still loading; otherwise it
        // does nothing.
        if (AdUtils.getInstance().isAdLoading(unitid)) {
            String source;
            if (Contrl.isShowAdmob(context, unitid)) {
                //是google的
                source = GOOGLESOURCE;
            } else {
                source = SELFSOURCE;
            }
            ReportParam param = new ReportParam();
            param.context = context;
            param.unitid = unitid;
            param.source = source;
            param.event = ADREQNOCACHE;
            param.show_length = 0;
            param.errorCode = "0";//无请求错误不为空
            param.item = null;//为空时，取默认
            param.uuid = null;
            param.adPaid = null;
            sendAdReport(param);
        }
    }

    /**
     * Reports a failed ad request with the caller's error code and source; there is no item, so
     * the ad id falls back as described in sendAdReport.
     */
    public static void adReqError(Context context, final int unitid, String errorcode, String source) {
        ReportParam param = new ReportParam();
        param.context = context;
        param.unitid = unitid;
        param.source = source;
        param.event = ADREQERROR;
        param.show_length = 0;
        param.errorCode = errorcode;
        param.item = null;//为空时，取默认
        param.uuid = null;
        param.adPaid = null;
        sendAdReport(param);
    }

    /**
     * Same as adReqError, but with the initialize-failed event.
     */
    public static void adInitError(Context context, final int unitid, String errorcode, String source) {
        ReportParam param = new ReportParam();
        param.context = context;
        param.unitid = unitid;
        param.source = source;
        param.event = ADINITIALIZEFAILED;
        param.show_length = 0;
        param.errorCode = errorcode;
        param.item = null;//为空时，取默认
        param.uuid = null;
        param.adPaid = null;
        sendAdReport(param);
    }

    /**
     * Reports whether a rewarded video played to the end, through is_finish. googleUnitId fills
     * ad_id when item is null, and the position fields come from the item when there is one.
     */
    public static void excitationEvent(Context context, GetAdListItem item, final int unitid, String source, String googleUnitId, int is_finish) {
        ReportParam param = new ReportParam();
        param.context = context;
        param.unitid = unitid;
        param.source = source;
        param.event = EXCITATIONEVENT;
        param.show_length = 0;
        param.item = item;//为空时，取默认
        param.uuid = null;
        param.adPaid = null;
        param.googleUnitId = googleUnitId;
        param.is_finish = is_finish;
        if (item != null) {
            param.app_ad_position = item.getApp_ad_position();
            param.game_id = item.getGame_id();
            param.game_ad_position = item.getGame_ad_position();
            param.game_cp_ad_position = item.getGame_cp_ad_position();
        }
        sendAdReport(param);
    }

    /**
     * Reports that an ad page started requesting, with the source chosen from Contrl.isShowAdmob
     * for the unit.
     */
    public static void adActivityStartReport(Context context, final int unitid) {
        String source = SELFSOURCE;
        if (Contrl.isShowAdmob(context, unitid)) {
            //是google的
            source = GOOGLESOURCE;
        }
        ReportParam param = new ReportParam();
        param.context = context;
        param.unitid = unitid;
        param.source = source;
        param.event = ADPAGEREQ;
        param.show_length = 0;
        param.errorCode = "0";
        param.item = null;
        param.uuid = null;
        param.adPaid = null;
        sendAdReport(param);
    }

    public static void adClose(Context context, final int unitid, String source, GetAdListItem item) {
    }

    /**
     * Reports an intercepted request, with the source chosen the same way as in
     * adActivityStartReport.
     */
    public static void adInterruptReq(Context context, final int unitid) {
        String source = SELFSOURCE;
        if (Contrl.isShowAdmob(context, unitid)) {
            //是google的
            source = GOOGLESOURCE;
        }
        ReportParam param = new ReportParam();
        param.context = context;
        param.unitid = unitid;
        param.source = source;
        param.event = ADINTERRUPTREQ;
        param.show_length = 0;
        param.errorCode = "0";
        param.item = null;
        param.uuid = null;
        param.adPaid = null;
        sendAdReport(param);
    }
}
