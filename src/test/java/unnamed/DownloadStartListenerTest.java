/*
 * Checks that DownloadStartListener turns an APK download into WorkManager work whose DownWorker
 * fetches the file into the app's external downloads folder, with a start toast and a done toast.
 * setUp builds WorkManager on a single-thread executor and installs it as the delegate, then
 * starts a local HTTP server on a free port that counts requests and serves only /game.apk.
 * runUntil advances the main looper's clock while real time passes, so both background work and
 * WorkManager's delayed retries finish. tearDown stops the executor before the database and server
 * go away.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.brilavan.core.common.download.DownWorker;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
// WorkManager's retry backoff reads System.currentTimeMillis: instrumented, it follows the looper's clock
@Config(instrumentedPackages = "androidx.work")
public class DownloadStartListenerTest {
    private static final String APK_MIME = "application/vnd.android.package-archive";
    private static final byte[] APK = "PK apk bytes".getBytes();

    /**
     * Incremented on the server's thread, hence atomic.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;
    private ExecutorService executor;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // WorkManager as the app's start initialises it, on a background thread; the test runs the main looper
        executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
                new ThreadPoolExecutor.DiscardPolicy());
        Configuration config = new Configuration.Builder().setExecutor(executor).setTaskExecutor(executor)
                .setDefaultProcessName(context.getPackageName()).build();
        // WorkManager's getInstance now returns this instance.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, config, new WorkManagerTaskExecutor(executor)));
        // Port 0 lets the system pick a free port; url reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // serves /game.apk; fails every other request
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            if (exchange.getRequestURI().getPath().equals("/game.apk")) {
                exchange.sendResponseHeaders(200, APK.length);
                exchange.getResponseBody().write(APK);
            } else {
                // A length of -1 sends the 500 with no body.
                exchange.sendResponseHeaders(500, -1);
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        // WorkManager's queued work ends; what it posts later is dropped
        executor.shutdown();
        executor.awaitTermination(10, TimeUnit.SECONDS);
        // Closes the work database and clears the delegate so the next test builds its own.
        WorkManagerImpl.getInstance(context).getWorkDatabase().close();
        WorkManagerImpl.setDelegate(null);
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Runs the main looper (WorkManager's delayed retries included) until the condition holds. */
    private void runUntil(BooleanSupplier condition) throws Exception {
        // The limit is twenty seconds of real time; each turn also jumps the looper thirty seconds
        // so backoff delays pass.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            // The sleep gives the executor and server threads real time to run.
            Thread.sleep(20);
        }
    }

    @Test
    public void apkDownloadIsSavedUnderItsTitleAndToastsStartAndDone() throws Exception {
        DownloadStartListener listener = new DownloadStartListener(context);
        // A non-APK MIME type is ignored: no request and no toast, as the counts below show.
        listener.onDownloadStart(url("/page.html"), "ua", "", "text/html", 10);
        listener.onDownloadStart(url("/game.apk"), "ua", "", APK_MIME, APK.length);

        runUntil(() -> ShadowToast.showedToast("下载完成"));
        // The file name is the last segment of the URL path.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "game.apk");
        assertArrayEquals(APK, Files.readAllBytes(file.toPath()));
        assertEquals(1, requests.get());
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("开始下载"));
        assertTrue(ShadowToast.showedToast("下载完成"));
    }

    @Test
    public void failingServerIsRetriedThenTheDownloadFails() throws Exception {
        new DownloadStartListener(context).onDownloadStart(url("/broken.apk"), "ua", "", APK_MIME, 0);

        // the worker logs the failure once it gives up
        runUntil(() -> ShadowLog.getLogsForTag("DownWorker").stream().anyMatch(log -> log.throwable != null));
        // The first attempt plus MAX_RETRY retries, each answered with 500.
        assertEquals(DownWorker.MAX_RETRY + 1, requests.get());
        // the start is shown once, not on each retry
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("开始下载"));
        // A failed download leaves no file behind.
        assertFalse(new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "broken.apk").exists());
    }
}
