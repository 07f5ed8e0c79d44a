/*
 * Exposes a pull-to-refresh RecyclerView to React Native as the native view "AndroidRecyclerView".
 * React children become the refresh header, the footer, or items in the adapter's view list, and
 * their indices are shifted by the number of refresh slots that the current mode adds. Scroll,
 * pull, refresh and last-item callbacks are sent to JS as direct events tagged with the view's id.
 * JS drives the view through the commands in getCommandsMap and through props for refresh mode,
 * layout manager and logging. Because getDiffCount reads the mode on every call, setting
 * refreshMode after children exist changes how later indices map to adapter positions.
 */
package com.wellatra.loanHelper.rn.view.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.wellatra.loanHelper.rn.view.recyclerview.layoutmanager.ExGridLayoutManager;
import com.wellatra.loanHelper.rn.view.recyclerview.layoutmanager.ExLinearLayoutManager;
import com.wellatra.loanHelper.rn.view.recyclerview.layoutmanager.ExStaggeredGridLayoutManager;
import com.wellatra.loanHelper.utils.L;
import com.wellatra.loanHelper.views.pullrefresh.CustomRecyclerView;
import com.wellatra.loanHelper.views.pullrefresh.PullToRefreshBase;
import com.wellatra.loanHelper.views.pullrefresh.PullToRefreshRecycleView;

import java.util.List;
import java.util.Map;

/**
 * 封装 RefreshRecyclerView 给 RN 使用
 */

public class RecyclerViewManager extends ViewGroupManager<PullToRefreshRecycleView> {

    /**
     * Command ids that getCommandsMap exports to JS under string names and that receiveCommand
     * switches on.
     */
    private final int COMMAND_ON_REFRESH_COMPLETE = 101;
    private final int COMMAND_NOTIFY_DATA_SET_CHANGED = 102;
    private final int COMMAND_SET_TOP_REFRESHING = 103;
    private final int COMMAND_SMOOTH_SCROLL_TO_POSITION_FROM_TOP = 104;
    private final int COMMAND_SCROLL_BY = 105;
    private final int COMMAND_FORCE_LAYOUT = 106;
    private final int COMMAND_ON_LOAD_MORE_COMPLETE = 107;
    private final int COMMAND_ON_LOAD_MORE_COMPLETE_AND_NO_DATA = 108;
    /**
     * Name JS uses to look up this view manager.
     */
    private final String REACT_CLASS = "AndroidRecyclerView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected PullToRefreshRecycleView createViewInstance(ThemedReactContext reactContext) {
        // The view starts with refreshing disabled, so getDiffCount returns 0 and React child
        // indices equal adapter positions until refreshMode is set.
        PullToRefreshRecycleView pullToRefreshRecycleView = new PullToRefreshRecycleView(reactContext, true);
        pullToRefreshRecycleView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullToRefreshRecycleView.getRefreshableView()
                .setLayoutManager(new ExLinearLayoutManager(reactContext, LinearLayoutManager.VERTICAL, false));
        // Every other method casts the adapter back to RecyclerAdapter, so it must stay installed
        // here.
        pullToRefreshRecycleView.getRefreshableView().setAdapter(new RecyclerAdapter());
        return pullToRefreshRecycleView;
    }

    @Override
    public void updateExtraData(PullToRefreshRecycleView root, Object extraData) {
        super.updateExtraData(root, extraData);
        L.v("extraData==========> "+extraData);

    }

    @Override
    public void addView(PullToRefreshRecycleView parent, View child, int index) {
        // Header and footer containers go into the pull-to-refresh frame, not the list, and take
        // no adapter slot.
        if (child instanceof PullRefreshHeaderContainerView) {
            parent.setHeaderCustomView(child);
        } else if (child instanceof PullRefreshFooterContainerView) {
            PullRefreshFooterContainerView pullRefreshFooterContainerView = (PullRefreshFooterContainerView)child;
            parent.setFooterCustomView(pullRefreshFooterContainerView);
            // The footer's end view is installed only when the footer container supplies one.
            if (pullRefreshFooterContainerView.getCustomFooterEndView() != null) {
                parent.setFooterEndCustomView(pullRefreshFooterContainerView.getCustomFooterEndView());
            }
        } else {
            RecyclerAdapter adapter = (RecyclerAdapter) parent.getRefreshableView().getAdapter();
            // React's index counts the header and footer slots ahead of the items, so those slots
            // are subtracted. In mode BOTH, React index 3 becomes adapter position 1.
            adapter.addView(child, index - getDiffCount(parent));
            parent.refreshViewforceLayout();
        }
    }

    /**
     * Counts the refresh slots that React sees before the list items: 2 in BOTH, 1 in
     * PULL_FROM_START or PULL_FROM_END, and 0 in any other mode, such as the initial DISABLED.
     */
    private int getDiffCount(PullToRefreshRecycleView parent) {
        int diffCount = 0;
        if (parent.getMode() == PullToRefreshBase.Mode.BOTH) {
            diffCount = 2;
        } else if (parent.getMode() == PullToRefreshBase.Mode.PULL_FROM_START || parent.getMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            diffCount = 1;
        }
        return diffCount;
    }
    @Override
    public void addViews(PullToRefreshRecycleView parent, List<View> views) {
    }

    @Override
    public int getChildCount(PullToRefreshRecycleView parent) {
        // Reports the adapter's items plus the refresh slots, matching the indices used by addView
        // and getChildAt.
        return parent.getRefreshableView().getAdapter().getItemCount()+getDiffCount(parent);
    }

    @Override
    public View getChildAt(PullToRefreshRecycleView parent, int index) {
        View childAt;
        // Index 0 is the header whenever pulling from the start is enabled, and the header is
        // taken as the parent's first child.
        if (index == 0 && (parent.getMode() == PullToRefreshBase.Mode.BOTH || parent.getMode() == PullToRefreshBase.Mode.PULL_FROM_START)) {
            childAt = parent.getChildAt(0);
        } else if (index == getDiffCount(parent) - 1 && (parent.getMode() == PullToRefreshBase.Mode.BOTH || parent.getMode() == PullToRefreshBase.Mode.PULL_FROM_END)) {
            // The footer, taken as the parent's last child, is the last slot: index 1 in mode BOTH,
            // index 0 when only pulling from the end is enabled.
            childAt = parent.getChildAt(parent.getChildCount() - 1);
        } else {
            RecyclerAdapter adapter = (RecyclerAdapter) parent.getRefreshableView().getAdapter();
            // Any other index is mapped back to an adapter position by the same offset that
            // addView applied.
            childAt = adapter.getItemView(index - getDiffCount(parent));
        }
        return childAt;
    }

    @Override
    public void removeViewAt(PullToRefreshRecycleView parent, int index) {
        RecyclerAdapter adapter = (RecyclerAdapter) parent.getRefreshableView().getAdapter();
        // The offset is subtracted as in addView, so React index and adapter position stay in
        // step.
        adapter.removeViewAt(index - getDiffCount(parent));
        parent.getRefreshableView().stopScroll();
        // Stops any running scroll, then scrolls to the position the removed item held, which is
        // now the next item's position.
        parent.getRefreshableView().scrollToPosition(index - getDiffCount(parent));
    }

    @Override
    public void removeView(PullToRefreshRecycleView parent, View view) {
        RecyclerAdapter adapter = (RecyclerAdapter) parent.getRefreshableView().getAdapter();
        // Removal is done by identity on the adapter's view list, and nothing changes if the view
        // is not in it.
        adapter.getViewList().remove(view);
        // 视图仍挂在父布局上时，先停止滚动再移除
        if (view != null && view.getParent() != null) {
            parent.getRefreshableView().stopScroll();
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The adapter is notified even when the view was not in the list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void removeAllViews(PullToRefreshRecycleView parent) {
        RecyclerAdapter adapter = (RecyclerAdapter) parent.getRefreshableView().getAdapter();
        // Only list items are cleared, and header and footer views set through addView stay in
        // place.
        adapter.getViewList().clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final PullToRefreshRecycleView view) {
        view.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each listener dispatches through the UIManager's event dispatcher with this
                // view's id, so JS receives the event on the component that owns the list.
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher()
                        .dispatchEvent(new ScrollStateChangedEvent(view.getId(), newState));
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher()
                        .dispatchEvent(new ScrolledEvent(view.getId(), dx, dy));
            }
        });
        view.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<CustomRecyclerView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<CustomRecyclerView> refreshView, PullToRefreshBase.State event, PullToRefreshBase.Mode direction) {
                // The direction sent to JS comes from the view's current mode, not from the
                // direction argument, and is null when no mode is current.
                String directionStr = refreshView.getCurrentMode() != null ? refreshView.getCurrentMode().name() : null;
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher()
                        .dispatchEvent(new PullEvent(view.getId(), event.name(), directionStr));
            }
        });

        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<CustomRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<CustomRecyclerView> refreshView) {
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher()
                        .dispatchEvent(new PullDownToRefreshEvent(view.getId()));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<CustomRecyclerView> refreshView) {
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher()
                        .dispatchEvent(new PullUpToRefreshEvent(view.getId()));
            }
        });
        view.setOnLastItemVisibleListener(new PullToRefreshRecycleView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher()
                        .dispatchEvent(new LastItemVisibleEvent(view.getId()));
            }
        });

    }

    /**
     * Maps each native event name to the JS prop that receives it, so the names must match the
     * EVENT_NAME constants used in addEventEmitters.
     */
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // The value is the JS prop that receives the event.
        return MapBuilder.<String, Object>builder()
                .put(PullEvent.EVENT_NAME, MapBuilder.of("registrationName", "onPullEvent"))
                .put(PullDownToRefreshEvent.EVENT_NAME, MapBuilder.of("registrationName", "onPullDownToRefresh"))
                .put(PullUpToRefreshEvent.EVENT_NAME, MapBuilder.of("registrationName", "onPullUpToRefresh"))
                .put(LastItemVisibleEvent.EVENT_NAME, MapBuilder.of("registrationName", "onLastItemVisible"))
                .put(ScrollStateChangedEvent.EVENT_NAME, MapBuilder.of("registrationName", "onScrollStateChanged"))
                .put(ScrolledEvent.EVENT_NAME, MapBuilder.of("registrationName", "onScrolled"))
                .build();
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        // Exports the command names that JS can send, each mapped to one of the id fields above.
        MapBuilder.Builder<String, Integer> builder = MapBuilder.builder();
        builder.put("onRefreshComplete", COMMAND_ON_REFRESH_COMPLETE)
                .put("onLoadMoreComplete", COMMAND_ON_LOAD_MORE_COMPLETE)
                .put("onLoadMoreCompleteAndNoData", COMMAND_ON_LOAD_MORE_COMPLETE_AND_NO_DATA)
                .put("notifyDataSetChanged", COMMAND_NOTIFY_DATA_SET_CHANGED)
                .put("setTopRefreshing", COMMAND_SET_TOP_REFRESHING)
                .put("smoothScrollToPositionFromTop",COMMAND_SMOOTH_SCROLL_TO_POSITION_FROM_TOP)
                .put("scrollBy",COMMAND_SCROLL_BY)
                .put("forceLayout",COMMAND_FORCE_LAYOUT);
        return builder.build();
    }

    @Override
    public void receiveCommand(PullToRefreshRecycleView root, int commandId, ReadableArray args) {
        // An id with no matching case is ignored.
        switch (commandId) {
            case COMMAND_ON_REFRESH_COMPLETE:
                root.onRefreshComplete();
                break;
            case COMMAND_NOTIFY_DATA_SET_CHANGED:
                RecyclerAdapter adapter = (RecyclerAdapter) root.getRefreshableView().getAdapter();
                adapter.notifyDataSetChanged();
                break;
            case COMMAND_SET_TOP_REFRESHING:
                root.setTopRefreshing();
                break;
            case COMMAND_SMOOTH_SCROLL_TO_POSITION_FROM_TOP:
                // Arguments are read in the order [position, top, animate], and a missing argument
                // keeps its default. For example, [5] smooth-scrolls item 5 to offset 0, and [5,
                // 20, false] jumps there with a 20 offset.
                int position = 0;
                int top = 0;
                boolean animate = true;
                if (args != null && args.size()>0) {
                    position = args.getInt(0);
                    if (args.size() > 1) {
                        top = args.getInt(1);
                    }
                    if (args.size() > 2) {
                        animate = args.getBoolean(2);
                    }
                }
                CustomRecyclerView refreshableView = root.getRefreshableView();
                // The animated branch scrolls smoothly. The other branch jumps straight to the
                // offset and then marks the list as needing layout.
                if (animate) {
                    refreshableView.smoothScrollToPositionFromTop(position,top);
                } else {
                    refreshableView.scrollToPositionWithOffset(position,top);
                    refreshableView.forceLayout();
                }
                break;
            case COMMAND_SCROLL_BY:
                // Arguments are read as [dx, dy] with defaults of 0, so [0, 100] scrolls down 100
                // pixels and an empty array scrolls by nothing.
                int dx = 0;
                int dy = 0;
                if (args != null && args.size()>0) {
                    dx = args.getInt(0);
                    if (args.size() > 1) {
                        dy = args.getInt(1);
                    }
                }
                root.getRefreshableView().scrollBy(dx,dy);

                break;

            case COMMAND_FORCE_LAYOUT:
                root.getRefreshableView().forceLayout();

                break;
            case COMMAND_ON_LOAD_MORE_COMPLETE:
                root.onLoadMoreComplete();
                break;
            case COMMAND_ON_LOAD_MORE_COMPLETE_AND_NO_DATA:
                root.onLoadMoreCompleteAndNoData();
                break;
        }
    }

    /**
     * 回收item后，是否重新请求测量位置
     * @param isReRequestLayout
     */
    @ReactProp(defaultBoolean = false, name="isReRequestLayout")
    public void setIsReRequestLayout(PullToRefreshRecycleView view, boolean isReRequestLayout) {
        // Forwards the flag to the view, which uses it to decide whether to request layout again
        // after items are recycled.
        view.setReReactRequestLayout(isReRequestLayout);
    }

    /**
     * 是否使用默认的header，默认是true
     * @param isUseRefreshViewDefault
     */
    @ReactProp(defaultBoolean = true, name="useRefreshViewDefault")
    public void setUseRefreshViewDefault(PullToRefreshRecycleView view, boolean isUseRefreshViewDefault) {
        view.setReactUseRefreshViewDefault(isUseRefreshViewDefault);
    }

    /**
     * 默认是1
     * @param reciprocalCount
     */
    @ReactProp(defaultInt = 1, name="reciprocalCount")
    public void setReciprocalCount(PullToRefreshRecycleView view, int reciprocalCount) {
        view.setReciprocalCount(reciprocalCount);
    }

    /**
     * 设置刷新模式
     *
     * @param refreshMode
     */
    @ReactProp(name = "refreshMode")
    public void setRefreshMode(PullToRefreshRecycleView view, String refreshMode) {
        // An empty or null string leaves the current mode unchanged. Otherwise the string must
        // exactly match a Mode constant name, such as BOTH.
        if (!TextUtils.isEmpty(refreshMode)) {
            PullToRefreshBase.Mode mode = PullToRefreshBase.Mode.valueOf(refreshMode);
            if (mode != null) {
                view.setMode(mode);
            }
        }
    }

    /**
     * 设置不同的列表
     * @param object
     */
    @ReactProp(name = "layoutManager")
    public void setLayoutManager(PullToRefreshRecycleView view, ReadableMap object) {
        if (object != null) {
            // All three keys are read before the type is checked, so they are read even for
            // "list", which ignores spanCount.
            String type = object.getString("type");
            int orientation = object.getInt("orientation");
            int spanCount = object.getInt("spanCount");
            // The type match is case-insensitive, and any other type leaves the current layout
            // manager in place. Every branch passes orientation through unchanged, and the list
            // and grid managers never reverse their layout.
            if ("list".equalsIgnoreCase(type)) {
                view.getRefreshableView().setLayoutManager(new ExLinearLayoutManager(view.getContext(), orientation, false));
            } else if ("grid".equalsIgnoreCase(type)) {
                view.getRefreshableView().setLayoutManager(new ExGridLayoutManager(view.getContext(), spanCount, orientation, false));
            } else if ("waterflow".equalsIgnoreCase(type)) {
                view.getRefreshableView().setLayoutManager(new ExStaggeredGridLayoutManager(spanCount, orientation));
            }
        }
    }

    /**
     * 是否打印日志
     * @param debugStr
     */
    @ReactProp(name = "debug")
    public void setDebug(PullToRefreshRecycleView view, String debugStr) {
        // The string is passed to the view unchanged.
        view.setReactDebug(debugStr);
    }
}
