/*
 * Holds one app id string as a compile-time constant.
 */
package com.calvivex.utils;

public class WxConstants {
    public static final String APP_ID = "YOUR_WX_APP_ID";
}
