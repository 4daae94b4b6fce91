/*
 * Wraps android.util.Log so that every message tag carries the "_V_" prefix; each logging method
 * prefixes the tag and returns Log's result. The level constants hold the same numbers as Log's
 * priorities, for use with println.
 */
package unnamed;

import android.util.Log;

/**
 * {@link android.util.Log} 打印日志的包装类
 */
public class LogWrapper {

    // 前缀
    public static final String TAG_PREFIX = "_V_";

    // 冗长
    public static final int VERBOSE = 2;

    // 调试
    public static final int DEBUG = 3;

    // 信息
    public static final int INFO = 4;

    // 警告
    public static final int WARN = 5;

    // 错误
    public static final int ERROR = 6;

    // 断言
    public static final int ASSERT = 7;

    /**
     * For example, "Net" becomes "_V_Net"; a null tag yields "_V_null" through string
     * concatenation.
     */
    public static String prefixTag(String tag) {
        return TAG_PREFIX + tag;
    }

    public static int v(String tag, String msg) {
        return Log.v(prefixTag(tag), msg);
    }

    public static int v(String tag, String msg, Throwable tr) {
        return Log.v(prefixTag(tag), msg, tr);
    }

    public static int d(String tag, String msg) {
        return Log.d(prefixTag(tag), msg);
    }

    public static int d(String tag, String msg, Throwable tr) {
        return Log.d(prefixTag(tag), msg, tr);
    }

    public static int i(String tag, String msg) {
        return Log.i(prefixTag(tag), msg);
    }

    public static int i(String tag, String msg, Throwable tr) {
        return Log.i(prefixTag(tag), msg, tr);
    }

    public static int w(String tag, String msg) {
        return Log.w(prefixTag(tag), msg);
    }

    public static int w(String tag, String msg, Throwable tr) {
        return Log.w(prefixTag(tag), msg, tr);
    }

    public static int w(String tag, Throwable tr) {
        return Log.w(prefixTag(tag), tr);
    }

    public static int e(String tag, String msg) {
        return Log.e(prefixTag(tag), msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return Log.e(prefixTag(tag), msg, tr);
    }

    // What a Terrible Failure
    public static int wtf(String tag, String msg) {
        return Log.wtf(prefixTag(tag), msg);
    }

    // What a Terrible Failure
    public static int wtf(String tag, String msg, Throwable tr) {
        return Log.wtf(prefixTag(tag), msg, tr);
    }

    // What a Terrible Failure
    public static int wtf(String tag, Throwable tr) {
        return Log.wtf(prefixTag(tag), tr);
    }

    /**
     * Checks the tag exactly as given, without the prefix the logging methods add, so a caller
     * asking about the tag that is actually written must pass prefixTag(tag).
     */
    public static boolean isLoggable(String tag, int level) {
        return Log.isLoggable(tag, level);
    }

    /**
     * Passes the throwable straight through; no tag is involved.
     */
    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    /**
     * priority should be one of the level constants above, for example WARN (5) to log at warning
     * level.
     */
    public static int println(int priority, String tag, String msg) {
        return Log.println(priority, prefixTag(tag), msg);
    }

}
