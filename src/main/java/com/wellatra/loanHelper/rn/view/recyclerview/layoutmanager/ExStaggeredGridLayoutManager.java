/*
 * Staggered grid layout manager that adds a smooth scroll bringing an adapter position to the
 * list's top edge, shifted by a pixel offset, through a TopLinearSmoothScroller bound to this
 * manager.
 */
package com.wellatra.loanHelper.rn.view.recyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public ExStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ExStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public void smoothScrollToPositionFromTop(RecyclerView mRecyclerView, int position,int offset) {
        TopLinearSmoothScroller linearSmoothScroller = new TopLinearSmoothScroller(mRecyclerView.getContext(), this);
        linearSmoothScroller.setTargetPosition(position);
        // Set the offset before starting, since the scroller reads it only once the target view is
        // found.
        linearSmoothScroller.setOffset(offset);
        startSmoothScroll(linearSmoothScroller);
    }
}
