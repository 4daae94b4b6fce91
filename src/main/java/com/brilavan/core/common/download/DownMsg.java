package com.brilavan.core.common.download;

/**
 * 下载状态消息, 由 ApkDownloader 告诉监听者
 */
public class DownMsg {
    // 开始下载
    public static final int STATE_START = 0;
    // 下载完成, 文件已保存
    public static final int STATE_DONE = 2;

    /**
     * Only STATE_START and STATE_DONE are ever sent; the state is fixed at construction.
     */
    private final int state;

    public DownMsg(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
