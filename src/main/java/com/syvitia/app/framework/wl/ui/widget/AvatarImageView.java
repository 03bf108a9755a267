/*
 * Image view that draws avatars with rounded corners through a bitmap shader and loads URL avatars
 * through ImageShow, with itself as the Glide request listener. setFrame computes the drawing rect
 * and shader matrix that onDraw uses, and the border settings also widen the measured width in
 * onMeasure. loadedUrl records the last URL that loaded; onResourceReady sets it, while
 * onLoadFailed and a changed URL clear it. While a URL avatar has no loaded URL, onDraw paints a
 * background-colored rounded rect with the current drawable centred on it instead of the shaded
 * image.
 */
package com.syvitia.app.framework.wl.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.appsinnova.android.weather.R;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.syvitia.app.framework.wl.ResourceIds;
import com.syvitia.imageshow.ImageShow;

public class AvatarImageView extends AppCompatImageView implements RequestListener {
    /**
     * Zero or less makes onDraw fall back to the plain image view drawing.
     */
    private int cornerRadius;
    private RectF mRectF;
    private Paint mPaint;
    private BitmapShader mBitmapShader;
    /**
     * Copy of the view's own image matrix taken in setFrame, so the shader gets the same
     * CENTER_CROP scale and offset plus any border shift.
     */
    private Matrix imageMatrix;
    /**
     * False after a resource avatar is set, so onDraw never treats a resource image as a URL still
     * loading.
     */
    private boolean isUrlAvatar = true;
    private Bitmap mBitmap;
    private int mBackgroundColor;
    private int borderWidth;
    private int borderOffset;
    /**
     * Read as -1, -2 or -3 by setFrame and onMeasure; -2 is the default when the attribute is
     * absent.
     */
    private int borderMode;
    private int borderSpacing;
    private long pendingTimestamp;
    /**
     * Static, so every instance reuses the same two option objects once setAvatar has built them.
     */
    private static RequestOptions placeholderOptions;
    private static RequestOptions noPlaceholderOptions;
    private static RequestOptions cachedOptionsA, cachedOptionsB, cachedOptionsC, cachedOptionsD, cachedOptionsE, cachedOptionsF, cachedOptionsG, cachedOptionsH;
    private String loadedUrl;

    public AvatarImageView(Context context) {
        this(context, null);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mRectF = new RectF();
        pendingTimestamp = 0L;
        borderMode = -2;
        imageMatrix = new Matrix();
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.AVATAR_IMAGE_VIEW);
        cornerRadius = (int) a.getDimension(ResourceIds.Styleable.AVATAR_CORNER_RADIUS, getContext().getResources().getDimension(R.dimen.avatar_radius_corners));
        borderWidth = a.getDimensionPixelSize(ResourceIds.Styleable.AVATAR_BORDER_WIDTH, 0);
        borderMode = a.getInt(ResourceIds.Styleable.AVATAR_BORDER_MODE, -2);
        borderSpacing = a.getDimensionPixelSize(ResourceIds.Styleable.AVATAR_BORDER_SPACING, 0);
        a.recycle();
        if (borderWidth > 0) {
            // Half the border, by integer division: a width of 5 gives an offset of 2.
            borderOffset = borderWidth / 2;
        }
        setScaleType(ScaleType.CENTER_CROP);

        mBackgroundColor = ContextCompat.getColor(getContext(), R.color.color_avatar_backgroud);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);   // 消除锯齿
    }

    public void setCornerPix(int cornerPix) {
        cornerRadius = cornerPix;
        postInvalidate();
    }

    public void setAvatar(int resId) {
        isUrlAvatar = false;
        setImageResource(resId);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mBitmap = null;
        mBitmapShader = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Edit mode also takes the plain path, so layout previews skip the shader.
        if (cornerRadius <= 0 || isInEditMode()) {
            super.onDraw(canvas);
            return;
        }
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            if (TextUtils.isEmpty(loadedUrl) && isUrlAvatar) {
                mBitmap = null;
                mBitmapShader = null;
                mPaint.setShader(null);
                mPaint.setColor(mBackgroundColor);
                canvas.drawRoundRect(mRectF, cornerRadius, cornerRadius, mPaint);
                Rect bounds = drawable.getBounds();
                // 内容居中
                float offsetX = (mRectF.width() - bounds.width()) / 2;
                float offsetY = (mRectF.height() - bounds.height()) / 2;
                canvas.save();
                canvas.translate(offsetX, offsetY);
                drawable.draw(canvas);
                canvas.restore();
                return;
            } else {
                // 获取当前BitmapDrawable里的bitmap，用于生成BitmapShader(渲染图片用)
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // The shader is rebuilt only when the bitmap object changes, so repeated draws of
                // the same image reuse it.
                if (mBitmap != bitmap) {
                    // 创建BitmapShader，使用bitmap作为渲染的内容，并初始化
                    mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    mBitmap = bitmap;
                }
                BitmapShader bitmapShader = mBitmapShader;
                bitmapShader.setLocalMatrix(imageMatrix);
                mPaint.setShader(bitmapShader);
                // Drawable fill color
                mPaint.setColor(Color.WHITE);
                canvas.drawRoundRect(mRectF, cornerRadius, cornerRadius, mPaint);
                return;
            }
        } else {
            super.onDraw(canvas);
            return;
        }
    }

    // Recomputes the drawing rect and shader matrix, leaving room for the border.
    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Runs on every frame change, so the matrix follows the latest scaling done by the base
        // class.
        imageMatrix.set(getImageMatrix());
        mRectF.left = getPaddingLeft();
        mRectF.top = getPaddingTop();
        mRectF.right = getWidth() - getPaddingRight();
        mRectF.bottom = getHeight() - getPaddingBottom();
        if (borderWidth > 0) {
            // For a border of 8 (offset 4): mode -1 insets the rect 4 on both sides, and mode -2
            // insets only the right side by 4 and moves the image 2 pixels left.
            if (borderMode == -1) {
                mRectF.left += borderOffset;
                mRectF.right -= borderOffset;
            } else if (borderMode == -2) {
                mRectF.right -= borderOffset;
                imageMatrix.postTranslate(-borderOffset / 2F, 0.0F);
            }
        }

        return changed;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With a fixed height of 48 and a border of 8, mode -2 measures 52 wide and other modes
        // except -3 measure 56. The result ignores the width measure spec.
        if (borderWidth > 0 && borderMode != -3) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null && layoutParams.height > 0) {
                int deltaWidth = borderMode != -2 ? borderWidth : borderOffset;
                setMeasuredDimension(layoutParams.height + deltaWidth, layoutParams.height);
            }
        }
    }

    /**
     * Error image, high priority and automatic disk caching are shared; only the placeholder
     * depends on the flag.
     */
    private static RequestOptions createRequestOptions(int placeholderRes, boolean addPlaceholder) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .error(R.drawable.ic_contact_default_male)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        if (addPlaceholder) {
            options.placeholder(R.drawable.ic_contact_default_male);
        }

        return options;
    }

    private static RequestOptions getEmptyRequestOptions() {
        return new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        // Clearing the URL makes onDraw show the background-and-centred-drawable form. Returning
        // false lets Glide go on with its normal error handling.
        loadedUrl = null;
        return false;
    }

    public void setAvatar(String url) {
        isUrlAvatar = true;
        RequestOptions options;
        // Reloading the URL already shown uses options without a placeholder, so the current image
        // is not replaced by the placeholder while the load runs.
        if (loadedUrl != null && loadedUrl.equals(url)) {
            if (noPlaceholderOptions == null) {
                noPlaceholderOptions = createRequestOptions(R.drawable.ic_contact_default_male, false);
            }
            options = noPlaceholderOptions;
        } else {
            if (placeholderOptions == null) {
                placeholderOptions = createRequestOptions(R.drawable.ic_contact_default_male, true);
            }
            options = placeholderOptions;
        }
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            // A destroyed or finishing activity gets no load at all.
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }

        // A new URL clears the record at once, so until onResourceReady fires onDraw treats the
        // avatar as not loaded.
        if (loadedUrl != null && !loadedUrl.equals(url)) {
            loadedUrl = null;
        }
        ImageShow.getInstance().displayImage(getContext(), url, this, options, this);
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // The cast expects the request model to be the URL string. Returning false lets Glide set
        // the resource on the view as usual.
        loadedUrl = (String) model;
        return false;
    }
}
