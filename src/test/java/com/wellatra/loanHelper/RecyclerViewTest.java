/*
 * Exercises the app's React Native list view, PullToRefreshRecycleView with RecyclerViewManager,
 * by building it through the native view hierarchy as React would. list() creates the view, header
 * and footer containers and plain rows, adds them to the app's root view and lays them out.
 * touch() and scroll calls then drive it. events() collects what the view sent to JS as
 * receiveEvent calls aimed at its tag. The tests cover how children map to adapter items and React
 * child slots in each refresh mode, pulling to refresh, grid and waterflow layouts, last-item and
 * scroll events, and holding the root view's touches while scrolling.
 */
package com.wellatra.loanHelper;

import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewAtIndex;
import com.wellatra.loanHelper.rn.view.RNReactRootView;
import com.wellatra.loanHelper.rn.view.recyclerview.PullRefreshFooterContainerView;
import com.wellatra.loanHelper.rn.view.recyclerview.RecyclerAdapter;
import com.wellatra.loanHelper.rn.view.recyclerview.RecyclerViewManager;
import com.wellatra.loanHelper.stubs.JsStandIn;
import com.wellatra.loanHelper.views.pullrefresh.PullToRefreshRecycleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewTest {
    /**
     * The list's tag. The header is LIST + 1 and the footer LIST + 2; one test uses LIST + 3 and
     * LIST + 4 as footer children, and rows start at LIST + 10 so none of these collide.
     */
    private static final int LIST = 1000;
    private final AppRun run = new AppRun();
    private PullToRefreshRecycleView list;
    private RecyclerViewManager manager;
    private RNReactRootView rootView;

    @After
    public void close() {
        run.close();
    }

    /**
     * JS's <AndroidRecyclerView> with the given props, a header and a footer container and
     * `items` rows, created and added as React does, inside the app's root view.
     */
    private void list(JavaOnlyMap props, int items) {
        run.main();
        ThemedReactContext context = new ThemedReactContext(run.reactContext, run.main.get());
        // Props pass through ReactStylesDiffMap the same way React hands them to a view manager.
        run.nativeViews().createView(context, LIST, "AndroidRecyclerView", new ReactStylesDiffMap(props));
        run.nativeViews().createView(context, LIST + 1, "AndroidPullRefreshHeaderContainerView", null);
        run.nativeViews().createView(context, LIST + 2, "AndroidPullRefreshFooterContainerView", null);
        List<ViewAtIndex> children = new ArrayList<>();
        children.add(new ViewAtIndex(LIST + 1, 0));
        children.add(new ViewAtIndex(LIST + 2, 1));
        for (int i = 0; i < items; i++) {
            run.nativeViews().createView(context, LIST + 10 + i, "RCTView", null);
            // Header at index 0, footer at 1, row i at i + 2. Only the rows become adapter items:
            // 6 rows give an item count of 6.
            children.add(new ViewAtIndex(LIST + 10 + i, i + 2));
        }
        run.nativeViews().manageChildren(LIST, null, children.toArray(new ViewAtIndex[0]), null);
        list = (PullToRefreshRecycleView) run.nativeViews().resolveView(LIST);
        manager = run.viewManager("AndroidRecyclerView");
        // The root view is the first child of the content frame; adding the list under it lets the
        // scroll test observe its disallow-intercept flag.
        rootView = (RNReactRootView) ((ViewGroup) run.main.get().findViewById(android.R.id.content)).getChildAt(0);
        rootView.addView(list);
        // Lays out the header, tag LIST + 1 under LIST, at 0,0 with size 320 x 60.
        run.nativeViews().updateLayout(LIST, LIST + 1, 0, 0, 320, 60);
        layout();
    }

    /**
     * React Native lays its native views out itself: a 320 x 400 list.
     */
    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 400);
        run.idle();
    }

    private RecyclerAdapter adapter() {
        return (RecyclerAdapter) list.getRefreshableView().getAdapter();
    }

    private static List<ReadableMap> events(String name) {
        List<ReadableMap> found = new ArrayList<>();
        for (JsStandIn.JsCall call : AppRun.calls("RCTEventEmitter", "receiveEvent")) {
            // Keeps only events aimed at the list's tag whose name is "AndroidRecyclerView." plus
            // the given name.
            if (call.args.get(0).equals(LIST) && call.args.get(1).equals("AndroidRecyclerView." + name)) {
                found.add((ReadableMap) call.args.get(2));
            }
        }
        return found;
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Every touch is at x 100, so only the y coordinate moves the pull.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
        run.idle();
    }

    private List<String> pullStates() {
        List<String> states = new ArrayList<>();
        for (ReadableMap event : events("PullEvent")) {
            states.add(event.getString("pullState"));
        }
        return states;
    }

    @Test
    public void childrenBecomeItemsAndDragDownRefreshesUntilComplete() {
        list(JavaOnlyMap.of("refreshMode", "BOTH"), 6);
        assertEquals(6, adapter().getItemCount());
        assertSame(run.nativeViews().resolveView(LIST + 10), adapter().getItemView(0));
        assertSame(run.nativeViews().resolveView(LIST + 15), adapter().getItemView(5));
        // In BOTH mode the React child count is 6 rows plus the header and footer slots: 8.
        assertEquals(8, manager.getChildCount(list));

        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_MOVE, 130);
        touch(MotionEvent.ACTION_MOVE, 150);
        touch(MotionEvent.ACTION_MOVE, 450);
        // Down at 100 and up at 450 is a 350 px drag, enough to pass release-to-refresh. Letting
        // go starts one refresh, sent as a single PullDownToRefreshEvent pulled from the start.
        touch(MotionEvent.ACTION_UP, 450);
        assertEquals(1, events("PullDownToRefreshEvent").size());
        assertEquals("PULL_FROM_START", events("PullEvent").get(0).getString("currMode"));

        // After command 101 the pull states run through to RESET, and the list scrolls back to 0.
        manager.receiveCommand(list, 101, null);
        run.idle();
        assertEquals(java.util.Arrays.asList("PULL_TO_REFRESH", "RELEASE_TO_REFRESH", "REFRESHING", "RESET"), pullStates());
        assertEquals(0, list.getScrollY());

        // React index 3 minus the two slots is row 1, tag LIST + 11, which leaves the adapter and
        // takes the count from 6 to 5.
        manager.removeViewAt(list, 3);
        assertEquals(5, adapter().getItemCount());
        assertFalse(adapter().getViewList().contains(run.nativeViews().resolveView(LIST + 11)));
    }

    @Test
    public void modeDecidesHeaderFooterSlotsAndPulls() {
        list(JavaOnlyMap.of("refreshMode", "PULL_FROM_START"), 3);
        // In PULL_FROM_START, 3 rows plus one slot give 4, and the recycler sits at native child
        // 1.
        assertEquals(4, manager.getChildCount(list));
        assertEquals(list.getRefreshableView(), list.getChildAt(1));

        manager.setRefreshMode(list, "DISABLED");
        assertEquals(3, manager.getChildCount(list));
        // DISABLED leaves only the rows, so the count is 3 and the recycler becomes native child
        // 0; a drag then sends no pull events.
        assertSame(list.getRefreshableView(), list.getChildAt(0));
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_MOVE, 300);
        touch(MotionEvent.ACTION_UP, 300);
        assertTrue(events("PullEvent").isEmpty());

        manager.setRefreshMode(list, "PULL_FROM_END");
        // In PULL_FROM_END, React index 0 is the list's last native child and index 1 is the first
        // item.
        assertSame(list.getChildAt(list.getChildCount() - 1), manager.getChildAt(list, 0));
        assertSame(adapter().getItemView(0), manager.getChildAt(list, 1));
    }

    @Test
    public void footerEndViewLeavesWhenReactRemovesIt() {
        list(JavaOnlyMap.of("refreshMode", "BOTH"), 1);
        ThemedReactContext context = new ThemedReactContext(run.reactContext, run.main.get());
        run.nativeViews().createView(context, LIST + 3, "RCTView", null);
        run.nativeViews().createView(context, LIST + 4, "AndroidPullRefreshFooterEndContainerView", null);
        // The footer gets a plain view at 0 and an end container at 1; the end container is taken
        // up as its custom footer end view.
        run.nativeViews().manageChildren(LIST + 2, null, new ViewAtIndex[]{new ViewAtIndex(LIST + 3, 0), new ViewAtIndex(LIST + 4, 1)}, null);
        PullRefreshFooterContainerView footer = (PullRefreshFooterContainerView) run.nativeViews().resolveView(LIST + 2);
        assertSame(run.nativeViews().resolveView(LIST + 4), footer.getCustomFooterEndView());

        // Removing index 1 clears the end view and keeps the plain view as the footer's first
        // child.
        run.nativeViews().manageChildren(LIST + 2, new int[]{1}, null, null);
        assertNull(footer.getCustomFooterEndView());
        assertSame(run.nativeViews().resolveView(LIST + 3), footer.getChildAt(0));
    }

    @Test
    public void pullNeedsTheListAtItsTop() {
        list(JavaOnlyMap.of("refreshMode", "PULL_FROM_START"), 12);
        // After scrolling 300 px into 12 rows, the same drag that refreshes at the top sends no
        // pull event at all.
        list.getRefreshableView().scrollBy(0, 300);
        run.idle();
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_MOVE, 130);
        touch(MotionEvent.ACTION_MOVE, 450);
        touch(MotionEvent.ACTION_UP, 450);
        assertTrue(events("PullEvent").isEmpty());
    }

    @Test
    public void gridLayoutManagerLaysItemsInTwoColumns() {
        // spanCount 2 puts rows 0 and 1 side by side at one top, and row 2 wraps under row 0 at
        // its left.
        JavaOnlyMap grid = JavaOnlyMap.of("type", "grid", "spanCount", 2, "orientation", RecyclerView.VERTICAL);
        list(JavaOnlyMap.of("layoutManager", grid), 4);
        assertEquals(2, ((GridLayoutManager) list.getRefreshableView().getLayoutManager()).getSpanCount());
        RecyclerView recyclerView = list.getRefreshableView();
        View first = recyclerView.getChildAt(0), second = recyclerView.getChildAt(1), third = recyclerView.getChildAt(2);
        assertEquals(first.getTop(), second.getTop());
        assertNotEquals(first.getLeft(), second.getLeft());
        assertEquals(first.getLeft(), third.getLeft());
    }

    @Test
    public void lastItemVisibleOnceUntilLoadMoreComplete() {
        list(new JavaOnlyMap(), 12);
        // Scrolling 900 and then 100 further reaches the last of 12 rows, yet only one
        // LastItemVisibleEvent is sent.
        list.getRefreshableView().scrollBy(0, 900);
        run.idle();
        list.getRefreshableView().scrollBy(0, 100);
        run.idle();
        assertEquals(1, events("LastItemVisibleEvent").size());

        // After command 107, scrolling away and back sends a second event.
        manager.receiveCommand(list, 107, null);
        list.getRefreshableView().scrollBy(0, -100);
        list.getRefreshableView().scrollBy(0, 100);
        run.idle();
        assertEquals(2, events("LastItemVisibleEvent").size());
    }

    @Test
    public void waterflowListEmptiedAsksForNoMore() {
        JavaOnlyMap waterflow = JavaOnlyMap.of("type", "waterflow", "spanCount", 2, "orientation", RecyclerView.VERTICAL);
        list(JavaOnlyMap.of("layoutManager", waterflow), 3);
        // Three waterflow rows already fit in the 400 px height, so the event arrives at first
        // layout.
        assertEquals(1, events("LastItemVisibleEvent").size());
        manager.receiveCommand(list, 107, null);
        // Even after 107, removing every row and laying out again sends no further event for an
        // empty list.
        run.nativeViews().manageChildren(LIST, new int[]{0, 1, 2}, null, null);
        layout();
        assertEquals(0, adapter().getItemCount());
        assertEquals(1, events("LastItemVisibleEvent").size());
    }

    @Test
    public void scrollCommandsMoveListSendEventsAndHoldRootTouches() {
        list(new JavaOnlyMap(), 12);
        // Command 105 with (0, 150) scrolls at once; the last ScrolledEvent carries dy 150.
        manager.receiveCommand(list, 105, com.facebook.react.bridge.JavaOnlyArray.of(0, 150));
        run.idle();
        assertEquals(150, events("ScrolledEvent").get(events("ScrolledEvent").size() - 1).getInt("dy"));

        // Command 104 with (8, 0) starts a settling scroll that makes the root view stop
        // intercepting touches until it ends.
        manager.receiveCommand(list, 104, com.facebook.react.bridge.JavaOnlyArray.of(8, 0));
        run.idle();
        assertEquals(RecyclerView.SCROLL_STATE_SETTLING, events("ScrollStateChangedEvent").get(0).getInt("state"));
        assertTrue(rootView.isDisallowInterceptTouchEvent());
        // Steps the main looper in 16 ms frames, at most 200 of them (3.2 s), until the recycler
        // is idle.
        for (int frame = 0; frame < 200 && list.getRefreshableView().getScrollState() != RecyclerView.SCROLL_STATE_IDLE; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        run.idle();
        List<ReadableMap> states = events("ScrollStateChangedEvent");
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, states.get(states.size() - 1).getInt("state"));
        assertFalse(rootView.isDisallowInterceptTouchEvent());
        // Once idle, the state event reports IDLE, the root view intercepts again, and row 8 is
        // the first child shown.
        assertEquals(8, list.getRefreshableView().getChildAdapterPosition(list.getRefreshableView().getChildAt(0)));
    }
}
