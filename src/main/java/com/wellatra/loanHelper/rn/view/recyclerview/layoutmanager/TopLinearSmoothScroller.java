/*
 * Smooth scroller that ends with the target item's top at the list's top plus an offset. Until the
 * target is laid out, it seeks vertically along the direction from computeScrollVectorForPosition.
 * Once the target is found, onTargetFound uses calculateDtToFit and adds the offset. Layout
 * managers that are not linear get their direction from the position of the first attached child.
 */
package com.wellatra.loanHelper.rn.view.recyclerview.layoutmanager;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TopLinearSmoothScroller extends LinearSmoothScroller {
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Pixels to leave between the list's top and the target's top; a positive value stops the item
     * that far below the top.
     */
    private int offset = 0;

    public TopLinearSmoothScroller(Context context, RecyclerView.LayoutManager layoutManager) {
        super(context);
        this.layoutManager = layoutManager;
    }

    //RecyclerView是否正向滚动,无法处理颠倒的布局@TODO
    private int calculateScrollDirectionForPosition(int position) {
        // With no children there is no reference position, so the direction is 0. For example,
        // with the first child at position 10, target 4 gives -1 and target 10 gives 1.
        if (this.getChildCount() == 0) {
            return 0;
        } else {
            int firstChildPos = this.getFirstChildPosition();
            return position < firstChildPos ? -1 : 1;
        }
    }

    //第一个子布局在RecyclerView的位置
    private int getFirstChildPosition() {
        int childCount = this.getChildCount();
        return childCount == 0 ? 0 : layoutManager.getPosition(layoutManager.getChildAt(0));
    }

    //目标尚未布局时，沿滚动方向纵向持续滚动；无方向时直接跳到目标
    @Override
    protected void updateActionForInterimTarget(Action action) {
        PointF scrollVector = this.computeScrollVectorForPosition(this.getTargetPosition());
        if (scrollVector != null && (scrollVector.x != 0.0F || scrollVector.y != 0.0F)) {
            this.normalize(scrollVector);
            this.mTargetVector = scrollVector;
            int TARGET_SEEK_SCROLL_DISTANCE_PX = Integer.MAX_VALUE;
            // Horizontal movement is dropped, so only the y part of the normalized vector drives
            // the seek scroll.
            this.mInterimTargetDx = 0;
            this.mInterimTargetDy = (int) (TARGET_SEEK_SCROLL_DISTANCE_PX * scrollVector.y);
            int time = this.calculateTimeForScrolling(TARGET_SEEK_SCROLL_DISTANCE_PX);
            float TARGET_SEEK_EXTRA_SCROLL_RATIO = 1.2F;
            action.update((int) (this.mInterimTargetDx * TARGET_SEEK_EXTRA_SCROLL_RATIO), (int) (this.mInterimTargetDy * TARGET_SEEK_EXTRA_SCROLL_RATIO), (int) (time * TARGET_SEEK_EXTRA_SCROLL_RATIO), this.mLinearInterpolator);
        } else {
            action.jumpTo(this.getTargetPosition());
            this.stop();
        }

    }


    //RecyclerView滚动到顶部
    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // Ignores the box and the snap preference: a view starting at 300 px gives -300, which
        // moves its start to 0.
        return -viewStart;
    }

    //找到目标后，将其滚动到顶部并加上偏移量
    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        // Example: a target top at 500 px and an offset of 100 give dy = -400, so the action
        // scrolls 400 px and the item ends 100 px below the top. A dy of 0 gives zero time and no
        // update.
        int dy = this.calculateDyToMakeVisible(targetView, this.getVerticalSnapPreference()) + offset;
        int distance = (int) Math.sqrt(dy * dy);
        int time = this.calculateTimeForDeceleration(distance);
        if (time > 0) {
            action.update(0, -dy, time, this.mDecelerateInterpolator);
        }
    }

    //RecyclerView是否正向滚动
    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return layoutManager instanceof LinearLayoutManager ? ((LinearLayoutManager) layoutManager).computeScrollVectorForPosition(targetPosition)
                : (layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).computeScrollVectorForPosition(targetPosition) : new PointF(0, calculateScrollDirectionForPosition(targetPosition)));

    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
