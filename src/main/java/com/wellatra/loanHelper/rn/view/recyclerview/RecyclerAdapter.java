/*
 * Feeds a RecyclerView from a list of views that already exist, rather than binding data. Each row
 * is an empty FrameLayout wrapper, and binding moves the view for that position into its wrapper.
 * Position strings are stored as tags on both the view and its wrapper, and the shared layout
 * listener later parses them to find the previous row. When a view's layout changes, the listener
 * resizes its wrapper to match and, in vertical linear lists, moves the wrapper to sit directly
 * below the previous visible row. Every add or remove calls notifyDataSetChanged, so the list
 * rebinds.
 */
package com.wellatra.loanHelper.rn.view.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @ProjectName: loanHelper
 * @Package: com.wellatra.loanHelper.rn.view.recyclerview
 * @Description: 描述 用于RN中 AndroidRecyclerView 的 recyclerView 的内容填充
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //存放数据源的列表
    private List<View> viewList = new ArrayList<>();
    //用于检测子View的大小变化
    private OnLayoutChangeListenerImpl onLayoutChangeListener = new OnLayoutChangeListenerImpl();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder wraps a new, empty FrameLayout; the real content view is attached later in
        // onBindViewHolder.
        return new RecyclerViewHolder(new FrameLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final FrameLayout recyclableWrapperViewGroup = (FrameLayout) holder.itemView;
        View childView = viewList.get(position);
        // View ignores a listener it already holds, so binding the same view again does not stack
        // listeners.
        childView.addOnLayoutChangeListener(onLayoutChangeListener);
        // The position is stored as a string and parsed back with Integer.parseInt by the
        // listener, so it must stay a plain number.
        childView.setTag(String.valueOf(position));
        recyclableWrapperViewGroup.setTag(String.valueOf(position));

        //若有偏移位置，则将偏移量重置为0
        int childViewTop = childView.getTop();
        // A view shifted earlier by offsetTopAndBottom would otherwise keep that shift inside its
        // new wrapper; for example, a top of 40 is moved by -40 back to 0.
        if (childViewTop != 0) {
            childView.offsetTopAndBottom(-childViewTop);
        }
        //子View的高度都是包裹内容，若高度无效，则给一个默认值
        int height = childView.getMeasuredHeight();
        // A view that has not been measured yet reports 0, so the wrapper gets 100 pixels until
        // the layout listener corrects it.
        if (height <= 0) {
            height = 100;
        }

        //第一类：子View没有被添加的话，直接添加在包裹视图里面。（比如初始化列表的情况）
        if (childView.getParent() == null) {
            // Clearing the wrapper first drops any view that a recycled holder was showing for
            // another position.
            recyclableWrapperViewGroup.removeAllViews();
            recyclableWrapperViewGroup.addView(childView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, height));
        }
        //第二类：子VIew已经被添加了不是包裹视图的，先从原父去除，在添加进包裹视图。（比如列表更新的情况）
        else if (childView.getParent() != null && childView.getParent() != recyclableWrapperViewGroup) {
            ((ViewGroup) childView.getParent()).removeView(childView);
            // The view was detached from its old parent on the previous line, because Android
            // refuses to add a view that still has a parent; the wrapper is then emptied of its
            // old content.
            recyclableWrapperViewGroup.removeAllViews();
            recyclableWrapperViewGroup.addView(childView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, height));
        }
        //第三种：子View被添加进包裹视图的，不作处理
    }

    @Override
    public int getItemCount() {
        return viewList.size();
    }

    /**
     * 获取指定位置的子View
     * @param position 位置索引
     * @return 子View
     */
    public View getItemView(int position) {
        // Positions out of range, including negative ones, return null instead of throwing.
        if (position >= 0 && position < getItemCount()) {
            return viewList.get(position);
        }
        return null;
    }

    /**
     * 添加子View
     * @param view 子View
     * @param index 位置索引,为负值或越界时，表示追加在末尾
     */
    public void addView(View view,int index){
        // Example: with 3 items, index 1 inserts before the current second view, while index 3 or
        // -1 appends at the end.
        if (index >= 0 && index < getItemCount()){
            viewList.add(index,view);
        }else{
            viewList.add(view);
        }
        // Rebinding after the shift rewrites the position tags of the rows that get bound again,
        // which the listener depends on.
        notifyDataSetChanged();
    }

    /**
     * 在指定位置移除子View
     * @param index 位置索引
     */
    public void removeViewAt(int index){
        View view = getItemView(index);
        if (view != null) {
            viewList.remove(view);
            // Detaching the listener stops a removed view from resizing a wrapper it no longer
            // belongs to.
            view.removeOnLayoutChangeListener(onLayoutChangeListener);
            // The view is taken out of its wrapper so it has no parent and can be added somewhere
            // else later.
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * The live list is returned, not a copy, so changes made through it do not call
     * notifyDataSetChanged.
     */
    public List<View> getViewList() {
        return viewList;
    }

    /**
     * 监听子View的大小变化，重新调整包裹视图的大小。
     */
    static class OnLayoutChangeListenerImpl implements View.OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

            if (v == null) {
                return;
            }
            // The value stays -1 when the tag is missing or not a number, and such a view is never
            // aligned to a previous row.
            int position = -1;
            try {
                position = Integer.parseInt(v.getTag().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A nonzero top means the view sits lower inside its wrapper; for example, a top of 12
            // is moved by -12 so the content starts at the wrapper's top.
            if (top != 0) {
                v.offsetTopAndBottom(-top);
            }

            // A view that is not yet inside a wrapper has nothing to resize.
            if (v.getParent() == null) {
                return;
            }

            ViewGroup viewGroup = (ViewGroup) v.getParent();

            //重新设置调整后的高度保持一致
            if (viewGroup.getHeight() != v.getHeight()) {
                // Example: a wrapper 100 tall holding a view 160 tall gives diffHeight 60, and the
                // wrapper's bottom moves 60 lower at once, without waiting for a new layout pass.
                int diffHeight = v.getHeight() - viewGroup.getHeight();
                viewGroup.layout(viewGroup.getLeft(),viewGroup.getTop(),viewGroup.getRight(),viewGroup.getBottom()+diffHeight);
            }

            // The direct layout above fixes the current frame, while setting the layout params
            // height makes later measure passes keep the view's height too.
            if (viewGroup.getMeasuredHeight() != v.getMeasuredHeight()) {
                // A measured height of 0 is skipped so that an unmeasured view cannot collapse its
                // wrapper.
                if (v.getMeasuredHeight() > 0) {
                    ViewGroup.LayoutParams viewGroupLp = viewGroup.getLayoutParams();
                    if (viewGroupLp != null) {
                        //重新设置调整后的高度保持一致
                        viewGroupLp.height = v.getMeasuredHeight();
                        viewGroup.setLayoutParams(viewGroupLp);
                    }

                }
            }

            //让包裹视图紧接在上一个Item之后
            int prePosition = position - 1;

            // Alignment needs the wrapper to be a direct child of a RecyclerView and needs a
            // previous row to exist; the first row, with prePosition -1, stays where it is.
            if (viewGroup.getParent() == null || (!(viewGroup.getParent() instanceof RecyclerView)) || prePosition < 0) {
                return;
            }

            //只处理垂直方向的列表，网格的同一行不接在上一个Item之后
            RecyclerView parentViewGroup = (RecyclerView) viewGroup.getParent();

            // GridLayoutManager has to be excluded separately because it is a subclass of
            // LinearLayoutManager and would pass the first check.
            if (parentViewGroup.getLayoutManager() == null
                    || !(parentViewGroup.getLayoutManager() instanceof LinearLayoutManager)
                    || parentViewGroup.getLayoutManager() instanceof GridLayoutManager
                    || ((LinearLayoutManager) parentViewGroup.getLayoutManager()).getOrientation() != LinearLayoutManager.VERTICAL) {
                return;
            }

            View preView = null;
            // Only the rows currently attached to the RecyclerView are searched, so if the
            // previous row is off screen the wrapper is not moved.
            int count = parentViewGroup.getChildCount();
            for (int index = 0; index < count; index++) {
                View childView = parentViewGroup.getChildAt(index);

                int pos = -1;
                try {
                    // These children are the wrappers, whose tags hold their position as set in
                    // onBindViewHolder.
                    pos = Integer.parseInt(childView.getTag().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //在可视区域找到上一个View对应的ItemView
                if (pos == prePosition) {
                    preView = childView;
                    break;
                }
            }

            //如果能在可视区域找到上一个View对应的ItemView，判断其Bottom边界与当前Top边界是否重合，否则修正
            if (preView != null && preView.getBottom() != viewGroup.getTop()) {
                // Example: a previous row bottom of 300 and a wrapper top of 320 give an offset of
                // -20, which pulls the wrapper up so the two rows touch.
                viewGroup.offsetTopAndBottom(preView.getBottom() - viewGroup.getTop());
            }
        }
    }

}
