/*
 * Extends RecyclerView with two offset-aware scroll methods and a forceLayout that lays out
 * children at once. Both scroll methods forward to whichever of the three Ex layout managers is
 * installed, and do nothing for any other manager or for none. forceLayout first does the normal
 * invalidation. It then uses reflection to reset private RecyclerView state and call its private
 * dispatchLayout directly.
 */
package com.wellatra.loanHelper.views.pullrefresh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.wellatra.loanHelper.rn.view.recyclerview.layoutmanager.ExGridLayoutManager;
import com.wellatra.loanHelper.rn.view.recyclerview.layoutmanager.ExLinearLayoutManager;
import com.wellatra.loanHelper.rn.view.recyclerview.layoutmanager.ExStaggeredGridLayoutManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CustomRecyclerView extends RecyclerView {
    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Smooth variant: this view is passed along with position and offset to the matching Ex
     * manager, since that manager call takes the RecyclerView as well.
     */
    public void smoothScrollToPositionFromTop(int position, int offset) {
        if (this.getLayoutManager() != null) {
            if (this.getLayoutManager() instanceof ExLinearLayoutManager) {
                ExLinearLayoutManager layoutManager=(ExLinearLayoutManager)this.getLayoutManager();
                layoutManager.smoothScrollToPositionFromTop(this,position,offset);
            }else if (this.getLayoutManager() instanceof ExStaggeredGridLayoutManager) {
                ExStaggeredGridLayoutManager layoutManager=(ExStaggeredGridLayoutManager)this.getLayoutManager();
                layoutManager.smoothScrollToPositionFromTop(this,position,offset);
            }else if (this.getLayoutManager() instanceof ExGridLayoutManager) {
                ExGridLayoutManager layoutManager=(ExGridLayoutManager)this.getLayoutManager();
                layoutManager.smoothScrollToPositionFromTop(this,position,offset);
            }
        }
    }

    /**
     * Jump variant: only position and offset are forwarded, and a null or unrecognised layout
     * manager is silently ignored.
     */
    public void scrollToPositionWithOffset(int position, int offset) {
        if (this.getLayoutManager() != null) {
            if (this.getLayoutManager() instanceof ExLinearLayoutManager) {
                ExLinearLayoutManager layoutManager=(ExLinearLayoutManager)this.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(position,offset);
            }else if (this.getLayoutManager() instanceof ExStaggeredGridLayoutManager) {
                ExStaggeredGridLayoutManager layoutManager=(ExStaggeredGridLayoutManager)this.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(position,offset);
            }else if (this.getLayoutManager() instanceof ExGridLayoutManager) {
                ExGridLayoutManager layoutManager=(ExGridLayoutManager)this.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(position,offset);
            }
        }
    }

    @Override
    public void forceLayout() {
        // The normal invalidation runs first, so a layout is still requested even if the
        // reflective steps below throw.
        super.forceLayout();
        try {
            // Names are resolved on the direct superclass by their private names, and the first
            // failed lookup stops the remaining steps.
            Field mInterceptRequestLayoutDepth = getClass().getSuperclass().getDeclaredField("mInterceptRequestLayoutDepth");
            mInterceptRequestLayoutDepth.setAccessible(true);
            // Zeroing the intercept depth and clearing the frozen flag removes the two states
            // under which RecyclerView holds back layout, so the dispatchLayout call below is not
            // skipped.
            mInterceptRequestLayoutDepth.set(this, 0);
            Field mLayoutFrozen = getClass().getSuperclass().getDeclaredField("mLayoutFrozen");
            mLayoutFrozen.setAccessible(true);
            mLayoutFrozen.set(this, false);
            Method dispatchLayout = getClass().getSuperclass().getDeclaredMethod("dispatchLayout");
            dispatchLayout.setAccessible(true);
            // Lays out children synchronously on the calling thread instead of waiting for the
            // next layout pass.
            dispatchLayout.invoke(this);
        } catch (Exception e) {
            // Failures are only printed, so the caller gets no signal and the view is left with
            // just the plain forceLayout above.
            e.printStackTrace();
        }
    }
}
