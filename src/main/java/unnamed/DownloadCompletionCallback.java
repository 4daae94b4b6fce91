/*
 * Bridges an OkHttp call to a WorkManager result by completing the Completer that a DownWorker got
 * from CallbackToFutureAdapter. It asks for a retry while the worker's retryCout is above zero and
 * fails otherwise.
 */
package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;

import com.brilavan.core.common.download.DownWorker;
import com.brilavan.core.common.utils.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DownloadCompletionCallback implements Callback {
    public final DownWorker worker;
    public final CallbackToFutureAdapter.Completer completer;

    public DownloadCompletionCallback(DownWorker downWorker, CallbackToFutureAdapter.Completer completer) {
        this.worker = downWorker;
        this.completer = completer;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Each failure spends one retry, so with retryCout 2 the first two failures yield retry
        // and the third fails with the IOException.
        if (worker.retryCout > 0) {
            worker.retryCout--;
            completer.set(ListenableWorker.Result.retry());
            LogUtil.e("DownWorker", "retryCout:" + worker.retryCout);
        } else {
            completer.setException(e);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Any response, whatever its status code, completes as success.
        completer.set(ListenableWorker.Result.success());
    }
}
