/*
 * Adapts the generic pull-to-refresh container to a vertical CustomRecyclerView that
 * createRefreshableView builds and hooks to a scroll listener. isReadyForPullStart and
 * isReadyForPullEnd override the base-class checks for whether a pull may begin at each end. The
 * scroll listener fires OnLastItemVisibleListener as the list nears its end, and isLoadingMore
 * acts as a latch that only the three completion methods clear. In React mode it toggles the React
 * root's touch interception while scrolling and realigns item content in onLayout.
 * refreshViewforceLayout posts a deferred forced layout of the inner list, which is cancelled on
 * detach.
 */
package com.wellatra.loanHelper.views.pullrefresh;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 下拉刷新，上拉加载PullToRefreshBase的RecycleView的实现类.
 *
 */
public class PullToRefreshRecycleView extends PullToRefreshBase<CustomRecyclerView> {

    /**
     * 是否正在加载更多.
     */
    private boolean isLoadingMore;
    /**
     * Inner list created in createRefreshableView and null until then, hence the null checks in
     * onLayout and forceLayoutRunnable.
     */
    private CustomRecyclerView mRefreshableView;
    private OnReadyForPullListener onReadyForPullListener;
    private OnLastItemVisibleListener onLastItemVisibleListener;
    /**
     * How many items before the last one the load-more callback may fire. With 20 items and the
     * default of 1, it fires once the last visible position reaches 18.
     */
    private final int DEFAULT_RECIPROCAL_COUNT=1;
    private int reciprocalCount=DEFAULT_RECIPROCAL_COUNT;

    public PullToRefreshRecycleView(Context context) {
        super(context);
    }

    public PullToRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshRecycleView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshRecycleView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    public PullToRefreshRecycleView(Context context, boolean isReact) {
        super(context, isReact);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // In React mode each layout pass first lets the React root intercept touches again. It
        // then pins the first child of every item ViewGroup to that item's top.
        if (isReact()&&mRefreshableView!=null) {
            setReactRootViewDisallowInterceptTouchEvent(false);
            final int childCount = mRefreshableView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = mRefreshableView.getChildAt(i);
                if (view!=null&&view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    if (viewGroup.getChildCount() > 0) {
                        View itemView = viewGroup.getChildAt(0);
                        int top = itemView.getTop();
                        if (top != 0) {
                            // Moves the content back by its own top: a top of 12 is offset by -12
                            // and ends at 0.
                            itemView.offsetTopAndBottom(-top);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending forced layout so it does not run on a detached view.
        removeCallbacks(forceLayoutRunnable);
    }

    @Override
    public void onRefreshComplete() {
        // Clears the load-more latch and ends both the load-more and the refresh state, so
        // whichever one was active is finished; the two super calls run in the reverse order of
        // onLoadMoreComplete.
        isLoadingMore = false;
        super.onLoadMoreComplete();
        super.onRefreshComplete();
    }

    @Override
    public void onLoadMoreComplete() {
        isLoadingMore = false;
        super.onRefreshComplete();
        super.onLoadMoreComplete();
    }

    @Override
    public void onLoadMoreCompleteAndNoData() {
        // Same as onLoadMoreComplete, except that the load-more state ends through the
        // no-more-data variant.
        isLoadingMore = false;
        super.onRefreshComplete();
        super.onLoadMoreCompleteAndNoData();
    }

    /**
     * 刷新滚动方向：本View为垂直方向.
     *
     * @return {@code  Orientation}
     */
    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected CustomRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        mRefreshableView = new CustomRecyclerView(context, attrs);
        mRefreshableView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When idle, the React root may intercept touches again; in any other state,
                // dragging or settling, it is kept from taking the gesture.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setReactRootViewDisallowInterceptTouchEvent(false);
                } else {
                    setReactRootViewDisallowInterceptTouchEvent(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any nonzero vertical movement also blocks interception.
                if (Math.abs(dy) > 0) {
                    setReactRootViewDisallowInterceptTouchEvent(true);
                }
                // Fires only when dy is not negative, the last visible position is valid and
                // inside the reciprocalCount window, a listener is set, and no load is already in
                // flight.
                if (mRefreshableView.getAdapter() != null && findLastVisibleItemPosition() >= 0
                        && dy >= 0
                        && findLastVisibleItemPosition() >= (mRefreshableView.getAdapter().getItemCount() - 1)
                        - reciprocalCount
                        && onLastItemVisibleListener != null
                        && !isLoadingMore
                        ) {
                    // The latch is set before the callback, so later scroll events cannot fire it
                    // again until a completion method resets it.
                    isLoadingMore = true;
                    onLastItemVisibleListener.onLastItemVisible();
                }
            }
        });
        return mRefreshableView;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // End-pull readiness uses the strict last-item check, not the looser reciprocalCount
        // window that load-more uses.
        return isLastItemVisible();
    }

    @Override
    protected boolean isReadyForPullStart() {
        boolean result = false;

        // A listener returning true from isDisablePullStart blocks the start pull; with no
        // listener the check goes ahead.
        if (onReadyForPullListener == null || !onReadyForPullListener.isDisablePullStart()) {
            final int firstVisiblePosition = findFirstVisibleItemPosition();

            // Ready only when item 0 is visible and the first child's top is not above the list's
            // top. With an empty list, or with item 0 scrolled off, the result stays false.
            if (firstVisiblePosition == 0) {
                final View firstVisibleChild = mRefreshableView.getChildAt(0);

                if (firstVisibleChild != null) {
                    result = firstVisibleChild.getTop() >= mRefreshableView.getTop();
                }
            }
        }

        return result;
    }

    private boolean isLastItemVisible() {
        final RecyclerView.Adapter adapter = mRefreshableView.getAdapter();
        boolean result = false;
        if (onReadyForPullListener == null || !onReadyForPullListener.isDisablePullEnd()) {
            // A list with no adapter counts as being at its end, so an end pull is allowed.
            if (null == adapter) {
                result = true;
            } else {
                if (mRefreshableView.getLayoutManager() != null) {
                    int mostSitePosition = mRefreshableView.getAdapter().getItemCount() - 1;
                    final int lastVisiblePosition = findLastVisibleItemPosition();
                    if (lastVisiblePosition != -1) {
                        if (lastVisiblePosition >= mostSitePosition) {
                            final int firstVisibleItemPosition = findFirstVisibleItemPosition();
                            if (firstVisibleItemPosition != -1) {
                                // Converts the adapter position to a child index: first 5 and last
                                // 9 give child 4.
                                final int childIndex = lastVisiblePosition - firstVisibleItemPosition;
                                final View lastVisibleChild = mRefreshableView.getChildAt(childIndex);
                                if (lastVisibleChild != null) {
                                    // Ready only when that child's bottom does not extend past the
                                    // list's bottom.
                                    result = lastVisibleChild.getBottom() <= mRefreshableView.getBottom();
                                }
                            }
                        }
                    }
                }

            }
        }
        return result;
    }

    /**
     * Returns the largest last-visible adapter position. It returns -1 when no supported layout
     * manager is set or nothing is visible.
     */
    private int findLastVisibleItemPosition() {
        int mostSitePosition = -1;
        if (mRefreshableView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRefreshableView.getLayoutManager();
            mostSitePosition = layoutManager.findLastVisibleItemPosition();
        } else if (mRefreshableView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) mRefreshableView.getLayoutManager();
            mostSitePosition = layoutManager.findLastVisibleItemPosition();
        } else if (mRefreshableView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one position per span, and the maximum across the spans is
            // the furthest item shown.
            int[] mostList = ((StaggeredGridLayoutManager) mRefreshableView.getLayoutManager()).findLastVisibleItemPositions(null);
            mostSitePosition = -1;
            for (int pos : mostList) {
                mostSitePosition = Math.max(mostSitePosition, pos);
            }
        }
        return mostSitePosition;
    }

    /**
     * Mirror of findLastVisibleItemPosition that returns the smallest first-visible position, or
     * -1 for unsupported managers.
     */
    private int findFirstVisibleItemPosition() {
        int mostSitePosition = -1;
        if (mRefreshableView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRefreshableView.getLayoutManager();
            mostSitePosition = layoutManager.findFirstVisibleItemPosition();
        } else if (mRefreshableView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) mRefreshableView.getLayoutManager();
            mostSitePosition = layoutManager.findFirstVisibleItemPosition();
        } else if (mRefreshableView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            int[] mostList = ((StaggeredGridLayoutManager) mRefreshableView.getLayoutManager()).findFirstVisibleItemPositions(null);
            // Starts at Integer.MAX_VALUE so that Math.min picks the lowest position among the
            // spans.
            mostSitePosition = Integer.MAX_VALUE;
            for (int pos : mostList) {
                mostSitePosition = Math.min(mostSitePosition, pos);
            }
        }
        return mostSitePosition;
    }

    public OnReadyForPullListener getOnReadyForPullListener() {
        return onReadyForPullListener;
    }

    public void setOnReadyForPullListener(OnReadyForPullListener onReadyForPullListener) {
        this.onReadyForPullListener = onReadyForPullListener;
    }

    /**
     * Lets callers veto pulls at either end: a method returning true makes the matching readiness
     * check report false.
     */
    public interface OnReadyForPullListener {
        boolean isDisablePullEnd();

        boolean isDisablePullStart();
    }

  /**
   * Called from the scroll listener when the list nears its end; a completion method must be
   * called afterwards to re-arm it.
   */
  public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * A single shared instance, so that removeCallbacks cancels exactly the runnable that was
     * posted.
     */
    private Runnable forceLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRefreshableView != null) {
                mRefreshableView.forceLayout();
            }
        }
    };

    public void refreshViewforceLayout() {
        // Removing before posting keeps at most one forced layout queued, so repeated calls made
        // before it runs collapse into one run on the view's message queue.
        removeCallbacks(forceLayoutRunnable);
        post(forceLayoutRunnable);
    }

    public OnLastItemVisibleListener getOnLastItemVisibleListener() {
        return onLastItemVisibleListener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener onLastItemVisibleListener) {
        this.onLastItemVisibleListener = onLastItemVisibleListener;
    }

    public int getReciprocalCount() {
        return reciprocalCount;
    }

    public void setReciprocalCount(int reciprocalCount) {
        // The value is not validated; 0 fires the load-more callback only once the last item
        // itself is visible.
        this.reciprocalCount = reciprocalCount;
    }
}
