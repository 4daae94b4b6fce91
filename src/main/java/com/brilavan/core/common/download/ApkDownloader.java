/*
 * Queues downloads as WorkManager jobs and passes their progress to listeners kept per job UUID.
 * download() builds a one-time request for DownWorker with the URL and title as input data and
 * returns the request id, which callers use to attach listeners. DownWorker reports back through
 * notifyStart and notifyEnd, and notifyEnd removes the id's listener list, so each list lives only
 * until its download ends.
 */
package com.brilavan.core.common.download;

import android.content.Context;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * APK 下载: 每个下载是 WorkManager 里的一个 DownWorker, 文件按标题保存在应用的下载目录.
 * 监听者在主线程上收到开始(0)和完成(2).
 */
public class ApkDownloader {
    private static ApkDownloader instance;

    private final Context context;
    private final Map<UUID, List<DownMsgInterface>> listeners = new HashMap<>();

    private ApkDownloader(Context context) {
        // Holds the application context, so the process-wide instance does not keep an activity
        // alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Creates the one instance lazily; synchronized so two first callers on different threads
     * cannot each build one.
     */
    public static synchronized ApkDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new ApkDownloader(context);
        }
        return instance;
    }

    /**
     * 排队下载, 返回 addListener 用的下载 id
     */
    public UUID download(Builder builder) {
        Data data = new Data.Builder()
                .putString(DownWorker.KEY_URL, builder.url)
                .putString(DownWorker.KEY_TITLE, builder.title)
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownWorker.class).setInputData(data).build();
        WorkManager.getInstance(context).enqueue(request);
        // The request id is also the WorkManager work id, which DownWorker passes back as getId().
        return request.getId();
    }

    public void addListener(UUID id, DownMsgInterface listener) {
        // A list is created on first use, so a download can have several listeners, called in the
        // order they were added.
        List<DownMsgInterface> list = listeners.get(id);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(id, list);
        }
        list.add(listener);
    }

    // 以下在主线程调用
    void notifyStart(UUID id) {
        List<DownMsgInterface> list = listeners.get(id);
        if (list != null) {
            for (DownMsgInterface listener : list) {
                listener.downMsgListener(new DownMsg(DownMsg.STATE_START));
            }
        }
    }

    /**
     * 下载结束(不再重试); done 为 true 时文件已保存, 告诉监听者完成
     */
    void notifyEnd(UUID id, boolean done) {
        // Removing rather than reading releases the listeners after the final attempt; when the
        // download failed they are dropped without any message.
        List<DownMsgInterface> list = listeners.remove(id);
        if (list != null && done) {
            for (DownMsgInterface listener : list) {
                listener.downMsgListener(new DownMsg(DownMsg.STATE_DONE));
            }
        }
    }

    public static class Builder {
        final String url;
        String title;

        public Builder(String url) {
            this.url = url;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    public interface DownMsgInterface {
        void downMsgListener(DownMsg downMsg);
    }
}
