package com.wellatra.loanHelper.rn.view.recyclerview.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class ExLinearLayoutManager extends LinearLayoutManager {

    public ExLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Scrolls so the item at position lands at the top of the list, shifted by offset pixels.
     */
    public void smoothScrollToPositionFromTop(RecyclerView mRecyclerView, int position, int offset) {
        TopLinearSmoothScroller linearSmoothScroller = new TopLinearSmoothScroller(mRecyclerView.getContext(), this);
        linearSmoothScroller.setTargetPosition(position);
        linearSmoothScroller.setOffset(offset);
        startSmoothScroll(linearSmoothScroller);
    }
}
