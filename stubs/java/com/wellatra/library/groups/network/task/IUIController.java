package com.wellatra.library.groups.network.task;

import com.wellatra.library.groups.network.enity.MSG;

/**
 * Stand-in for the maker's network library (not served): a screen that network tasks report to.
 */
public interface IUIController {

    void initUI();

    String getIdentification();

    void refreshUI(int actionId, MSG msg);
}
