package com.igexin.sdk.message;

/**
 * Stand-in for the GeTui push SDK (not served): the result of a command; the app only logs it.
 */
public class GTCmdMessage {
}
