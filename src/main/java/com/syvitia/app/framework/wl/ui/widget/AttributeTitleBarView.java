/*
 * Title bar that, once inflated, looks up its title view and pager tab strip by id and restyles
 * the strip: cleared typeface, no auto-expand or all-caps, content text size, a 2 dp by 30 dp
 * indicator in general color 3, no dividers and 11 dp side padding per tab. The inflated children
 * must include the strip, because onFinishInflate uses it without a null check. getPagerSlidingTab
 * hands the styled strip to callers so they can bind a pager to it.
 */
package com.syvitia.app.framework.wl.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.appsinnova.android.weather.R;
import com.syvitia.common.DensityUtil;

public class AttributeTitleBarView extends TitleBarView {

    private OfficeTextView titleView;
    private PagerSlidingTabStrip pagerSlidingTabStrip;

    public AttributeTitleBarView(final Context context) {
        super(context);
    }

    public AttributeTitleBarView(final Context context,
                                 final AttributeSet attrs) {
        super(context, attrs);
    }

    public AttributeTitleBarView(final Context context,
                                 final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AttributeTitleBarView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (OfficeTextView) findViewById(R.id.title_bar_title);
        pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.view_pager_strip);
        // The typeface and style fields are cleared directly, so updateTabStyles is called
        // afterwards to apply them to the tabs.
        pagerSlidingTabStrip.tabTypeface = null;
        pagerSlidingTabStrip.tabTypefaceStyle = 0;
        pagerSlidingTabStrip.updateTabStyles();
        pagerSlidingTabStrip.setShouldExpand(false);
        pagerSlidingTabStrip.setAllCaps(false);
        // Uses a pixel offset from the dimension resource, so the size passed is in pixels and is
        // not rescaled by density.
        pagerSlidingTabStrip.setTextSize(getResources().getDimensionPixelOffset(R.dimen.content_text_size));
        pagerSlidingTabStrip.setIndicatorHeight(DensityUtil.dp2px(2.0F));
        pagerSlidingTabStrip.setTextColorResource(R.color.skin_color_t1);
        pagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.general_color_3));
        pagerSlidingTabStrip.setNeedDrawDivider(false);
        pagerSlidingTabStrip.setTabPaddingLeftRight(DensityUtil.dp2px(11.0F));
        pagerSlidingTabStrip.setIndicatorWidth(DensityUtil.dp2px(30.0F));
    }

    /**
     * Description：获取页卡指针
     */
    public PagerSlidingTabStrip getPagerSlidingTab() {
        // Null until onFinishInflate has run.
        return pagerSlidingTabStrip;
    }
}
