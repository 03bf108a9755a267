/*
 * Moves a LinearGradient shader across the text so a brighter band sweeps back and forth over it.
 * onSizeChanged builds the gradient on the text paint once the view has a width. Each onDraw
 * shifts the gradient's matrix by one step, reversing at the text's measured width and at zero.
 * setRunning starts or stops the 30 ms redraw loop. setText keeps the measured text width, which
 * bounds the sweep, up to date.
 */
package com.syvitia.app.framework.wl.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 通过LinearGradient实现简单的文字闪动效果
 *
 */
public class GradientShaderTextView extends AppCompatTextView {
    // 渐变
    private LinearGradient gradient;
    //渐变使用的矩阵
    private Matrix gradientMatrix;
    // View宽度
    private int viewWidth = 0;
    // gradientMatrix左移距离
    private int translateX = 0;
    // 当前的paint
    private Paint mPaint;
    // 文字宽度
    private float textWidth;
    // 是否需要移动 暂时不添加此功能
    private boolean mAnimating = true;
    //滑动步长
    private int scrollStep = 5;
    //是否标识正在运行 用于节约资源
    private boolean isRunning;

    public GradientShaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient is built only once, for the first non-zero width; later size or text
        // changes keep the first band width.
        if (viewWidth == 0) {
            viewWidth = this.getMeasuredWidth();
            if (viewWidth > 0) {
                mPaint = getPaint();
                String text = getText().toString();
                int textLength = text.length();
                // 创建渐变，渐变中颜色平均分布
                int gradientWidth;
                if (textLength > 0) {
                    // The band is twice the average character width: a 300-pixel view with 6
                    // characters gives a 100-pixel gradient from -100 to 0.
                    gradientWidth = viewWidth * 2 / textLength;
                } else {
                    gradientWidth = viewWidth;
                }
                gradient = new LinearGradient(-gradientWidth, 0, 0, 0,
                    new int[]{0x7FFFFFFF, 0xFFFFFFFF, 0x7FFFFFFF},
                    new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
                mPaint.setShader(gradient);

                // 创建矩阵，用于渐变存在时的移动和效果
                gradientMatrix = new Matrix();
            }
        }
    }


    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        textWidth=getPaint().measureText(getText().toString());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No movement until the gradient exists and the text has a width, so empty text never
        // animates.
        if (mAnimating && gradientMatrix != null&&textWidth!=0){
            translateX+=scrollStep;
            // With step 5 and text width 100, translateX climbs to 105, the step turns to -5, and
            // it falls back until it reaches 0 or less.
            if (translateX>textWidth+1){
                scrollStep=-Math.abs(scrollStep);
            }else if (translateX<=0){
                scrollStep=Math.abs(scrollStep);
            }
            // The text was already drawn with the previous matrix, so this translation shows on
            // the next frame.
            gradientMatrix.setTranslate(translateX, 0);
            gradient.setLocalMatrix(gradientMatrix);
            // Stopping only ends the repost chain; the current frame still draws.
            if (isRunning){
                postInvalidateDelayed(30);
            }
        }
    }

    public void setRunning(boolean running) {
        isRunning = running;
        // Posting a first delayed redraw starts the chain that onDraw keeps going while running is
        // true.
        if(isRunning){
            postInvalidateDelayed(30);
        }
    }
}
