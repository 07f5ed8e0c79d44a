/*
 * Declares the setters a loading indicator view exposes: pull, release and refreshing labels,
 * last-updated text, typeface, text colour, drawable, and forcing the header image hidden.
 */
package com.wellatra.loanHelper.views.pullrefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * interface of loading view.
 *
 */
public interface ILoadingLayout {
    public void setPullLabel(CharSequence pullLabel);

    public void setRefreshingLabel(CharSequence refreshingLabel);

    public void setReleaseLabel(CharSequence releaseLabel);

    public void setTextTypeface(Typeface tf);

    public void setTextColor(int color);

    public void setLoadingDrawable(Drawable imageDrawable);

    public void setLastUpdatedLabel(CharSequence label);

    public void forceHiddenHeaderImage();
}
