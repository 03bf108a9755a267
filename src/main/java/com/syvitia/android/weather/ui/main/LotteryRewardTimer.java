/*
 * Countdown that waits for a lottery ad to be ready and reports each ad event to the lottery web
 * page. Each one-second tick checks whether the reward unit (when type is "4") or the lottery
 * interstitial (any other type) is loaded. Once it is, the timer cancels itself and, on the UI
 * thread, asks the ad layer to load that unit with a listener that shows the ad and forwards its
 * events. Every event becomes a JSON object of type, uuid, event and data passed to PW.adCallback
 * in the activity's WebView. If no ad is ready before time runs out, onFinish sends a timeout
 * event instead.
 */
package com.syvitia.android.weather.ui.main;

import android.os.CountDownTimer;

import com.syvitia.android.ad.AdUtils;
import com.syvitia.android.ad.mode.IGoogleAdmob;
import com.syvitia.android.ad.view.AdSelfRewarded;
import com.syvitia.android.weather.AppHelper;
import com.syvitia.android.weather.ad.AdHelper;
import com.syvitia.app.common.AdUnitIds;

import org.json.JSONObject;

/**
 * 等待广告加载完成的倒计时器
 */

public final class LotteryRewardTimer extends CountDownTimer {

    /**
     * Supplies the WebView that receives every callback and, for reward ads, the container passed
     * to showRewardAd.
     */
    final LotteryActivity activity;
    /**
     * type and uuid are copied unchanged into every event; type also picks the ad path, with "4"
     * meaning the reward unit.
     */
    final String type;
    /**
     * A null uuid leaves the key out of each JSON, because JSONObject.put with a null value
     * removes the mapping.
     */
    final String uuid;

    /**
     * millisInFuture is the longest wait for the ad; for example, 10000 gives about ten checks,
     * one per second, before onFinish sends timeout.
     */
    public LotteryRewardTimer(LotteryActivity activity, long millisInFuture, long countDownInterval, String type, String uuid) {
        super(millisInFuture, 1000);
        this.activity = activity;
        this.type = type;
        this.uuid = uuid;
    }

    /**
     * Each tick polls the ad layer once; a tick where the ad is not yet loaded does nothing and
     * waits for the next.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        // type must not be null, or equals throws here on the first tick.
        if (type.equals("4")) {
            if (AdUtils.getInstance().isLoadedAd(AdUnitIds.LOTTERY_REWARD)) {
                // Cancelling first stops further ticks and also suppresses onFinish, so no timeout
                // follows once the ad was found.
                cancel();
                // runOnUiThread puts the ad calls on the UI thread, running them at once if the
                // tick is already there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Although the tick saw the unit loaded, the ad is shown only from
                        // loadAdSuccess of this load request; if the request fails, the page gets
                        // loadfail instead.
                        AdUtils.getInstance().loadRewardAd(activity, AdUnitIds.LOTTERY_REWARD, new IGoogleAdmob() {
                            @Override
                            public void onAdmobPreLoaded(int adType, String code, int level) {

                            }

                            // Shows the reward ad first, then reports loaded; for type "4" and
                            // uuid "u1" the page receives PW.adCallback with type 4, uuid u1,
                            // event loaded and data 4.
                            @Override
                            public void loadAdSuccess(int adType, int unit) {
                                AdUtils.getInstance().showRewardAd(activity, activity.adContainer, AdUnitIds.LOTTERY_REWARD, null);
                                // If building the JSON throws, data stays empty and the script
                                // becomes javascript:PW.adCallback() with no argument.
                                String data = "";
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("type", type);
                                    jsonObject.put("uuid", uuid);
                                    jsonObject.put("event", "loaded");
                                    // Here data repeats the page's own type, unlike loadfail,
                                    // closed and clicked, which carry adType.
                                    jsonObject.put("data", type);
                                    data = jsonObject.toString();
                                } catch (Exception e) {
                                }
                                // replace swaps the word para in the template for the JSON text,
                                // so the object is pasted in as a JavaScript object literal, not
                                // as a quoted string.
                                final String script = "javascript:PW.adCallback(para)".replace("para", data);
                                // WebView methods belong on the UI thread; post runs the script
                                // there, in order after any earlier posts.
                                activity.webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Loading a javascript: URL runs the script in the current
                                        // page instead of navigating away.
                                        activity.webView.loadUrl(script);
                                    }
                                });
                            }

                            @Override
                            public void loadAdFail(int adType, int unit, int errorCode) {
                                String data = "";
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("type", type);
                                    jsonObject.put("uuid", uuid);
                                    jsonObject.put("event", "loadfail");
                                    // loadfail carries the first callback argument, the ad type, as a string.
                                    jsonObject.put("data", String.valueOf(adType));
                                    data = jsonObject.toString();
                                } catch (Exception e) {
                                }
                                final String script = "javascript:PW.adCallback(para)".replace("para", data);
                                activity.webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.webView.loadUrl(script);
                                    }
                                });
                            }

                            @Override
                            public void onNativeAdOpen(int unit) {

                            }

                            @Override
                            public void initAdFail(int adType, int unit, int errorCode) {
                                // An init failure re-initializes the ad SDK and reports loadfail
                                // to the page.
                                AppHelper.initAds(activity.getApplicationContext());
                                loadAdFail(adType, unit, errorCode);
                            }

                            @Override
                            public void closeRewarded(AdSelfRewarded adSelfRewarded, boolean access) {
                                String data = "";
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("type", type);
                                    jsonObject.put("uuid", uuid);
                                    jsonObject.put("event", "closeRewarded");
                                    jsonObject.put("data", "");
                                    data = jsonObject.toString();
                                } catch (Exception e) {
                                }
                                final String script = "javascript:PW.adCallback(para)".replace("para", data);
                                activity.webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.webView.loadUrl(script);
                                    }
                                });
                            }

                            // closed carries the first callback argument, the ad type, as data.
                            @Override
                            public void close(int adType, int unit) {
                                String data = "";
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("type", type);
                                    jsonObject.put("uuid", uuid);
                                    jsonObject.put("event", "closed");
                                    jsonObject.put("data", String.valueOf(adType));
                                    data = jsonObject.toString();
                                } catch (Exception e) {
                                }
                                final String script = "javascript:PW.adCallback(para)".replace("para", data);
                                activity.webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.webView.loadUrl(script);
                                    }
                                });
                            }

                            @Override
                            public void onShowAd(int adType, int unit) {
                                String data = "";
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("type", type);
                                    jsonObject.put("uuid", uuid);
                                    jsonObject.put("event", "showed");
                                    jsonObject.put("data", "");
                                    data = jsonObject.toString();
                                } catch (Exception e) {
                                }
                                final String script = "javascript:PW.adCallback(para)".replace("para", data);
                                activity.webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.webView.loadUrl(script);
                                    }
                                });
                            }

                            @Override
                            public void onClickedAd(int adType, int unit) {
                                String data = "";
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("type", type);
                                    jsonObject.put("uuid", uuid);
                                    jsonObject.put("event", "clicked");
                                    jsonObject.put("data", String.valueOf(adType));
                                    data = jsonObject.toString();
                                } catch (Exception e) {
                                }
                                final String script = "javascript:PW.adCallback(para)".replace("para", data);
                                activity.webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.webView.loadUrl(script);
                                    }
                                });
                            }

                            // reward sends empty data; adType, unit and amount are dropped.
                            @Override
                            public void onUserEarnedReward(int adType, int unit, int amount) {
                                String data = "";
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("type", type);
                                    jsonObject.put("uuid", uuid);
                                    jsonObject.put("event", "reward");
                                    jsonObject.put("data", "");
                                    data = jsonObject.toString();
                                } catch (Exception e) {
                                }
                                final String script = "javascript:PW.adCallback(para)".replace("para", data);
                                activity.webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.webView.loadUrl(script);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        } else {
            // Any type other than "4", including an empty string, takes the interstitial path.
            if (AdUtils.getInstance().isLoadedAd(AdUnitIds.LOTTERY_INTERSTITIAL)) {
                // As on the reward path, cancelling here also keeps the timeout event from being
                // sent.
                cancel();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The interstitial is requested through AdHelper with the application
                        // context; the ad is shown from loadAdSuccess below.
                        AdHelper.loadInterstitialAd(activity.getApplicationContext(), AdUnitIds.LOTTERY_INTERSTITIAL, true, 17, new IGoogleAdmob() {
                            @Override
                            public void onAdmobPreLoaded(int adType, String code, int level) {

                            }

                            @Override
                            public void loadAdSuccess(int adType, int unit) {
                                AdUtils.getInstance().showInterstitialAd(AdUnitIds.LOTTERY_INTERSTITIAL, null);

                                String data = "";
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("type", type);
                                    jsonObject.put("uuid", uuid);
                                    jsonObject.put("event", "loaded");
                                    jsonObject.put("data", type);
                                    data = jsonObject.toString();
                                } catch (Exception e) {
                                }
                                final String script = "javascript:PW.adCallback(para)".replace("para", data);
                                activity.webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.webView.loadUrl(script);
                                    }
                                });

                                // data is reused for the second event, and script2 is a separate
                                // final variable because the Runnable can only capture effectively
                                // final values.
                                data = "";
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("type", type);
                                    jsonObject.put("uuid", uuid);
                                    jsonObject.put("event", "showed");
                                    jsonObject.put("data", "");
                                    data = jsonObject.toString();
                                } catch (Exception e) {
                                }
                                final String script2 = "javascript:PW.adCallback(para)".replace("para", data);
                                activity.webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.webView.loadUrl(script2);
                                    }
                                });
                            }

                            @Override
                            public void loadAdFail(int adType, int unit, int errorCode) {
                                String data = "";
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("type", type);
                                    jsonObject.put("uuid", uuid);
                                    jsonObject.put("event", "loadfail");
                                    jsonObject.put("data", String.valueOf(adType));
                                    data = jsonObject.toString();
                                } catch (Exception e) {
                                }
                                final String script = "javascript:PW.adCallback(para)".replace("para", data);
                                activity.webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.webView.loadUrl(script);
                                    }
                                });
                            }

                            @Override
                            public void onNativeAdOpen(int unit) {

                            }

                            @Override
                            public void initAdFail(int adType, int unit, int errorCode) {
                                AppHelper.initAds(activity.getApplicationContext());
                                loadAdFail(adType, unit, errorCode);
                            }

                            @Override
                            public void closeRewarded(AdSelfRewarded adSelfRewarded, boolean access) {

                            }

                            @Override
                            public void close(int adType, int unit) {
                                String data = "";
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("type", type);
                                    jsonObject.put("uuid", uuid);
                                    jsonObject.put("event", "closed");
                                    jsonObject.put("data", String.valueOf(adType));
                                    data = jsonObject.toString();
                                } catch (Exception e) {
                                }
                                final String script = "javascript:PW.adCallback(para)".replace("para", data);
                                activity.webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.webView.loadUrl(script);
                                    }
                                });
                            }

                            @Override
                            public void onShowAd(int adType, int unit) {
                                String data = "";
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("type", type);
                                    jsonObject.put("uuid", uuid);
                                    jsonObject.put("event", "showed");
                                    jsonObject.put("data", "");
                                    data = jsonObject.toString();
                                } catch (Exception e) {
                                }
                                final String script = "javascript:PW.adCallback(para)".replace("para", data);
                                activity.webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.webView.loadUrl(script);
                                    }
                                });
                            }

                            @Override
                            public void onClickedAd(int adType, int unit) {
                                String data = "";
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("type", type);
                                    jsonObject.put("uuid", uuid);
                                    jsonObject.put("event", "clicked");
                                    jsonObject.put("data", String.valueOf(adType));
                                    data = jsonObject.toString();
                                } catch (Exception e) {
                                }
                                final String script = "javascript:PW.adCallback(para)".replace("para", data);
                                activity.webView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.webView.loadUrl(script);
                                    }
                                });
                            }

                            @Override
                            public void onUserEarnedReward(int adType, int unit, int amount) {

                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public void onFinish() {
        String data = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            jsonObject.put("uuid", uuid);
            jsonObject.put("event", "timeout");
            jsonObject.put("data", "");
            data = jsonObject.toString();
        } catch (Exception e) {
        }
        final String script = "javascript:PW.adCallback(para)".replace("para", data);
        // Posted like the ad events, so the timeout script also runs on the WebView's UI thread.
        activity.webView.post(new Runnable() {
            @Override
            public void run() {
                activity.webView.loadUrl(script);
            }
        });
    }
}
