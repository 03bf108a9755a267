package com.syvitia.android.weather.ui.widget.leafchart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.syvitia.android.weather.ui.widget.leafchart.model.ChartAxis;
import com.syvitia.android.weather.ui.widget.leafchart.model.ChartLineSet;
import com.syvitia.android.weather.ui.widget.leafchart.model.ChartPoint;
import com.syvitia.common.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A line chart: the Y axis labels mark steps from the bottom up, each line is drawn through its
 * points (x from 0 to 1 across the width) with an optional fill below and values above.
 */
public class LeafLineChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ChartAxis axisX;
    private ChartAxis axisY;
    private List<ChartLineSet> sets = new ArrayList<>();
    /** How much of the lines is drawn, from left to right (0 to 1). */
    private float phase = 1f;

    public LeafLineChart(Context context) {
        this(context, null);
    }

    public LeafLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(DensityUtil.dp2px(11));
    }

    public void setAxisX(ChartAxis axisX) {
        this.axisX = axisX;
    }

    public void setAxisY(ChartAxis axisY) {
        this.axisY = axisY;
    }

    public void setChartData(List<ChartLineSet> sets) {
        this.sets = sets;
        invalidate();
    }

    /**
     * Draws the lines in from the left over the given milliseconds; 0 draws them at once.
     */
    public void startAnimation(int duration) {
        if (duration <= 0) {
            phase = 1f;
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = paint.getTextSize() * 2;
        float left = axisY != null && axisY.showLabels ? paint.getTextSize() * 3 : 0;
        float width = getWidth() - left;
        float bottom = getHeight();
        float steps = 1;
        if (axisY != null && axisY.labels.size() > 1) {
            steps = axisY.labels.size() - 1;
        }
        for (ChartLineSet set : sets) {
            for (ChartPoint point : set.points) {
                steps = Math.max(steps, point.y);
            }
        }
        float stepHeight = (bottom - top) / steps;
        if (axisY != null && axisY.visible) {
            for (int i = 0; i < axisY.labels.size(); i++) {
                float y = bottom - i * stepHeight;
                paint.setStrokeWidth(axisY.strokeWidth);
                paint.setColor(axisY.lineColor);
                canvas.drawLine(left, y, getWidth(), y, paint);
                if (axisY.showLabels && axisY.labels.get(i).label != null) {
                    paint.setColor(axisY.labelColor);
                    canvas.drawText(axisY.labels.get(i).label, 0, y, paint);
                }
            }
        }
        if (axisX != null && axisX.visible) {
            paint.setStrokeWidth(axisX.strokeWidth);
            paint.setColor(axisX.lineColor);
            canvas.drawLine(left, bottom, getWidth(), bottom, paint);
        }
        canvas.save();
        canvas.clipRect(0, 0, left + width * phase, getHeight());
        for (ChartLineSet set : sets) {
            if (!set.visible || set.points.isEmpty()) {
                continue;
            }
            Path line = new Path();
            for (int i = 0; i < set.points.size(); i++) {
                ChartPoint point = set.points.get(i);
                float x = left + point.x * width;
                float y = bottom - point.y * stepHeight;
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            if (set.useFill || set.drawFill) {
                Path fill = new Path(line);
                fill.lineTo(left + set.points.get(set.points.size() - 1).x * width, bottom);
                fill.lineTo(left + set.points.get(0).x * width, bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setShader(new LinearGradient(0, top, 0, bottom, set.fillColor, set.secondaryFillColor, Shader.TileMode.CLAMP));
                canvas.drawPath(fill, paint);
                paint.setShader(null);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(DensityUtil.dp2px(set.lineWidth));
            paint.setColor(set.lineColor);
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            for (ChartPoint point : set.points) {
                float x = left + point.x * width;
                float y = bottom - point.y * stepHeight;
                if (set.drawDots) {
                    canvas.drawCircle(x, y, DensityUtil.dp2px(3), paint);
                }
                if (set.isShowValues() && point.showLabel && point.label != null) {
                    paint.setColor(set.getValueTextColor());
                    float textWidth = paint.measureText(point.label);
                    canvas.drawText(point.label, Math.max(0, Math.min(x - textWidth / 2, getWidth() - textWidth)),
                            y - paint.getTextSize() / 2, paint);
                    paint.setColor(set.lineColor);
                }
            }
        }
        canvas.restore();
    }
}
