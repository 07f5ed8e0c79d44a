package com.wellatra.loanHelper.views.pullrefresh.internal;

import android.view.View;

/**
 * 使得修改AbsListview的mEmptyView变得可重载
 */
public interface EmptyViewMethodAccessor {

	/**
	 * 对子类的ListView或者gridView等进行setEmptyView
	 * @param newEmptyView--用户要设置的空视图
	 */
	public void setEmptyView(View newEmptyView);

	/**
	 * 对子类的ListView或者gridView等进行setEmptyView
	 * 支持子类在setEmptyViewInternal多重写
	 * @param newEmptyView--用户要设置的空视图
	 */
	public void setEmptyViewInternal(View newEmptyView);

}
