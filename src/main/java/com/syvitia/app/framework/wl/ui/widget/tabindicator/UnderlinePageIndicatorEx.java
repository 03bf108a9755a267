/*
 * Draws a ViewPager underline that stretches between tabs during a swipe: the leading end runs
 * ahead of the page offset and the trailing end catches up later. onDraw turns the superclass's
 * mCurrentPage and mPositionOffset into an eased mOffset, then into pixel edges. The drawn edges
 * live in lastLeft and lastRight across frames; an edge that has not started moving keeps its
 * previous value, and lastOffset and lastPosition carry swipe direction and page between draws.
 */
package com.syvitia.app.framework.wl.ui.widget.tabindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.syvitia.common.LogUtils;
import com.viewpagerindicator.UnderlinePageIndicator;

/**
 * 继承UnderlinePageIndicator进行了动画优化
 */
public class UnderlinePageIndicatorEx extends UnderlinePageIndicator {

    private float mOffset;
    private int mIndicatorWidth;
    private Listener listener;
    private float lastOffset;
    private float lastLeft, lastRight;
    private int lastPosition;

    public UnderlinePageIndicatorEx(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void setViewPager(ViewPager view) {
        if (mViewPager == view) {
            return;
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        mViewPager = view;
        invalidate();
        post(new Runnable() {
            @Override
            public void run() {
                if (mFades) {
                    post(mFadeRunnable);
                }
            }
        });
    }

    @Override
    public void onDraw(final Canvas canvas) {
        mSkipDraw = true;
        super.onDraw(canvas);
        if (mViewPager == null) {
            return;
        }
        final int count = mViewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // For instance after the adapter shrinks, snaps to the last page and skips drawing this
        // frame.
        if (mCurrentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }

        final int leftIndent = getPaddingLeft();
        final float itemWidth = (getWidth() - leftIndent - getPaddingRight()) / (1.0F * count);

        LogUtils.dt("mPositionOffset " + mPositionOffset);
        mOffset = mPositionOffset;
        boolean hasMoveToRight = false;
        // A rising offset means a rightward swipe; when lastOffset is 0, as on the first frame
        // after a page settles, the swipe counts as leftward.
        if (lastOffset != 0 && lastOffset < mPositionOffset) {//往右拉
            hasMoveToRight = true;
        }
        if (mPositionOffset > 0 && hasMoveToRight) {//往右拉
            // Leading end at double speed: an offset of 0.3 gives 0.6, and from 0.5 on it clamps
            // to 1.
            mOffset = mPositionOffset * 2;
            if (mOffset > 1) {
                mOffset = 1;
            }
        }
        if (mPositionOffset < 0.99 && !hasMoveToRight) {
            // Equals (3p - 1) / 2: 0.5 gives 0.25, and anything up to 1/3 clamps to 0, so the left
            // end arrives 1.5 times as fast.
            mOffset = mPositionOffset - (1 - mPositionOffset) / 2;
            if (mOffset < 0) {
                mOffset = 0;
            }
        }
        lastOffset = mPositionOffset;

        float mOffsetnew = (mCurrentPage + mOffset) * itemWidth;
        final float left = leftIndent + mOffsetnew + 0;
        final float right = left + itemWidth - 0;

        float offset = 0;

        // Centres an indicator of mIndicatorWidth inside the tab; while that width is 0 the bar
        // shrinks to a point at the tab's middle.
        if ((right - left) > mIndicatorWidth) {
            offset = (right - left - mIndicatorWidth) / 2;
        }

        float realOffsetLeft = left + offset;

        float realOffsetRight = (right - left) > mIndicatorWidth ? realOffsetLeft + mIndicatorWidth : right;

        boolean isLeftEdge = mOffset <= 0 && !hasMoveToRight;
        //向左运动
        if (isLeftEdge) {
            realOffsetRight = leftIndent + itemWidth * (mCurrentPage + mPositionOffset) + offset + mIndicatorWidth;
        }

        // Moving left on the same page before mOffset reaches 0, the right end keeps its last
        // position; after that it follows the real offset.
        if (mPositionOffset != 0 && !isLeftEdge && !hasMoveToRight && lastPosition == mCurrentPage) {

        } else {
            lastRight = realOffsetRight;
        }

        //向右运动
        boolean isRightEdge = mOffset == 1 && hasMoveToRight;
        if (isRightEdge) {
            realOffsetLeft = leftIndent + itemWidth * (mCurrentPage + mPositionOffset) + offset;
        }
        // Mirror case: moving right, the left end stays put until mOffset is 1, which happens only
        // through the clamp above, then trails the real offset.
        if (mPositionOffset != 0 && !isRightEdge && hasMoveToRight && lastPosition == mCurrentPage) {

        } else {
            lastPosition = mCurrentPage;
            lastLeft = realOffsetLeft;
        }

        final float top = getPaddingTop();
        final float bottom = getHeight() - getPaddingBottom();
        LogUtils.d("UnderlinePageIndicatorEx", "lfet " + lastLeft);
        LogUtils.d("UnderlinePageIndicatorEx", "right " + lastRight);

        canvas.drawRect(lastLeft, top, lastRight, bottom, mPaint);
    }

    public void setIndicatorWidth(int mIndicatorWidth) {
        this.mIndicatorWidth = mIndicatorWidth;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
    }
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
    }
}
