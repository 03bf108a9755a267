package com.syvitia.android.ad.mode;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * How the app dresses its splash ad: backgrounds, and either its own bottom view or an icon, title and content.
 * A colour of 0 keeps the layout's colour.
 */
public class SplashTheme {
    public Drawable background;
    public Drawable appLayoutBackground;
    public View customIconView;
    /** Anything Glide can load: a resource id, a URL, a drawable. */
    public Object icon;
    public CharSequence title;
    public CharSequence content;
    public int titleColor;
    public int contentColor;
}
