package com.brilavan.ad.common;

/**
 * Why an ad failed to open: the ad source's code and message.
 */
public class ADError {
    private final String code;
    private final String msg;

    public ADError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // Either part may be null and then prints as "null", e.g. "null:timeout".
        return code + ":" + msg;
    }
}
