/*
 * Runs one download for ApkDownloader: reads the URL and title from the input data, sends the
 * start message on the first attempt, and fetches the file with an OkHttp call whose interceptor
 * writes the body into the downloads folder. The call's outcome reaches WorkManager through a
 * future completed by DownloadCompletionCallback. A listener on that future runs on the main
 * thread and reports the end to ApkDownloader unless the result is a retry. retryCout is fixed in
 * the constructor from the attempt count.
 */
package com.brilavan.core.common.download;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.content.ContextCompat;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.brilavan.core.common.utils.LogUtil;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import unnamed.DownloadCompletionCallback;

/**
 * 用 OkHttp 下载一个文件到应用的下载目录, 文件名为标题; 失败(连不上或非 2xx 响应)时交给 WorkManager 重试,
 * 共 MAX_RETRY 次.
 */
public class DownWorker extends ListenableWorker {
    private static final String TAG = "DownWorker";
    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";
    public static final int MAX_RETRY = 3;

    /**
     * 还可重试的次数, 每次运行按已运行的次数算出; DownloadCompletionCallback 读取并递减
     */
    public int retryCout;

    public DownWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        // Example: with MAX_RETRY at 3, the first run has attempt count 0 and gets 3, and the
        // third run gets 1.
        retryCout = MAX_RETRY - params.getRunAttemptCount();
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        final String url = getInputData().getString(KEY_URL);
        final File file = new File(getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                getInputData().getString(KEY_TITLE));
        final ApkDownloader downloader = ApkDownloader.getInstance(getApplicationContext());
        // startWork 在主线程; 开始只在第一次运行时告诉监听者, 重试不再告诉
        if (getRunAttemptCount() == 0) {
            downloader.notifyStart(getId());
        }
        // 回调不读响应体, 由拦截器在回调之前把它存成文件
        final OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // Throwing an IOException here makes the call fail, so an error status is
                    // treated like a lost connection instead of being saved as the file.
                    Response response = chain.proceed(chain.request());
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        // The sink opens the file without append, so each retry rewrites it from
                        // the start.
                        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                            sink.writeAll(response.body().source());
                        }
                    } finally {
                        // The response is closed whether the copy succeeds or throws.
                        response.close();
                    }
                    LogUtil.d(TAG, "saved " + file);
                    return response;
                })
                .build();
        final ListenableFuture<Result> future = CallbackToFutureAdapter.getFuture(completer -> {
            client.newCall(new Request.Builder().url(url).build())
                    .enqueue(new DownloadCompletionCallback(this, completer));
            // The returned string only labels the future for debugging.
            return "download " + url;
        });
        future.addListener(() -> {
            Result result;
            try {
                // The future is already done when this listener runs, so get() does not block; an
                // execution error or a cancellation is treated as failure.
                result = future.get();
            } catch (Exception e) {
                LogUtil.e(TAG, "download failed: " + url, e);
                result = Result.failure();
            }
            // A retry result means WorkManager will run the worker again, so the listeners are
            // kept for that run.
            if (!(result instanceof Result.Retry)) {
                downloader.notifyEnd(getId(), result instanceof Result.Success);
            }
        }, ContextCompat.getMainExecutor(getApplicationContext()));
        return future;
    }
}
