package com.brilavan.ad.common;

/**
 * Shared ad definitions. ADResult is what onOpenResult receives.
 */
public class ADDefine {
    /** The outcome of opening an ad. */
    public enum ADResult {SUCCESS, FAIL}
}
