package com.wellatra.library.groups.uikit.model.bean;

/**
 * Stand-in for the maker's UI kit (not served): the picture data a push message carries in its
 * "d" key, read with Gson. The app reads none of its fields, only whether "d" parses.
 */
public class PictureInfo {
}
