/*
 * Sends analytics events from the app. Named events go through reportWithRemindTime, which first
 * adds grouped events through reportMappedEvents. It then queues a TagClick, delayed when the
 * current time is within five minutes of the configured morning or night reminder time, and short
 * otherwise. reportBuyEvent and reportBuySuccessEvent turn numeric buy codes into named events on
 * that same path. The checkout, purchase, subscribe and trial reports each send one payload to
 * AppsFlyer as a map, to AppHelper as a Bundle and to Facebook's AppEventsLogger, which is held in
 * the shared static fbLogger.
 */
package com.syvitia.android.weather.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.syvitia.android.weather.AppHelper;
import com.syvitia.common.DeviceUtil;
import com.syvitia.common.LogUtils;
import com.syvitia.libs.statistics.StatisticsAgent;
import com.syvitia.weather.core.agent.TagClick;
import com.syvitia.weather.core.module.model.PayItem;
import com.syvitia.weather.core.module.system.ConfigMng;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 功能描述：统计的事件上报类
 * </p>
 */
public final class UploadEventUtil {
    /**
     * Created on the first payment report with the Context passed to that call, then reused by all
     * later payment reports because the field is static.
     */
    private static AppEventsLogger fbLogger = null;

    /**
     * 上报纯事件
     *
     * @param event 事件名
     */
    public static void reportEvent(String event) {
        // The event goes both through the remind-time path, together with its grouped events, and
        // directly to AppHelper.logEvent.
        reportWithRemindTime(event);
        AppHelper.logEvent(event);
    }

    /**
     * 付费需求上报 根据源上报
     */
    public static void reportBuyEvent(int buyCode) {
        // Codes not listed fall to default and report nothing. Example: 30 gives "desktop_buy",
        // and reportMappedEvents then adds "subscribe_buy", so two events are queued.
        switch (buyCode) {
            case 8:
                reportWithRemindTime("severe_list_buy");
                break;
            case 14:
                reportWithRemindTime("radar_right_buy");
                break;
            case 26:
                reportWithRemindTime("start_guide_buy");
                break;
            case 30://桌面插件
                reportWithRemindTime("desktop_buy");
                break;
            case 40:
                reportWithRemindTime("radar_fire_buy");
                break;
            case 41:
                reportWithRemindTime("detail_unlock_buy");
                break;
            case 42:
                reportWithRemindTime("detail_fifteen_buy");
                break;
            case 43:
                reportWithRemindTime("location_severe_buy");
                break;
            case 44:
                reportWithRemindTime("set_more_buy");
                break;
            case 45:
                reportWithRemindTime("city_severe_pop_buy");
                break;
            case 46:
                reportWithRemindTime("radar_home_buy");
                break;
            case 47:
                reportWithRemindTime("ad_remove_buy");
                break;
            case 48:
                reportWithRemindTime("detail_ten_buy");
                break;
            case 49:
                reportWithRemindTime("severe_bottom_buy");
                break;
            case 50:
                reportWithRemindTime("mapset_buy");
                break;
            default:
                break;
        }

    }


    /**
     * 支付成功需求上报 根据源上报
     */
    public static void reportBuySuccessEvent(int buyCode) {
        // Uses the same code set as reportBuyEvent with the "buysuccess" suffix, so a code added
        // to one switch is reported by the other only if added there too.
        switch (buyCode) {
            case 8:
                reportWithRemindTime("severe_list_buysuccess");
                break;
            case 14:
                reportWithRemindTime("radar_right_buysuccess");
                break;
            case 26:
                reportWithRemindTime("start_guide_buysuccess");
                break;
            case 30: //桌面插件
                reportWithRemindTime("desktop_buysuccess");
                break;
            case 40:
                reportWithRemindTime("radar_fire_buysuccess");
                break;
            case 41:  //细节解锁详情
                reportWithRemindTime("detail_unlock_buysuccess");
                break;
            case 42:  //解锁15天详情
                reportWithRemindTime("detail_fifteen_buysuccess");
                break;
            case 43: //空闲页极端天气预警
                reportWithRemindTime("location_severe_buysuccess");
                break;
            case 44: //设置 点击导航页进入
                reportWithRemindTime("set_more_buysuccess");
                break;
            case 45:// 阁楼页 极端天气预警 点击进入
                reportWithRemindTime("city_severe_pop_buysuccess");
                break;
            case 46: //雷达点击确定
                reportWithRemindTime("radar_home_buysuccess");
                break;
            case 47: //无广告 点击购买
                reportWithRemindTime("ad_remove_buysuccess");
                break;
            case 48:  //十日天气
                reportWithRemindTime("detail_ten_buysuccess");
                break;
            case 49:  //底部天气预警
                reportWithRemindTime("severe_bottom_buysuccess");
                break;
            case 50:
                reportWithRemindTime("mapset_buysuccess");
                break;
            default:
                break;
        }
    }

    /**
     * 上报打点事件映射
     */
    private static void reportMappedEvents(String tagclick) {
        //功能营业厅页面展示
        if (tagclick.equals("radar_right_display") || tagclick.equals("detail_unlock_display") || tagclick.equals("detail_ten_display") || tagclick.equals("detail_fifteen_display") || tagclick.equals("location_severe_display") || tagclick.equals("severe_list_display") || tagclick.equals("radar_fire_display") || tagclick.equals("set_more_display")) {
            // Function-page display events count as both subscribe_display and function_display.
            // Each grouped name goes back through reportWithRemindTime and so through this method
            // again. No grouped name appears in any list here, so that second pass matches nothing
            // and the recursion stops after one level.
            reportWithRemindTime("subscribe_display");
            reportWithRemindTime("function_display");
        } else if (tagclick.equals("radar_right_tap") || tagclick.equals("detail_unlock_tap") || tagclick.equals("detail_ten_tap") || tagclick.equals("detail_fifteen_tap") || tagclick.equals("location_severe_tap") || tagclick.equals("severe_list_tap") || tagclick.equals("radar_fire_tap") || tagclick.equals("set_more_tap")) {
            // Function-page taps add only function_tap. No subscribe_* event is sent for taps.
            reportWithRemindTime("function_tap");
        } else if (tagclick.equals("radar_right_buy") || tagclick.equals("detail_unlock_buy") || tagclick.equals("detail_ten_buy") || tagclick.equals("detail_fifteen_buy") || tagclick.equals("location_severe_buy") || tagclick.equals("severe_list_buy") || tagclick.equals("radar_fire_buy") || tagclick.equals("set_more_buy")) {
            // Example: reportBuyEvent(44) gives "set_more_buy", and this branch adds subscribe_buy
            // and function_buy, so three events are queued in all.
            reportWithRemindTime("subscribe_buy");
            reportWithRemindTime("function_buy");
        } else if (tagclick.equals("radar_right_buysuccess") || tagclick.equals("detail_unlock_buysuccess") || tagclick.equals("detail_ten_buysuccess") || tagclick.equals("detail_fifteen_buysuccess") || tagclick.equals("location_severe_buysuccess") || tagclick.equals("severe_list_buysuccess") || tagclick.equals("radar_fire_buysuccess") || tagclick.equals("set_more_buysuccess")) {
            reportWithRemindTime("subscribe_buysuccess");
            reportWithRemindTime("function_buysuccess");
        } else if (tagclick.equals("start_guide_display") || tagclick.equals("city_severe_pop_display") || tagclick.equals("radar_home_display") || tagclick.equals("severe_bottom_display") || tagclick.equals("ad_remove_display") || tagclick.equals("ad_more_display") || tagclick.equals("mapset_display")) {
            // The guide group includes ad_more_*, which no buy code produces. Those names reach
            // this branch only when a caller passes them directly.
            reportWithRemindTime("subscribe_display");
            reportWithRemindTime("guide_display");

        } else if (tagclick.equals("start_guide_tap") || tagclick.equals("city_severe_pop_tap") || tagclick.equals("radar_home_tap") || tagclick.equals("severe_bottom_tap") || tagclick.equals("ad_remove_tap") || tagclick.equals("ad_more_tap") || tagclick.equals("mapset_tap")) {
            // Guide taps, like function taps, add only a guide_tap event.
            reportWithRemindTime("guide_tap");
        } else if (tagclick.equals("start_guide_buy") || tagclick.equals("city_severe_pop_buy") || tagclick.equals("radar_home_buy") || tagclick.equals("severe_bottom_buy") || tagclick.equals("ad_remove_buy") || tagclick.equals("ad_more_buy") || tagclick.equals("mapset_buy")) {
            reportWithRemindTime("subscribe_buy");
            reportWithRemindTime("guide_buy");

        } else if (tagclick.equals("start_guide_buysuccess") || tagclick.equals("city_severe_pop_buysuccess") || tagclick.equals("radar_home_buysuccess") || tagclick.equals("severe_bottom_buysuccess") || tagclick.equals("ad_remove_buysuccess") || tagclick.equals("ad_more_buysuccess") || tagclick.equals("mapset_buysuccess")) {
            reportWithRemindTime("subscribe_buysuccess");
            reportWithRemindTime("guide_buysuccess");

        } else if (tagclick.equals("desktop_display")) {
            // Desktop events add only the subscribe_* event, with no function or guide event. Any
            // name that matches no branch, including every grouped name, adds nothing.
            reportWithRemindTime("subscribe_display");
        } else if (tagclick.equals("desktop_tap")) {
            // desktop taps have no mapped event
        } else if (tagclick.equals("desktop_buy")) {
            reportWithRemindTime("subscribe_buy");
        } else if (tagclick.equals("desktop_buysuccess")) {
            reportWithRemindTime("subscribe_buysuccess");

        }
    }

    /**
     * 上报打点，在早晚提醒时间点5分钟内延迟上报
     */
    public static void reportWithRemindTime(String event) {
        // The grouped events are scheduled before the event itself, so they are queued first.
        reportMappedEvents(event);
        // Both settings are read as "hour,minute" strings. The first part sets HOUR_OF_DAY and the
        // second sets MINUTE.
        String mTimeMorning = ConfigMng.getKeySettingRemindTimeMorning();
        String mTimeNight = ConfigMng.getKeySettingRemindTimeNight();

        // If either setting is empty or has fewer than two comma-separated parts, the window check
        // is skipped and the event is sent with the short delay. A part that is not a number still
        // passes this test and makes Integer.parseInt throw NumberFormatException below.
        if (TextUtils.isEmpty(mTimeMorning) || mTimeMorning.split(",").length < 2
                || TextUtils.isEmpty(mTimeNight) || mTimeNight.split(",").length < 2) {
            LogUtils.debug("提醒时间有问题，直接上报");
            new TagClick(event).reportAfterShort();
        } else {
            // The calendar keeps today's date and the current milliseconds, and only hour, minute
            // and second are replaced. The window therefore compares times on the same day only:
            // with a reminder at 23:58, a call at 00:01 is not treated as near it.
            Calendar calendar = Calendar.getInstance();
            long now = System.currentTimeMillis();
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(mTimeMorning.split(",")[0]));
            calendar.set(Calendar.MINUTE, Integer.parseInt(mTimeMorning.split(",")[1]));
            calendar.set(Calendar.SECOND, 0);
            // The window is 300000 ms and counts on both sides, with a strict less-than. Example:
            // morning "7,30" and now 07:27:10 gives about 170000 ms, so the event is delayed. At
            // 07:35:00 the difference is exactly 300000 ms plus the current milliseconds, so the
            // night check follows.
            if (Math.abs(calendar.getTimeInMillis() - now) < 5 * 60 * 1000) {
                LogUtils.debug("在早上的上报时间点5分钟内,延迟上报:" + event);
                new TagClick(event).reportAfter();
            } else {
                // The same calendar is reused, so it keeps today's date and only the hour and
                // minute are overwritten with the night setting.
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(mTimeNight.split(",")[0]));
                calendar.set(Calendar.MINUTE, Integer.parseInt(mTimeNight.split(",")[1]));
                calendar.set(Calendar.SECOND, 0);
                if (Math.abs(calendar.getTimeInMillis() - now) < 5 * 60 * 1000) {
                    LogUtils.debug("在晚上的上报时间点5分钟内,延迟上报:" + event);
                    new TagClick(event).reportAfter();
                } else {
                    LogUtils.debug("不在上报时间点内，短暂上报");
                    // This is reached when neither reminder time is within five minutes. It uses
                    // the same short report as the invalid-setting branch.
                    new TagClick(event).reportAfterShort();
                }
            }

        }
    }

    /**
     * 把参数放到map上
     */
    private static Map<String, Object> buildParamMap(Context context) {
        // A new map is built on each call, so callers can add their own keys without affecting
        // other reports. All three identity values come from the given Context.
        Map<String, Object> parameterValue = new HashMap<>();
        parameterValue.put("userid", StatisticsAgent.getUserIdentifier(context));
        parameterValue.put("deviceid", DeviceUtil.getDeviceId(context));
        parameterValue.put("guid", StatisticsAgent.getGuid(context));
        return parameterValue;
    }

    /**
     * 把参数放到bundle上
     */
    private static Bundle buildParamBundle(Context context) {
        // Holds the same three identity values as buildParamMap, stored as Bundle strings for
        // AppHelper and Facebook.
        Bundle bundle = new Bundle();
        bundle.putString("userid", StatisticsAgent.getUserIdentifier(context));
        bundle.putString("deviceid", DeviceUtil.getDeviceId(context));
        bundle.putString("guid", StatisticsAgent.getGuid(context));
        return bundle;
    }

    /**
     * 上报发起结账信息
     */
    public static void reportInitiatedCheckout(Context context, PayItem payItem) {
        LogUtils.debug("UploadEventUtil发起的结账信息上报af_initiated_checkout");

        Map<String, Object> parameterValue = buildParamMap(context);
        // The AppsFlyer map keeps after_price as its own value. The AppHelper bundle below stores
        // it as a string made by concatenation.
        parameterValue.put("af_price", payItem.after_price);
        //订阅id
        parameterValue.put("af_content_id", payItem.item_id);
        //订阅数size
        parameterValue.put("af_quantity", 1);
        //货币类型
        parameterValue.put("af_currency", payItem.currency);
        // Quantity is always 1, whatever the PayItem holds.
        AppsFlyerLib.getInstance().logEvent(context, "af_initiated_checkout", parameterValue);

        Bundle parameters = buildParamBundle(context);
        parameters.putString("af_price", "" + payItem.after_price);
        parameters.putString("af_content_id", payItem.item_id);
        parameters.putInt("af_quantity", 1);
        parameters.putString("af_currency", payItem.currency);
        AppHelper.logEventWithBundle("af_initiated_checkout", parameters);

        // The Facebook bundle carries no price key. The price is passed as the value-to-sum
        // argument of logEvent instead.
        Bundle paramBundle = buildParamBundle(context);
        paramBundle.putString("fb_content_id", payItem.item_id);
        paramBundle.putInt("fb_num_items", 1);
        paramBundle.putInt("fb_payment_info_available", 1);
        paramBundle.putString("fb_currency", payItem.currency);
        // The logger is created here only if no earlier payment report has created it.
        if (fbLogger == null) {
            fbLogger = AppEventsLogger.newLogger(context);
        }
        fbLogger.logEvent("fb_mobile_initiated_checkout", payItem.after_price, paramBundle);
    }


    /**
     * 购买上报af_purchase
     */
    public static void reportPurchase(Context context, PayItem payItem, Purchase purchase) {
        LogUtils.debug("UploadEventUtil购买上报af_purchase");

        // new_subscription is always true and coupon_code_value is always "90%", whatever the item
        // or purchase.
        Map<String, Object> eventValue = buildParamMap(context);
        eventValue.put("new_subscription", true);
        eventValue.put("coupon_code_value", "90%");
        eventValue.put("af_revenue", payItem.after_price);
        eventValue.put("af_currency", payItem.currency);
        // The order id comes from the billing library's Purchase and is repeated under af_order_id
        // and fb_order_id below.
        eventValue.put("order_id", purchase.getOrderId());
        AppsFlyerLib.getInstance().logEvent(context, "af_purchase", eventValue);

        Bundle parameters = buildParamBundle(context);
        parameters.putString("af_price", "" + payItem.after_price);
        parameters.putString("af_order_id", purchase.getOrderId());
        parameters.putString("af_content_id", payItem.item_id);
        parameters.putInt("af_quantity", 1);
        parameters.putString("af_currency", payItem.currency);
        AppHelper.logEventWithBundle("af_purchase", parameters);

        Bundle paramBundle = buildParamBundle(context);
        paramBundle.putString("fb_currency", payItem.currency);
        paramBundle.putString("fb_content_type", "product");
        paramBundle.putString("fb_order_id", purchase.getOrderId());
        paramBundle.putString("fb_content_id", payItem.item_id);
        if (fbLogger == null) {
            fbLogger = AppEventsLogger.newLogger(context);
        }
        // Unlike checkout and Subscribe, fb_mobile_purchase is logged without a value-to-sum
        // amount. Only currency, content type, order id and item id are sent.
        fbLogger.logEvent("fb_mobile_purchase", paramBundle);
    }

    /**
     * 订阅af_subscribe
     */
    public static void reportSubscribe(Context context, PayItem payItem, Purchase purchase) {
        LogUtils.debug("UploadEventUtil订阅上报af_subscribe");

        // The AppsFlyer and AppHelper payloads match reportPurchase except for the event name
        // af_subscribe.
        Map<String, Object> eventValue = buildParamMap(context);
        eventValue.put("new_subscription", true);
        eventValue.put("coupon_code_value", "90%");
        eventValue.put("af_revenue", payItem.after_price);
        eventValue.put("af_currency", payItem.currency);
        eventValue.put("order_id", purchase.getOrderId());
        AppsFlyerLib.getInstance().logEvent(context, "af_subscribe", eventValue);

        Bundle parameters = buildParamBundle(context);
        parameters.putString("af_price", "" + payItem.after_price);
        parameters.putString("af_order_id", purchase.getOrderId());
        parameters.putString("af_content_id", payItem.item_id);
        parameters.putInt("af_quantity", 1);
        parameters.putString("af_currency", payItem.currency);
        AppHelper.logEventWithBundle("af_subscribe", parameters);

        Bundle paramBundle = buildParamBundle(context);
        paramBundle.putString("fb_order_id", purchase.getOrderId());
        paramBundle.putString("fb_currency", payItem.currency);
        if (fbLogger == null) {
            fbLogger = AppEventsLogger.newLogger(context);
        }
        // The Facebook event name is "Subscribe", not an fb_mobile_* name, and it carries
        // after_price as the value to sum.
        fbLogger.logEvent("Subscribe", payItem.after_price, paramBundle);
    }

    /**
     * 试用af_start_trial
     */
    public static void reportStartTrial(Context context, Purchase purchase) {
        // A trial report carries only the identity fields and the order id. No price, currency or
        // item id is sent to any of the three destinations.
        LogUtils.debug("UploadEventUtil开始试用af_start_trial");
        //上报af
        Map<String, Object> parameterValue = buildParamMap(context);
        parameterValue.put("order_id", purchase.getOrderId());
        AppsFlyerLib.getInstance().logEvent(context, "af_start_trial", parameterValue);

        Bundle parameters = buildParamBundle(context);
        parameters.putString("af_order_id", purchase.getOrderId());
        AppHelper.logEventWithBundle("af_start_trial", parameters);

        // Here the logger is made before the bundle is built. The order has no effect, since the
        // bundle does not use the logger.
        if (fbLogger == null) {
            fbLogger = AppEventsLogger.newLogger(context);
        }
        Bundle paramBundle = buildParamBundle(context);
        paramBundle.putString("fb_order_id", purchase.getOrderId());
        fbLogger.logEvent("StartTrial", paramBundle);
    }

}
