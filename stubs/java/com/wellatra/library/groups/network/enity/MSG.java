package com.wellatra.library.groups.network.enity;

/**
 * Stand-in for the maker's network library (not served): the message a task hands to
 * IUIController.refreshUI. The app passes it on and reads nothing of it.
 */
public class MSG {
}
