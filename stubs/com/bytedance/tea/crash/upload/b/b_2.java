/*
 * Stand-in for the crash SDK's network-kind enum (com.bytedance.tea.crash.upload.b.b_2), which
 * com.bytedance.tea.crash.g.i reports; only the constants that it uses.
 */
package com.bytedance.tea.crash.upload.b;

public enum b_2 {
    NONE, WIFI, MOBILE, MOBILE_2G, MOBILE_3G, MOBILE_4G
}
