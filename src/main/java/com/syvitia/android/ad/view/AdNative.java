/*
 * Wraps a loaded Google native ad in a template view and reports that it was shown. The
 * constructor fixes the size mode, the target container and the ad. The color ids or a ready style
 * must be set before showNative is called. showNative inflates the layout into the container,
 * picks the small or medium template, styles it and binds the ad. It then sends one show report
 * right away and schedules more reports on the main thread while the template stays on screen.
 */
package com.syvitia.android.ad.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.syvitia.android.ad.ServerApi;
import com.syvitia.android.ad.common.SharedprefApi;
import com.syvitia.android.ad.mode.GetAdListItem;
import com.syvitia.android.ad.view.nativetemplates.NativeTemplateStyle;
import com.syvitia.android.ad.view.nativetemplates.TemplateView;
import com.syvitia.android.ad.view.show.ShowAdViewNative;
import com.syvitia.weather.core.R;

import java.util.List;
import java.util.UUID;

/*
 * 原生广告view包裹
 */
public class AdNative {

    private static String TAG = "AdNative";

    private ViewGroup parentLayout;
    public UnifiedNativeAd unifiedNativeAd;
    /**
     * Overwritten by the constructor and compared against ShowAdViewNative.TYPE_SMALL; any other
     * value selects the medium template.
     */
    private int adSize = 1;
    private NativeTemplateStyle nativeTemplateStyle;

    /**
     * Color resource ids resolved only when the layout is R.layout.view_native; they feed the
     * default style that is built when no NativeTemplateStyle was set.
     */
    private int colorPrimaryId;
    private int textColorPrimaryId;

    public int getColorPrimaryId() {
        return colorPrimaryId;
    }

    public void setColorPrimaryId(int colorPrimaryId) {
        this.colorPrimaryId = colorPrimaryId;
    }

    public void setTextColorPrimaryId(int textColorPrimaryId) {
        this.textColorPrimaryId = textColorPrimaryId;
    }

    public void setNativeTemplateStyle(NativeTemplateStyle style) {
        this.nativeTemplateStyle = style;
    }

    public AdNative(int adSize, ViewGroup parentLayout, UnifiedNativeAd unifiedNativeAd) {
        this.adSize = adSize;
        this.parentLayout = parentLayout;
        this.unifiedNativeAd = unifiedNativeAd;
    }

    /**
     * Same as the full overload, with an icon corner size of 0.
     */
    public void showNative(@LayoutRes int layoutId, UUID uuid, int unitId, final String api_position_id, final String app_ad_position) {
        showNative(layoutId, 0, uuid, unitId, api_position_id, app_ad_position);
    }

    public void showNative(@LayoutRes int layoutId, int iconRoundSize, UUID uuid, final int unitId, final String api_position_id, final String app_ad_position) {
        // Clearing first keeps a second call from stacking layouts. Inflating with a parent
        // attaches the layout and returns parentLayout itself, so both templates are looked up
        // inside the container.
        parentLayout.removeAllViews();
        final View view = View.inflate(parentLayout.getContext(), layoutId, parentLayout);
        TemplateView smallTemplate = view.findViewById(R.id.my_template_small);
        TemplateView mediumTemplate = view.findViewById(R.id.my_template_medium);

        TemplateView template = smallTemplate;
        if (adSize == ShowAdViewNative.TYPE_SMALL) {
            smallTemplate.setVisibility(View.VISIBLE);
            mediumTemplate.setVisibility(View.GONE);
            template = smallTemplate;
        } else {
            smallTemplate.setVisibility(View.GONE);
            mediumTemplate.setVisibility(View.VISIBLE);
            template = mediumTemplate;
        }
        // Both color ids are resolved before the style check, so they must name valid color
        // resources for this layout even when a custom style was given. The custom style then
        // takes the place of the default one.
        if (R.layout.view_native == layoutId) {
            ColorDrawable colorPrimary = new ColorDrawable(parentLayout.getResources().getColor(colorPrimaryId));
            colorPrimary.mutate();
            int textColor = parentLayout.getResources().getColor(textColorPrimaryId);
            if (nativeTemplateStyle != null) {
                template.setStyles(nativeTemplateStyle);
            } else {
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(colorPrimary)
                        .withPrimaryTextBackgroundColor(colorPrimary)
                        .withSecondaryTextBackgroundColor(colorPrimary)
                        .withTertiaryTextBackgroundColor(colorPrimary)
                        .withPrimaryTextTypefaceColor(textColor)
                        .withSecondaryTextTypefaceColor(textColor)
                        .withTertiaryTextTypefaceColor(textColor)
                        .build();
                template.setStyles(styles);
            }
        }
        template.setIconRoundSize(iconRoundSize);
        template.setNativeAd(unifiedNativeAd);
        final GetAdListItem dataBean = new GetAdListItem();
        dataBean.setPoster_id(api_position_id);
        dataBean.setApp_ad_position(app_ad_position);
        // The first report passes a delay of 0; each delayed report below passes its own delay
        // value instead.
        ServerApi.adShow(parentLayout.getContext(), unitId, ServerApi.GOOGLESOURCE, 0, dataBean, uuid);
        final TemplateView visibleTemplate = template;
        // Each entry is a delay in milliseconds. With a rule of [1000, 5000] the ad is reported at
        // 0 ms, 1 s and 5 s, but a delayed report is sent only if the template is still attached
        // to a window at that moment, and never below KitKat. An empty list leaves only the first
        // report, and duplicate entries send duplicate reports.
        List<Integer> mShowReportList = SharedprefApi.getReportShowadRule(parentLayout.getContext());
        for (final Integer delay : mShowReportList) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (visibleTemplate.isAttachedToWindow()) {
                            ServerApi.adShow(parentLayout.getContext(), unitId, ServerApi.GOOGLESOURCE, delay, dataBean, uuid);
                        }
                    }
                }
            }, delay);
        }
    }


}
