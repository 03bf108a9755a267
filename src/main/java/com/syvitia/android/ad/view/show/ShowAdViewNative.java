/*
 * Loads and shows a native ad for one unit, either as an AdMob UnifiedNativeAd or as a served ad
 * item, on top of ShowAdView. loadNativeAd records the size and options and starts the load. The
 * loadHandleAdmob override builds an AdLoader whose native callback stores the ad, marks channel 2
 * and reports the fill, while its AdListener reports failures, paid events, impressions, opens,
 * clicks and closes. loadHandleSelf only keeps the served item. The three show methods then pick a
 * path by the loaded channel: channel 2 renders the stored UnifiedNativeAd through AdNative, and
 * any other channel renders the stored item through AdSelfNative.
 */
package com.syvitia.android.ad.view.show;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.facebook.FacebookExtras;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.syvitia.android.ad.Contrl;
import com.syvitia.android.ad.IGGAds;
import com.syvitia.android.ad.ServerApi;
import com.syvitia.android.ad.mode.AdPaid;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.mode.IGoogleAdmob;
import com.syvitia.android.ad.view.AdInitException;
import com.syvitia.android.ad.view.AdNative;
import com.syvitia.android.ad.view.AdSelfNative;
import com.syvitia.android.ad.view.nativetemplates.NativeTemplateStyle;
import com.syvitia.weather.core.R;

public class ShowAdViewNative extends ShowAdView {

    /**
     * Size values passed to loadNativeAd and to the show methods; TYPE_SMALL is the default and is
     * the only size that adds the Facebook native banner extras.
     */
    public static int TYPE_SMALL = 1;
    public static int TYPE_MEDIUM = 2;
    public UnifiedNativeAd unifiedNativeAd;
    private NativeAdOptions options;
    private GetAdListItem adListItem;
    private String TAG = "ShowAdViewNative";
    /**
     * Size chosen by loadNativeAd; it starts at 0, which matches neither TYPE_SMALL nor
     * TYPE_MEDIUM, until a load sets it.
     */
    private int size = 0;
    /**
     * Wall-clock time in milliseconds of the last AdMob native render.
     */
    private long showTimeNativeAd;

    public ShowAdViewNative(Context context, int unitid, IGoogleAdmob googleAdmob) throws AdInitException {
        super(context, unitid, googleAdmob, Contrl.TYPE_NATIVE);
    }

    public void loadNativeAd() throws AdInitException {
        // Default load: small size with options left null, so loadHandleAdmob builds default
        // NativeAdOptions.
        loadNativeAd(TYPE_SMALL, null);
    }

    public void loadNativeAd(int size, NativeAdOptions options) throws AdInitException {
        // Size and options are stored before loadAd because loadHandleAdmob reads both fields when
        // it builds the loader and the request.
        this.size = size;
        this.options = options;
        loadAd();
    }

    @Override
    protected void loadSelf() {
        super.loadSelf();
    }

    @Override
    protected void loadHandleSelf(GetAdListItem item) {
        adListItem = item;
    }

    @Override
    protected void loadHandleAdmob() {
        // A null option set is replaced with a default one and kept in the field, so later loads
        // reuse it.
        if (options == null) {
            options = new NativeAdOptions.Builder()
                    .build();
        }
        AdLoader adLoader = new AdLoader.Builder(context, currentUnit.getCode())
                .forUnifiedNativeAd(unifiedNativeAd -> {
                    Log.d(TAG, "NativeAd UnifiedNativeAd loaded success");
                    // The lambda parameter shadows the field, so this. is needed to store the ad
                    // where the show methods and the paid listener can reach it.
                    this.unifiedNativeAd = unifiedNativeAd;
                    setAdLoaded(2);
                    if (iGoogleAdmob != null) {
                        iGoogleAdmob.loadAdSuccess(Contrl.TYPE_NATIVE, unitid);
                        if (currentUnit != null) {
                            iGoogleAdmob.onAdmobPreLoaded(Contrl.TYPE_NATIVE, currentUnit.getCode(), level);
                        }
                    }
                    GetAdListItem item = new GetAdListItem();
                    if (currentUnit != null) {
                        item.setPoster_id(currentUnit.getCode());
                    }
                    item.setApp_ad_position(app_ad_position);
                    item.setGame_id(game_id);
                    item.setGame_ad_position(game_ad_position);
                    item.setGame_cp_ad_position(game_cp_ad_position);
                    ServerApi.adFill(context, unitid, ServerApi.GOOGLESOURCE, item, uuid);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e(TAG, "NativeAd onAdFailedToLoad errorCode = " + errorCode);
                        // Failure goes to loadAdFail in the parent with the AdMob error code.
                        loadAdFail(errorCode);
                    }


                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The paid listener can only be attached once the native callback has
                        // stored the ad; if the field is still null, no revenue is reported for
                        // this load.
                        if (unifiedNativeAd != null)
                            unifiedNativeAd.setOnPaidEventListener(adValue -> {
                                // precision type 0 is unknown
                                if (adValue.getPrecisionType() != AdValue.PrecisionType.UNKNOWN) {
                                    AdPaid adPaid = new AdPaid();
                                    // The value is the micros amount as text, so 1.5 in the
                                    // currency is sent as "1500000".
                                    adPaid.setPaid_value(String.valueOf(adValue.getValueMicros()));
                                    adPaid.setCurrency(adValue.getCurrencyCode());
                                    adPaid.setPrecision(String.valueOf(adValue.getPrecisionType()));
                                    ResponseInfo responseInfo = unifiedNativeAd.getResponseInfo();
                                    if (responseInfo != null) {
                                        adPaid.setAd_network(responseInfo.getMediationAdapterClassName());
                                    }
                                    GetAdListItem paidItem = new GetAdListItem();
                                    if (currentUnit != null) {
                                        paidItem.setPoster_id(currentUnit.getCode());
                                    }
                                    paidItem.setApp_ad_position(app_ad_position);
                                    paidItem.setGame_id(game_id);
                                    paidItem.setGame_ad_position(game_ad_position);
                                    paidItem.setGame_cp_ad_position(game_cp_ad_position);
                                    ServerApi.adPaidEvent(context, unitid, ServerApi.GOOGLESOURCE, paidItem, null, adPaid);
                                }
                            });
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // The close is reported to the callback and to the server, with no item.
                        if (iGoogleAdmob != null) {
                            iGoogleAdmob.close(Contrl.TYPE_NATIVE, unitid);
                        }
                        ServerApi.adClose(context, unitid, ServerApi.GOOGLESOURCE, null);
                    }

                    @Override
                    public void onAdImpression() {
                        // For AdMob natives the show callback fires on impression rather than when
                        // the view is built; the served path reports it in the show methods
                        // instead.
                        super.onAdImpression();
                        if (iGoogleAdmob != null) {
                            iGoogleAdmob.onShowAd(Contrl.TYPE_NATIVE, unitid);
                        }

                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        if (iGoogleAdmob != null) {
                            iGoogleAdmob.onNativeAdOpen(unitid);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        if (iGoogleAdmob != null) {
                            iGoogleAdmob.onClickedAd(Contrl.TYPE_NATIVE, unitid);
                        }

                        // The click report carries the unit code and the current positions and
                        // game id.
                        GetAdListItem item = new GetAdListItem();
                        if (currentUnit != null) {
                            item.setPoster_id(currentUnit.getCode());
                        }
                        item.setApp_ad_position(app_ad_position);
                        item.setGame_id(game_id);
                        item.setGame_ad_position(game_ad_position);
                        item.setGame_cp_ad_position(game_cp_ad_position);
                        ServerApi.adClick(context, unitid, ServerApi.GOOGLESOURCE, item, uuid);
                    }
                })
                .withNativeAdOptions(options)
                .build();
        AdRequest.Builder requestBuilder = getAdRequestBuilder(context);
        // Facebook mediation is asked for a native banner only when Facebook ads are enabled and
        // the size is TYPE_SMALL; a TYPE_MEDIUM load gets a plain request.
        if (IGGAds.enableFacebookAd && size == TYPE_SMALL) {
            requestBuilder.addNetworkExtrasBundle(FacebookAdapter.class, new FacebookExtras().setNativeBanner(true).build());
        }
        adLoader.loadAd(requestBuilder.build());
        // Unlike the interstitial, the request report here always carries a null item.
        ServerApi.adReq(context, unitid, ServerApi.GOOGLESOURCE, null);
    }

    /**
     * Renders into parentLayout with the given colour resources. On channel 2 nothing happens
     * unless the ad and a layout with a context both exist. Otherwise the show is reported first
     * and then the served item, if any, is rendered, which requires parentLayout to be non-null.
     */
    public void showNativeAd(ViewGroup parentLayout, int type, int colorPrimaryId, int textColorPrimaryId) {
        if (getLoadedChannel() == 2) {
            if (unifiedNativeAd != null) {
                if (parentLayout != null && parentLayout.getContext() != null) {
                    AdNative adNative = new AdNative(type, parentLayout, unifiedNativeAd);
                    adNative.setColorPrimaryId(colorPrimaryId);
                    adNative.setTextColorPrimaryId(textColorPrimaryId);
                    adNative.showNative(R.layout.view_native, uuid, unitid, currentUnit.getCode(), app_ad_position);
                    // The time is recorded only after an AdMob render.
                    showTimeNativeAd = System.currentTimeMillis();
                }
            }
        } else {
            if (iGoogleAdmob != null) {
                iGoogleAdmob.onShowAd(Contrl.TYPE_NATIVE, unitid);
            }
            if (adListItem != null) {
                AdSelfNative adSelf = new AdSelfNative(parentLayout.getContext(), adListItem, iGoogleAdmob);
                adSelf.setAdSize(type);
                adSelf.setColorPrimaryId(colorPrimaryId);
                adSelf.setTextColorPrimaryId(textColorPrimaryId);
                adSelf.setParentLayout(parentLayout);
                adSelf.showSelfNativeAd(unitid);
            }
        }
    }

    @Override
    public AdSelfNative showSelfAdActivity(Activity context) {
        if (iGoogleAdmob != null) {
            iGoogleAdmob.onShowAd(Contrl.TYPE_NATIVE, unitid);
        }
        if (adListItem != null && context != null) {
            AdSelfNative adSelf = new AdSelfNative(context, adListItem, iGoogleAdmob);
            adSelf.setAdSize(size);
            ViewGroup parentLayout = (ViewGroup) context.findViewById(R.id.layout_reward);
            adSelf.setParentLayout(parentLayout);
            adSelf.showSelfNativeAd(unitid);
            return adSelf;
        }
        return null;
    }

    /**
     * Same paths as showNativeAd, but with a template style instead of colour ids, and posterId
     * takes the place of app_ad_position in the AdMob render. The style is applied after
     * showNative on the AdMob path but before showSelfNativeAd on the served path.
     */
    public void showNativeAdCustomStyle(ViewGroup parentLayout, int type, NativeTemplateStyle templateStyle, String posterId) {
        if (getLoadedChannel() == 2) {
            if (unifiedNativeAd != null) {
                if (parentLayout != null && parentLayout.getContext() != null) {
                    AdNative adNative = new AdNative(type, parentLayout, unifiedNativeAd);
                    adNative.showNative(R.layout.view_native, uuid, unitid, currentUnit.getCode(), posterId);
                    adNative.setNativeTemplateStyle(templateStyle);
                    showTimeNativeAd = System.currentTimeMillis();
                }
            }
        } else {
            if (iGoogleAdmob != null) {
                iGoogleAdmob.onShowAd(Contrl.TYPE_NATIVE, unitid);
            }
            if (adListItem != null) {
                AdSelfNative adSelf = new AdSelfNative(parentLayout.getContext(), adListItem, iGoogleAdmob);
                adSelf.setAdSize(type);
                adSelf.setParentLayout(parentLayout);
                adSelf.setNativeTemplateStyle(templateStyle);
                adSelf.showSelfNativeAd(unitid);
            }
        }
    }

    /**
     * admobLayoutId is used only for the AdMob ad and selfLayoutId only for the served item;
     * iconRoundSize is passed to both. Nothing is shown or reported when neither path has content.
     */
    public void showNativeAdCustomTemplateView(ViewGroup parentLayout, int type, @LayoutRes int admobLayoutId,
                                               @LayoutRes int selfLayoutId, int iconRoundSize, String posterId) {
        // Unlike the two methods above, the served path here reports the show only when an item
        // exists, and only after rendering it.
        if (getLoadedChannel() == 2) {
            if (unifiedNativeAd != null) {
                if (parentLayout != null && parentLayout.getContext() != null) {
                    AdNative adNative = new AdNative(type, parentLayout, unifiedNativeAd);
                    adNative.showNative(admobLayoutId, iconRoundSize, uuid, unitid, currentUnit.getCode(), posterId);
                    showTimeNativeAd = System.currentTimeMillis();
                }
            }
        } else if (null != adListItem) {
            // parentLayout must be non-null here, since its context is read without a check.
            AdSelfNative adSelf = new AdSelfNative(parentLayout.getContext(), adListItem, iGoogleAdmob);
            adSelf.setAdSize(type);
            adSelf.setParentLayout(parentLayout);
            adSelf.showSelfNativeAd(unitid, selfLayoutId, iconRoundSize);
            if (iGoogleAdmob != null) {
                iGoogleAdmob.onShowAd(Contrl.TYPE_NATIVE, unitid);
            }
        }
    }
}
