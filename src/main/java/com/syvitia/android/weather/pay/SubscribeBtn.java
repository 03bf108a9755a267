/*
 * Shows a remove-ads hint view that hides itself for premium users when bound. Its click either
 * posts a PurchaseEvent for the "pw.vip.year.subsc2" product or opens SubscribePageActivity. The
 * subscribeType set in bind picks the numeric code sent, and AppHelper.vipDisplayConfig picks
 * between posting the event and opening the page.
 */
package com.syvitia.android.weather.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.AppHelper;
import com.syvitia.android.weather.ui.main.model.PurchaseEvent;
import com.syvitia.android.weather.utils.WeatherUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Clicks do nothing type-specific until bind() has run; before that, subscribeType is 0 and falls
 * to the default branch.
 */
public class SubscribeBtn extends FrameLayout {

    private boolean bound = false;
    private int viewPos=0;
    private int subscribeType=0;

    /**
     * All three constructors run initView, so the layout is inflated and the click listener is set
     * however the view is created, from code or from XML.
     */
    public SubscribeBtn(@NonNull Context context) {
        super(context);
        initView();
    }

    public SubscribeBtn(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SubscribeBtn(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Visibility is set from the premium status at the moment of binding. If that status changes
     * later, the view does not update until bind is called again.
     */
    public void bind(boolean isTalkback,int type,int subscribeType){
        bound = true;
        this.viewPos = type;
        if (WeatherUtils.isPremiumUser()){
            setVisibility(View.GONE);
        }else {
            setVisibility(View.VISIBLE);
        }
        this.subscribeType = subscribeType;
    }

    protected void initView() {
        // The layout is attached straight to this FrameLayout, so this view is the parent of the
        // inflated hint.
        LayoutInflater.from(getContext()).inflate(R.layout.view_top_remove_ad_hint, this, true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Types 2 and 3 always post the event, with codes 31 and 32, whatever the config
                // says. Types 5, 7, 8, 10 and 14 use codes 33, 36, 34, 35 and 38. Types 6, 9, 11,
                // 12, 13, 16 and every unlisted type use code 0, or open the page with no code.
                switch (subscribeType) {
                    case 2:
                        EventBus.getDefault().post(new PurchaseEvent(0, "pw.vip.year.subsc2", 31));
                        break;
                    case 3:
                        EventBus.getDefault().post(new PurchaseEvent(0, "pw.vip.year.subsc2", 32));
                        break;
                    case 5: {
                        // A config of "0" keeps the purchase on the current screen by posting the
                        // event. Any other value opens the full subscribe page with the same code,
                        // e.g. type 5 opens it with 33.
                        if (AppHelper.vipDisplayConfig.equals("0")){
                            EventBus.getDefault().post(new PurchaseEvent(0, "pw.vip.year.subsc2", 33));
                        }else {
                            SubscribePageActivity.start(getContext(), 33);
                        }
                        break;
                    }
                    case 6: {
                        if (AppHelper.vipDisplayConfig.equals("0")){
                            EventBus.getDefault().post(new PurchaseEvent(0, "pw.vip.year.subsc2", 0));
                        }else {
                            SubscribePageActivity.start(getContext());
                        }
                        break;
                    }
                    case 7: {
                        if (AppHelper.vipDisplayConfig.equals("0")){
                            EventBus.getDefault().post(new PurchaseEvent(0, "pw.vip.year.subsc2", 36));
                        }else {
                            SubscribePageActivity.start(getContext(), 36);
                        }
                        break;
                    }
                    case 8: {
                        if (AppHelper.vipDisplayConfig.equals("0")){
                            EventBus.getDefault().post(new PurchaseEvent(0, "pw.vip.year.subsc2", 34));
                        }else {
                            SubscribePageActivity.start(getContext(), 34);
                        }
                        break;
                    }
                    case 9: {
                        if (AppHelper.vipDisplayConfig.equals("0")){
                            EventBus.getDefault().post(new PurchaseEvent(0, "pw.vip.year.subsc2", 0));
                        }else {
                            SubscribePageActivity.start(getContext());
                        }
                        break;
                    }
                    case 10: {
                        if (AppHelper.vipDisplayConfig.equals("0")){
                            EventBus.getDefault().post(new PurchaseEvent(0, "pw.vip.year.subsc2", 35));
                        }else {
                            SubscribePageActivity.start(getContext(), 35);
                        }
                        break;
                    }
                    case 11: {
                        if (AppHelper.vipDisplayConfig.equals("0")){
                            EventBus.getDefault().post(new PurchaseEvent(0, "pw.vip.year.subsc2", 0));
                        }else {
                            SubscribePageActivity.start(getContext());
                        }
                        break;
                    }
                    case 12: {
                        if (AppHelper.vipDisplayConfig.equals("0")){
                            EventBus.getDefault().post(new PurchaseEvent(0, "pw.vip.year.subsc2", 0));
                        }else {
                            SubscribePageActivity.start(getContext());
                        }
                        break;
                    }
                    case 13: {
                        if (AppHelper.vipDisplayConfig.equals("0")){
                            EventBus.getDefault().post(new PurchaseEvent(0, "pw.vip.year.subsc2", 0));
                        }else {
                            SubscribePageActivity.start(getContext());
                        }
                        break;
                    }
                    case 14: {
                        if (AppHelper.vipDisplayConfig.equals("0")){
                            EventBus.getDefault().post(new PurchaseEvent(0, "pw.vip.year.subsc2", 38));
                        }else {
                            SubscribePageActivity.start(getContext(), 38);
                        }
                        break;
                    }
                    case 16: {
                        if (AppHelper.vipDisplayConfig.equals("0")){
                            EventBus.getDefault().post(new PurchaseEvent(0, "pw.vip.year.subsc2", 0));
                        }else {
                            SubscribePageActivity.start(getContext());
                        }
                        break;
                    }

                    default:
                        if (AppHelper.vipDisplayConfig.equals("0")){
                            EventBus.getDefault().post(new PurchaseEvent(0, "pw.vip.year.subsc2", 0));
                        }else {
                            SubscribePageActivity.start(getContext());
                        }
                        break;
                }
            }
        });


    }
}
