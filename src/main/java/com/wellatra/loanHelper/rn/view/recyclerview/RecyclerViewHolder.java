package com.wellatra.loanHelper.rn.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * @ProjectName: loanHelper
 * @Package: com.wellatra.loanHelper.rn.view.recyclerview
 * @Description: 描述 用于RN中 AndroidRecyclerView 的 recyclerView 的填充代理包裹视图
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Holds only the FrameLayout wrapper; the item view inside it is placed in onBindViewHolder.
     */
    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

}
