/*
 * Handles downloads started from a WebView: it logs the request, derives a file extension from the
 * MIME type, and only for APKs hands the URL and a title to ApkDownloader. A listener attached to
 * that download shows a toast when it starts and when it finishes, using the Context given at
 * construction.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;

import com.brilavan.core.common.download.ApkDownloader;
import com.brilavan.core.common.download.DownMsg;
import com.brilavan.core.common.ui.Toast;
import com.brilavan.core.common.utils.LogUtil;

/**
 * 系统自带的下载
 */
public class DownloadStartListener implements DownloadListener {
    /**
     * Used both to get the ApkDownloader instance and to show the progress toasts.
     */
    public Context context;

    public DownloadStartListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        LogUtil.d(DownloadStartListener.class.getSimpleName(),"url="+url+" ,userAgent="+userAgent+" ,contentDisposition="+contentDisposition+",mimetype="+mimetype+",contentLength"+contentLength);
        // For example, "application/vnd.android.package-archive" maps to "apk"; an unknown type
        // gives no extension, which falls through without a download.
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimetype);
        LogUtil.d(DownloadStartListener.class.getSimpleName(),"ext = "+ext);
        String title = "unknown";
        // The title is the last segment of the URL's path, without its query; with none it stays
        // "unknown".
        String segment = Uri.parse(url).getLastPathSegment();
        if(segment!=null){
            title = segment;
        }
        // Other file types are neither downloaded nor reported; the call simply returns.
        if("apk".equals(ext)){
            //下载
            ApkDownloader apkDownloader = ApkDownloader.getInstance(context);
            ApkDownloader.Builder builder = new ApkDownloader.Builder(url);
            builder.setTitle(title);
            apkDownloader.addListener(apkDownloader.download(builder), new ApkDownloader.DownMsgInterface() {
                @Override
                public void downMsgListener(DownMsg downMsg) {
                    // Only the start and the end show a toast; every other state is ignored.
                    switch (downMsg.getState()){
                        case DownMsg.STATE_START:
                            //开始下载
                            LogUtil.d(DownloadStartListener.class.getSimpleName(),"start download");
                            Toast.show(context,"开始下载");
                            break;
                        case DownMsg.STATE_DONE:
                            //完成下载
                            Toast.show(context,"下载完成");
                            break;
                    }
                }
            });
        }
    }
}
