/*
 * Implements a vertical pull-to-refresh container. A subclass supplies the scrolling child and
 * reports when it sits at its start or end; this class intercepts vertical drags at those edges
 * and scrolls itself to reveal the header or footer. onInterceptTouchEvent claims a drag and fixes
 * its side in mCurrentMode, onTouchEvent feeds movement to pullEvent, and a release either starts
 * a refresh, which calls the refresh listener, or scrolls back. The caller ends a refresh with
 * onRefreshComplete or the load-more methods. All state changes go through setState, which updates
 * the labels, the scroll position and the pull event listener.
 */
package com.wellatra.loanHelper.views.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.loanHelper.rn.view.RNReactRootView;

/**
 * 下拉刷新，上拉加载的基类.
 * <p>
 * Children: the header (when the mode pulls from the start), the refreshable view, and the footer
 * (when the mode pulls from the end). Negative padding hides the header and the footer; a pull
 * scrolls this view to show them, and a release past their height starts refreshing.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * A pull moves the content by the finger's distance divided by this.
     */
    private static final float FRICTION = 2.0f;

    /**
     * DISABLED makes both touch handlers return false at once; with BOTH, each drag's direction
     * picks the side.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * While REFRESHING, both touch handlers return false at once, until finishRefreshing returns
     * to RESET.
     */
    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /**
     * Reported by subclasses only; the touch handling here measures vertical movement whatever
     * this returns.
     */
    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    /**
     * The default loading views look the same in both styles.
     */
    public enum AnimationStyle {
        ROTATE, FLIP
    }

    /**
     * Called from setState after each state change, with the new state and the side of the pull.
     */
    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    /**
     * startRefreshing calls onPullUpToRefresh when the pull came from the end side, and
     * onPullDownToRefresh otherwise.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Holds the header or the footer. A React view in it keeps the size React Native gave it,
     * since React views measure 0 in a native layout pass.
     */
    private static class LoadingLayoutContainer extends FrameLayout {

        LoadingLayoutContainer(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // After the normal measure, a visible child that measured shorter than its laid-out
            // height is measured again at exactly its laid-out size, and the container grows to
            // fit; a child laid out at 60px that measured 0 comes back as 60, and so does the
            // container.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int height = getMeasuredHeight();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // A child that was never laid out has height 0, so it keeps its normal
                // measurement.
                if (child.getVisibility() != GONE && child.getMeasuredHeight() < child.getHeight()) {
                    child.measure(MeasureSpec.makeMeasureSpec(child.getWidth(), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(child.getHeight(), MeasureSpec.EXACTLY));
                    height = Math.max(height, child.getHeight());
                }
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    private T mRefreshableView;
    private final FrameLayout mHeaderLayout;
    private final FrameLayout mFooterLayout;
    private TextView mDefaultHeaderView;
    private TextView mDefaultFooterView;
    /**
     * The footer view now in use: the default TextView until setFooterCustomView replaces it.
     */
    private View mFooterView;
    private View mFooterEndView;

    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode;
    private State mState = State.RESET;

    private boolean isReact;
    private boolean reReactRequestLayout;
    /**
     * Kept so that showFooterEnd does not bring back a default footer that was hidden.
     */
    private boolean useRefreshViewDefault = true;
    private boolean debug;

    /**
     * Vertical movement must exceed this many pixels before a drag is claimed.
     */
    private final int mTouchSlop;
    private boolean mIsBeingDragged;
    /**
     * The Y where the current drag starts, the latest Y, and the X at the down event, which is
     * used to tell vertical from horizontal movement.
     */
    private float mInitialMotionY, mLastMotionY, mLastMotionX;

    private OnPullEventListener<T> mOnPullEventListener;
    private OnRefreshListener2<T> mOnRefreshListener;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOrientation(VERTICAL);
        mHeaderLayout = new LoadingLayoutContainer(context);
        mFooterLayout = new LoadingLayoutContainer(context);
        mDefaultHeaderView = createDefaultLoadingView(context);
        mDefaultFooterView = createDefaultLoadingView(context);
        mHeaderLayout.addView(mDefaultHeaderView);
        // Tracked apart from the end view so that setFooterCustomView removes only this one.
        mFooterView = mDefaultFooterView;
        mFooterLayout.addView(mFooterView);
        mRefreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 gives the refreshable view all the height left over, which the
        // negative padding in onMeasure makes the full height.
        addView(mRefreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        // Adds the header and footer that the default mode needs and sets the first labels.
        updateUIForMode();
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context);
        setMode(mode);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        this(context, mode);
    }

    /**
     * @param isReact the view lives in a React Native tree, whose layout passes do not reach it
     */
    public PullToRefreshBase(Context context, boolean isReact) {
        this(context);
        // The flag is set after the chained constructors run, so layout requests made during
        // construction never post the extra pass; that pass also needs
        // setReReactRequestLayout(true).
        this.isReact = isReact;
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Subclasses report whether the refreshable view is scrolled to its end; a pull toward that
     * edge is claimed only then.
     */
    protected abstract boolean isReadyForPullEnd();

    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        // A new mode rebuilds the header and footer children; setting the same mode does nothing.
        if (mode != mMode) {
            mMode = mode;
            updateUIForMode();
        }
    }

    /**
     * The side of the pull under way, or of the last one; null before the first.
     */
    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    private boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    public boolean isReact() {
        return isReact;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        mOnPullEventListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setHeaderCustomView(View view) {
        // Removes everything in the header, the default TextView included, so the default header
        // label no longer shows.
        mHeaderLayout.removeAllViews();
        mHeaderLayout.addView(view);
    }

    public void setFooterCustomView(View view) {
        // Only the previous footer view is removed, so an end view already added stays.
        mFooterLayout.removeView(mFooterView);
        mFooterView = view;
        mFooterLayout.addView(view);
    }

    /**
     * The view shown in the footer's place once onLoadMoreCompleteAndNoData says there is no more.
     */
    public void setFooterEndCustomView(View view) {
        // A second call replaces the earlier end view instead of stacking them.
        if (mFooterEndView != null) {
            mFooterLayout.removeView(mFooterEndView);
        }
        mFooterEndView = view;
        // Starts hidden; showFooterEnd switches it.
        view.setVisibility(GONE);
        mFooterLayout.addView(view);
    }

    /**
     * With false, the default loading views are hidden; only custom header and footer views show.
     */
    public void setReactUseRefreshViewDefault(boolean useRefreshViewDefault) {
        this.useRefreshViewDefault = useRefreshViewDefault;
        int visibility = useRefreshViewDefault ? VISIBLE : GONE;
        mDefaultHeaderView.setVisibility(visibility);
        mDefaultFooterView.setVisibility(visibility);
    }

    /**
     * With true, a React view measures and lays itself out again whenever its content asks for a
     * layout (as when the list recycles items), since React Native's own passes do not.
     */
    public void setReReactRequestLayout(boolean reReactRequestLayout) {
        this.reReactRequestLayout = reReactRequestLayout;
    }

    /**
     * "true" logs every state change.
     */
    public void setReactDebug(String debugStr) {
        debug = "true".equalsIgnoreCase(debugStr);
    }

    /**
     * Sets the flag on the enclosing RNReactRootView, if there is one.
     */
    public void setReactRootViewDisallowInterceptTouchEvent(boolean disallowInterceptTouchEvent) {
        // Walks up the ancestors and stops at the nearest RNReactRootView; with none, the call
        // does nothing.
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof RNReactRootView) {
                ((RNReactRootView) parent).setDisallowInterceptTouchEvent(disallowInterceptTouchEvent);
                return;
            }
        }
    }

    /**
     * Starts a refresh from the start side from code, as a released pull would.
     */
    public void setTopRefreshing() {
        // Ignored when the mode has no header or a refresh is already running, so the listener is
        // not called twice.
        if (mMode.showHeaderLoadingLayout() && !isRefreshing()) {
            mCurrentMode = Mode.PULL_FROM_START;
            startRefreshing();
        }
    }

    public void onRefreshComplete() {
        finishRefreshing();
    }

    public void onLoadMoreComplete() {
        // Brings the footer back before resetting, so the next load-more pull shows the loading
        // view again.
        showFooterEnd(false);
        finishRefreshing();
    }

    public void onLoadMoreCompleteAndNoData() {
        // Resets first, then swaps the footer for the end view, which stays until
        // onLoadMoreComplete.
        finishRefreshing();
        showFooterEnd(true);
    }

    private void finishRefreshing() {
        // Only a running refresh is reset; a call in any other state, such as mid-pull, leaves it
        // alone.
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    private void showFooterEnd(boolean show) {
        // Without an end view, nothing changes.
        if (mFooterEndView != null) {
            mFooterEndView.setVisibility(show ? VISIBLE : GONE);
            // When the end view hides, the footer comes back unless it is the default view and the
            // defaults are turned off.
            mFooterView.setVisibility(show ? GONE : (mFooterView != mDefaultFooterView || useRefreshViewDefault ? VISIBLE : GONE));
        }
    }

    private TextView createDefaultLoadingView(Context context) {
        TextView textView = new TextView(context);
        // 16dp of vertical padding, so 32px at density 2.0.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    private void updateUIForMode() {
        // Removing a view that is not a child does nothing, so both are removed before the mode
        // decides what to add back.
        removeView(mHeaderLayout);
        removeView(mFooterLayout);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (mMode.showHeaderLoadingLayout()) {
            // Index 0 puts the header above the refreshable view; the footer is appended last.
            addView(mHeaderLayout, 0, lp);
        }
        if (mMode.showFooterLoadingLayout()) {
            addView(mFooterLayout, lp);
        }
        updateLabels();
    }

    private void updateLabels() {
        // Both default labels are set whatever the mode, so they are correct if the mode later
        // adds their layout.
        switch (mState) {
            case RELEASE_TO_REFRESH:
                mDefaultHeaderView.setText("松开刷新");
                mDefaultFooterView.setText("松开加载");
                break;
            case REFRESHING:
                mDefaultHeaderView.setText("正在刷新...");
                mDefaultFooterView.setText("正在加载...");
                break;
            default:
                mDefaultHeaderView.setText("下拉刷新");
                mDefaultFooterView.setText("上拉加载更多");
                break;
        }
    }

    private int getHeaderSize() {
        // A header that is not attached in the current mode counts as 0, so padding and scrolling
        // ignore it.
        return mHeaderLayout.getParent() == this ? mHeaderLayout.getMeasuredHeight() : 0;
    }

    private int getFooterSize() {
        return mFooterLayout.getParent() == this ? mFooterLayout.getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The header and footer sit outside the view's bounds, hidden by negative padding, so the
        // refreshable view fills the whole height.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Unspecified height lets each take its natural height even though it ends up clipped.
        mHeaderLayout.measure(widthMeasureSpec, unspecified);
        mFooterLayout.measure(widthMeasureSpec, unspecified);
        // A 48px header and a 40px footer give top padding -48 and bottom -40, so at scrollY 0
        // only the refreshable view shows, and at scrollY -48 the whole header shows.
        setPadding(0, -getHeaderSize(), 0, -getFooterSize());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * One measure and layout at the view's current size and position, in place of the pass the
     * host tree does not run.
     */
    private final Runnable measureAndLayout = new Runnable() {
        @Override
        public void run() {
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };

    @Override
    public void requestLayout() {
        super.requestLayout();
        if (isReact && reReactRequestLayout) {
            // Dropping the pending post first turns a burst of requests into a single extra pass.
            removeCallbacks(measureAndLayout);
            post(measureAndLayout);
        }
    }

    private boolean isReadyForPull() {
        switch (mMode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullStart() || isReadyForPullEnd();
            default:
                return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts undecided.
                mIsBeingDragged = false;
                mInitialMotionY = mLastMotionY = event.getY();
                mLastMotionX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Checked only until a drag is claimed, and only while the content sits at an edge
                // the mode allows.
                if (!mIsBeingDragged && isReadyForPull()) {
                    float diff = event.getY() - mLastMotionY;
                    // The movement since the down event must pass the slop and be more vertical
                    // than horizontal: with a slop of 16, 20 down and 5 sideways qualifies, but 20
                    // down and 25 sideways does not.
                    if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(event.getX() - mLastMotionX)) {
                        // Moving down pulls the header and moving up pulls the footer, each only
                        // if the content is at that edge; in BOTH with the content at its start,
                        // an upward move claims nothing.
                        if (diff > 0 && mMode.showHeaderLoadingLayout() && isReadyForPullStart()) {
                            mCurrentMode = Mode.PULL_FROM_START;
                            mIsBeingDragged = true;
                        } else if (diff < 0 && mMode.showFooterLoadingLayout() && isReadyForPullEnd()) {
                            mCurrentMode = Mode.PULL_FROM_END;
                            mIsBeingDragged = true;
                        }
                        if (mIsBeingDragged) {
                            // Restarting from the point of claiming keeps the slop distance out of
                            // the pull, so the content does not jump.
                            mInitialMotionY = mLastMotionY = event.getY();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        // Returning true takes the rest of the gesture away from the child and sends it to
        // onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mInitialMotionY = mLastMotionY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // Moves act only once onInterceptTouchEvent has claimed the drag and fixed its
                // side.
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Releasing or cancelling in RELEASE_TO_REFRESH starts the refresh; any
                    // shorter pull scrolls back to 0.
                    if (mState == State.RELEASE_TO_REFRESH) {
                        startRefreshing();
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void pullEvent() {
        int scroll;
        int itemDimension;
        if (mCurrentMode == Mode.PULL_FROM_END) {
            // A finger 100px above the start gives 100 / 2 = 50, a positive scroll that reveals
            // the footer; downward movement clamps to 0.
            scroll = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            itemDimension = getFooterSize();
        } else {
            // A finger 100px below the start gives min(-100, 0) / 2 = -50, which scrolls the
            // header into view; upward movement clamps to 0.
            scroll = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            itemDimension = getHeaderSize();
        }
        scrollTo(0, scroll);
        // At scroll 0 the state is left unchanged.
        if (scroll != 0) {
            // With a 48px header, a scroll of -50 passes its height and gives RELEASE_TO_REFRESH,
            // while -40, or exactly -48, gives PULL_TO_REFRESH.
            State state = itemDimension >= Math.abs(scroll) ? State.PULL_TO_REFRESH : State.RELEASE_TO_REFRESH;
            // Only real changes go through setState, so the listener hears each change once
            // instead of on every move.
            if (state != mState) {
                setState(state);
            }
        }
    }

    private void startRefreshing() {
        // The state is set first, so the header or footer is held open and the labels read
        // refreshing before the listener runs.
        setState(State.REFRESHING);
        if (mOnRefreshListener != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener.onPullDownToRefresh(this);
            }
        }
    }

    private void setState(State state) {
        mState = state;
        if (debug) {
            Log.d("PullToRefresh", "State: " + state + ", mode: " + mCurrentMode);
        }
        updateLabels();
        if (state == State.REFRESHING) {
            // Keeps the whole header (negative scroll) or footer (positive scroll) in view while
            // refreshing.
            scrollTo(0, mCurrentMode == Mode.PULL_FROM_END ? getFooterSize() : -getHeaderSize());
        } else if (state == State.RESET) {
            // Also clears the drag flag, so a reset ends any drag in progress.
            mIsBeingDragged = false;
            scrollTo(0, 0);
        }
        if (mOnPullEventListener != null) {
            mOnPullEventListener.onPullEvent(this, state, mCurrentMode);
        }
    }
}
