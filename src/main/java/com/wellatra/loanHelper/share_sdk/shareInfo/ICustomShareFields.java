/*
 * Callback contract: fills one platform's share fields and exposes the per-platform field map.
 */
package com.wellatra.loanHelper.share_sdk.shareInfo;

import java.util.HashMap;

/**
 * 分享页面接口
 */
public interface ICustomShareFields {
	void setSelf(String platformName, BaseShareFields fields);

	HashMap<String, BaseShareFields> getMutiMap();
}
