/*
 * Draws a bar split into two coloured regions whose widths are proportional to firstValue and
 * secondValue, with a slanted boundary between them. Values and colours come from styled
 * attributes at construction, and each setter changes one value and posts a redraw. onDraw
 * computes the split from the current width and drops the slant when either side is empty. When
 * ConfigMng.getLanguageToServer() returns ar or arb, it draws the regions mirrored, with the
 * second colour on the left.
 */
package com.syvitia.android.weather.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.resources.StyleableAttrs;
import com.syvitia.common.DensityUtil;
import com.syvitia.weather.core.module.system.ConfigMng;

public class RemindTimeBg extends View {

    /**
     * 不规则区域顶点与View顶部顶点的小偏移量值
     */
    private int slantOffset;
    /**
     * 左边的值
     */
    private float firstValue;
    /**
     * 左边颜色
     */
    private int firstColor;
    /**
     * 右边的值
     */
    private float secondValue;
    /**
     * 右边颜色
     */
    private int secondColor;

    /**
     * One paint serves both regions; only its colour changes between them.
     */
    private Paint mPaint;

    /**
     * The slant offset as configured at construction; onDraw restores slantOffset from it whenever
     * both sides are non-empty.
     */
    private int baseSlantOffset;

    private Rect bounds;
    /**
     * 左边X轴长度
     */
    private float leftSplitX;
    /**
     * 右边X轴长度
     */
    private float rightSplitX;

    public RemindTimeBg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Defaults are an even 50/50 split with a 40 dp slant, kept for any attribute the XML does
        // not set.
        firstValue = 50f;
        firstColor = Color.parseColor("#e8b037");
        secondValue = 50f;
        secondColor = Color.parseColor("#4d77e6");
        slantOffset = DensityUtil.dp2px(40);

        /**
         * 获得我们所定义的自定义样式属性
         */
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.REMIND_TIME_BG, defStyleAttr, 0);
        // Only attributes present in the XML are visited, so any absent attribute keeps the
        // default assigned above.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.RemindTimeBg_remind_slant_offset: // 斜边偏移量
                    slantOffset = a.getInt(attr, 40);
                    break;
                case R.styleable.RemindTimeBg_remind_first_color: // 第一颜色
                    firstColor = a.getColor(attr, Color.RED);
                    break;
                case R.styleable.RemindTimeBg_remind_first_value: // 第一值
                    firstValue = a.getFloat(attr, 50);
                    break;
                case R.styleable.RemindTimeBg_remind_second_color: // 第二颜色
                    secondColor = a.getColor(attr, Color.GREEN);
                    break;
                case R.styleable.RemindTimeBg_remind_second_value: // 第二值
                    secondValue = a.getFloat(attr, 50);
                    break;
                default:
                    break;
            }
        }
        a.recycle();
        // Saved before onDraw can zero slantOffset, so the configured slant can be restored later.
        baseSlantOffset = slantOffset;

        // With FILL style, the stroke width set here does not affect the filled shapes.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(5f);

        bounds = new Rect();
    }

    public RemindTimeBg(Context context) {
        this(context, null);
    }

    public RemindTimeBg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure stores the default measured size first; the non-exact branches below
        // read it back through getMeasuredWidth and getMeasuredHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 计算View宽度，动态计算，无最大最小值限制
        int measureW, measureH;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            measureW = widthSize;
        } else {
            // In non-exact mode the size from the default measurement is used.
            measureW = getMeasuredWidth();
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            measureH = heightSize;
        } else {
            measureH = getMeasuredHeight();
        }

        setMeasuredDimension(measureW, measureH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 动态计算两边各自宽度
        leftSplitX = (firstValue / (secondValue + firstValue)) * getWidth();
        // With firstValue 30, secondValue 70 and width 300, leftSplitX is 90 and rightSplitX is
        // 210; the two add up to the width.
        rightSplitX = (secondValue / (firstValue + secondValue)) * getWidth();
        // When either side is empty, the slant is removed so one colour fills the whole width. It
        // is restored once both sides are non-empty.
        if (firstValue == 0 || rightSplitX == 0) {
            slantOffset = 0;
        } else {
            slantOffset = baseSlantOffset;
        }
        if (ConfigMng.getLanguageToServer().equals("ar") || ConfigMng.getLanguageToServer().equals("arb")) {
            Path lpath = new Path();
            lpath.moveTo(0, 0);
            // With width 300, values 30 and 70 and offset 40, this shape runs to x 210 at the top
            // and x 250 at the bottom, and the right shape then starts at x 170 on top, leaving a
            // visible edge from 170 to 250.
            lpath.lineTo(rightSplitX, 0);
            lpath.lineTo(rightSplitX + slantOffset, getHeight());
            lpath.lineTo(0, getHeight());
            lpath.close();
            mPaint.setColor(secondColor);
            canvas.drawPath(lpath, mPaint);

            Path rpath = new Path();
            // The right shape is drawn second and covers the overlap. The visible edge runs from
            // rightSplitX - slantOffset at the top to rightSplitX + slantOffset at the bottom.
            rpath.moveTo(rightSplitX - slantOffset, 0);
            rpath.lineTo(getWidth(), 0);
            rpath.lineTo(getWidth(), getHeight());
            rpath.lineTo(rightSplitX + slantOffset, getHeight());
            rpath.close();
            mPaint.setColor(firstColor);
            canvas.drawPath(rpath, mPaint);
        } else {
            Path lpath = new Path();
            lpath.moveTo(0, 0);
            // In the default direction the first region is drawn first; its top edge reaches
            // leftSplitX + slantOffset and its bottom edge stops at leftSplitX.
            lpath.lineTo(leftSplitX + slantOffset, 0);
            lpath.lineTo(leftSplitX, getHeight());
            lpath.lineTo(0, getHeight());
            lpath.close();
            mPaint.setColor(firstColor);
            canvas.drawPath(lpath, mPaint);

            Path rpath = new Path();
            // The second region shares the first's top point but reaches leftSplitX − slantOffset
            // at the bottom; drawn last, it sets the visible edge. Width 300, values 30 and 70 and
            // offset 40 give an edge from x 130 at the top to x 50 at the bottom.
            rpath.moveTo(leftSplitX + slantOffset, 0);
            rpath.lineTo(getWidth(), 0);
            rpath.lineTo(getWidth(), getHeight());
            rpath.lineTo(leftSplitX - slantOffset, getHeight());
            rpath.close();
            mPaint.setColor(secondColor);
            canvas.drawPath(rpath, mPaint);
        }

    }

    /**
     * 设置左边的值
     */
    public void setFirstValue(float value) {

        // The value is not clamped; onDraw divides by the sum of both values.
        this.firstValue = value;
        postInvalidate();
    }

    /**
     * 设置右边的值
     */
    public void setSecondValue(float value) {

        // Sets the second share, drawn on the right in the default direction and on the left when
        // mirrored.
        this.secondValue = value;
        postInvalidate();
    }

}
