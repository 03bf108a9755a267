/*
 * Base for ad loaders that walk a configured waterfall of units, each either a Google Mobile Ads
 * unit (key 2) or a self-served ad fetched from the ad server (key 1). The four-argument
 * constructor checks SDK init and the unit's config, throwing AdInitException on failure; loadAd
 * then picks a unit and dispatches to the subclass's loadHandleAdmob or to loadSelf. Each failure
 * goes through loadAdFail, which advances to the next unit, and when none remain setLoadAdFail
 * tries a backup item before reporting failure. Success sets isAdLoaded and loadedChannel, which
 * subclasses read when showing.
 */
package com.syvitia.android.ad.view.show;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.syvitia.android.ad.Contrl;
import com.syvitia.android.ad.IGGAds;
import com.syvitia.android.ad.ServerApi;
import com.syvitia.android.ad.mode.GetAdList;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.IGoogleAdmob;
import com.syvitia.android.ad.mode.SelfConfigListItem;
import com.syvitia.android.ad.mode.SelfConfigListItemUnit;
import com.syvitia.android.ad.statistics.ADIGGAgent;
import com.syvitia.android.ad.statistics.TagException;
import com.syvitia.android.ad.view.AdInitException;
import com.syvitia.android.ad.view.BaseView;

import java.security.MessageDigest;
import java.util.UUID;

public abstract class ShowAdView {
    private String TAG = ShowAdView.class.getSimpleName();
    private static String TEST_DEVICE_ID;
    protected int unitid;
    protected int type;
    protected Context context;
    private boolean isAdLoaded = false;
    private boolean isAdLoading = false;

    public static AdRequest.Builder getAdRequestBuilder(Context context){
        AdRequest.Builder builder =  new AdRequest.Builder();
        if(IGGAds.IsTestDevice){
            builder.addTestDevice(getTestDeviceId(context));
        }
        return  builder;
    }

    public static String getTestDeviceId(Context context) {
        try {
            // Computed lazily and cached in a static; any exception is caught and the cached
            // value, possibly still null, is returned, so a later call tries again.
            if (TextUtils.isEmpty(TEST_DEVICE_ID)) {
                String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                TEST_DEVICE_ID = getMd5(android_id).toUpperCase();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return TEST_DEVICE_ID;
    }

    private static String getMd5(String plainText) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return "";
        }
        byte[] secretBytes = md5.digest(plainText.getBytes());
        StringBuilder sb = new StringBuilder(40);
        for (byte byteChar : secretBytes) {
            // Masking makes the byte unsigned; a value below 16 has a zero high nibble and gets a
            // leading 0, so 0x0A becomes "0a" and every byte yields two hex digits.
            int bt = byteChar & 0xFF;
            if (bt >> 4 == 0) {
                sb.append("0").append(Integer.toHexString(bt));
            } else {
                sb.append(Integer.toHexString(bt));

            }
        }
        return sb.toString();
    }

    protected ShowAdView(Context context, int unitid, IGoogleAdmob iGoogleAdmob) {
        this.iGoogleAdmob = iGoogleAdmob;
        this.context = context;
        this.unitid = unitid;
        this.type = type;
    }

    /**
     * -1 until a load succeeds, then 2 for an Admob fill or 1 for a self-served or backup item.
     */
    private int loadedChannel = -1;

    public boolean isLoaded() {
        return isAdLoaded;
    }

    public int getLoadedChannel() {
        return loadedChannel;
    }

    private long loadedTime = 0;

    // Unit key 2 is Admob, key 1 is the self-served channel
    public boolean isAdmob(){
        if(this.currentUnit != null){
            if (this.currentUnit.getKey() == 2){
                return true;
            }else if (this.currentUnit.getKey() == 1){

            }
        }
        return false;
    }

    /**
     * Called from the banner's Admob listener with 2 and from loadSelfSuccess with 1.
     */
    protected void setAdLoaded(int loadedChannel) {
        isAdLoaded = true;
        isAdLoading = false;
        this.loadedChannel = loadedChannel;
        this.loadedTime = System.currentTimeMillis();
    }

    /**
     * Validates in order: SDK init, then a config entry for the unit id, then that entry's type
     * matching the requested one; each failed check throws through setInitFail, with codes -10001,
     * -10002 and -10003.
     */
    protected ShowAdView(Context context, int unitid, IGoogleAdmob iGoogleAdmob, int type) throws AdInitException {
        this.iGoogleAdmob = iGoogleAdmob;
        this.context = context;
        this.unitid = unitid;
        this.type = type;
        // One id per loader instance, passed with the fill, click and show reports in
        // ShowAdViewBanner.
        uuid = UUID.randomUUID();
        if (!IGGAds.getIGGAds().isInited()) {
            setInitFail("ShowAdView IGGAds init Fail", -10001);
            return;
        }
        configListItem = Contrl.getConfigListItem(context, unitid);
        if (configListItem == null) {
            // setInitFail always throws, so the type check below only runs with a non-null config.
            setInitFail("ShowAdView Config unitid Fail unitid = " + unitid, -10002);
        }
        if (configListItem.getType() != type) {
            setInitFail("ShowAdView Config unitid and type Fail unitid = " + unitid +
                    " configListItem type = " + configListItem.getType() + " orgType = " + type, -10003);
        }
    }

    protected UUID uuid;
    protected SelfConfigListItem configListItem;
    protected SelfConfigListItemUnit currentUnit;
    /**
     * Waterfall depth passed to onAdmobPreLoaded: loadAd sets 0 for a self unit and 1 for an Admob
     * unit, and loadAdFail raises it by one on each later Admob unit, stopping at 3.
     */
    public int level = 1;

    /**
     * A new unit is picked only when none is current, so calling this again on a loader that
     * already has a unit retries that same unit.
     */
    protected void loadAd() throws AdInitException {
        isAdLoading = true;
        isAdLoaded = false;
        if (configListItem == null) {
            setInitFail("loadAdmob Config positionId Fail unitid = " + unitid, -10004);
        }
        if (currentUnit == null) {
            currentUnit = Contrl.getNextSortUnit(configListItem.getThird_ad_info(), currentUnit);

            Log.d(TAG, "type = " + type + " loadAdmob UnitId: " + (currentUnit != null ? currentUnit.getCode() : ""));
        }
        // With no unit at all, setLoadAdFail is still reached and can fill from the backup config.
        if (currentUnit == null) {
            setLoadAdFail(-2, "loadAdmob currentGoogleUnitId = null unitid = " + unitid);
            return;
        }
        // A unit whose key is neither 2 nor 1 starts no load and leaves isAdLoading true.
        if (currentUnit.getKey() == 2) {
            level = 1;
            loadHandleAdmob();
        } else if (currentUnit.getKey() == 1) {
            level = 0;
            loadSelf();
        }

    }

    protected abstract void loadHandleAdmob();

    protected void loadSelf(){
        isAdLoading = true;
        // The server request runs on a new thread, and loadSelfSuccess, including loadHandleSelf,
        // runs on that thread too; only the listener callback and the failure path are posted to
        // the main looper.
        new Thread(() -> {
            GetAdList adListRespones = ServerApi.getAdListRespones(context, type, unitid,1);
            if (adListRespones != null && adListRespones.getData() != null && adListRespones.getData().size() != 0) {
                GetAdListItem adListItem = adListRespones.getData().get(0);
                loadSelfSuccess(adListItem);
            } else {
                new Handler(Looper.getMainLooper()).post(() -> {
                    loadAdFail(-1);
                });
            }
        }).start();
    }

    /**
     * Also reached with backup items from setLoadAdFail, so a backup fill counts as channel 1 and
     * as a normal loadAdSuccess.
     */
    private void loadSelfSuccess(GetAdListItem adListItem) {
        setAdLoaded(1);
        adListItem.setApp_ad_position(app_ad_position);
        adListItem.setGame_id(game_id);
        adListItem.setGame_ad_position(game_ad_position);
        adListItem.setGame_cp_ad_position(game_cp_ad_position);
        loadHandleSelf(adListItem);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (iGoogleAdmob != null) {
                iGoogleAdmob.loadAdSuccess(type, unitid);
            }
        });
    }

    protected abstract void loadHandleSelf(GetAdListItem adListItem);

    protected void loadAdFail(int error) {
        // Without config or unit there is no waterfall to advance, so the failure is final.
        if (configListItem == null || currentUnit == null) {
            setLoadAdFail(error, "4、ShowAdView loadAdmobFail error = " + error + " posId = " + unitid);
            ServerApi.adReqError(context, unitid, String.valueOf(error),ServerApi.GOOGLESOURCE);
            return;
        }
        // Moves past the current unit; for example, with units sorted Admob then self, an Admob
        // error here leads to loadSelf and leaves level at 1.
        currentUnit = Contrl.getNextSortUnit(configListItem.getThird_ad_info(), currentUnit);
        if (currentUnit != null) {
            if (currentUnit.getKey() == 2) {
                if(level == 0){
                    level = 1;
                }else if(level == 1){
                    level = 2;
                }else if(level == 2){
                    level = 3;
                }
                loadHandleAdmob();
            } else if (currentUnit.getKey() == 1) {
                loadSelf();
            }
        } else {
            // Reached once the waterfall is exhausted; the last unit's error code is the one
            // reported.
            setLoadAdFail(error, "6、ShowAdView loadAdmobFail error = " + error + " posId = " + unitid);
            ServerApi.adReqError(context, unitid, String.valueOf(error),ServerApi.GOOGLESOURCE);
        }
    }

    public abstract BaseView showSelfAdActivity(Activity activity);

    protected IGoogleAdmob iGoogleAdmob;

    private void setLoadAdFail(int error,String requestBody) {
        // A backup item for this ad type replaces the failure entirely: no failure callback or
        // event is sent.
        GetAdListItem backupListConfig = Contrl.getBackupListConfig(context, String.valueOf(type));
        if(backupListConfig != null){
            loadSelfSuccess(backupListConfig);
            return;
        }
        isAdLoading = false;
        Log.d(TAG, "setLoadAdFail = " + requestBody);

        if (iGoogleAdmob != null) {
            iGoogleAdmob.loadAdFail(type, unitid, error);
        }

        TagException tagException = new TagException();
        tagException.setErrorType();
        tagException.requestBody = requestBody;
        ADIGGAgent.getIGGAgent().onEvent(tagException);
    }

    /**
     * Always throws; the server is sent -111 whatever mErrorCode is, while the exception carries
     * the specific code.
     */
    private void setInitFail(String requestBody,int mErrorCode) throws AdInitException {
        isAdLoading = false;
        Log.d(TAG, "setInitFail = " + requestBody);
        TagException tagException = new TagException();
        tagException.requestBody = requestBody;
        ADIGGAgent.getIGGAgent().onEvent(tagException);
        ServerApi.adInitError(context,unitid,"-111",ServerApi.GOOGLESOURCE);
        AdInitException adInitException = new AdInitException(requestBody);
        adInitException.errorCode = mErrorCode;
        throw adInitException;
    }

    public IGoogleAdmob getiGoogleAdmob() {
        return iGoogleAdmob;
    }

    public void setiGoogleAdmob(IGoogleAdmob iGoogleAdmob) {
        this.iGoogleAdmob = iGoogleAdmob;
    }

    public boolean isAdLoading() {
        return isAdLoading;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getUnitid() {
        return unitid;
    }

    /**
     * Set by callers before loading or showing; loadSelfSuccess and the show methods copy them
     * onto ad items.
     */
    public String game_ad_position,game_cp_ad_position,app_ad_position,game_id;

}
