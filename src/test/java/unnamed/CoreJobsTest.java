/*
 * Checks the package's small helpers under Robolectric. AdMonitor counts ad clicks in a ring of
 * recent click and show entries and reports within a minute, logging each warning as "event
 * <name>" under tag DNReport. DeviceInfoStore keeps version codes and device-info bytes in MMKV
 * for a fixed set of codes only. LogWrapper prefixes tags, SystemPropertiesLoader reads systemProp
 * keys from a properties file, and the TLS helpers defer to the platform's checks.
 */
package unnamed;

import static org.junit.Assert.*;

import com.tencent.mmkv.MMKV;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;

import javax.net.ssl.SSLSession;

@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    // A self-signed EC certificate for CN=untrusted.test, valid until 2126.
    private static final String SELF_SIGNED = "MIIBiTCCAS+gAwIBAgIUPxiF0kU1YJCSWANLi0XhG6RIy3MwCgYIKoZIzj0EAwIw"
            + "GTEXMBUGA1UEAwwOdW50cnVzdGVkLnRlc3QwIBcNMjYxMjEzMDUwODI5WhgPMjEy"
            + "NjExMTkwNTA4MjlaMBkxFzAVBgNVBAMMDnVudHJ1c3RlZC50ZXN0MFkwEwYHKoZI"
            + "zj0CAQYIKoZIzj0DAQcDQgAENIk812qpJMpeXM5SeSIxKcrV/2wdprt50YFCrqWw"
            + "lpQSRlMoRTx86pbFoJIM93/aY3MpUuhZGUVZIFkXtkJgCaNTMFEwHQYDVR0OBBYE"
            + "FA1rK1gtXEuTsIsE5nUkFsd48G9iMB8GA1UdIwQYMBaAFA1rK1gtXEuTsIsE5nUk"
            + "Fsd48G9iMA8GA1UdEwEB/wQFMAMBAf8wCgYIKoZIzj0EAwIDSAAwRQIhALpF/I8o"
            + "P1OLxebs8RygVSJLQaUDRpR67h0NGYnGvJv7AiA2GeS8ZRHdGfGOflhlCsWU9VZz"
            + "Q80FAxDYD/sD9N5JJQ==";

    private static long events(String event) {
        // ShadowLog is cleared for each test, so the count covers only this test's warnings.
        return ShadowLog.getLogsForTag("DNReport").stream().filter(l -> l.msg.equals("event " + event)).count();
    }

    @Test
    public void adMonitorWarnsOnSixClicksOfSixteenAndOnThe101stReport() {
        AdMonitor m = new AdMonitor();
        // Ten ring entries, five of them clicks: one short of a warning.
        for (int k = 0; k < 5; k++) {
            m.monitorClick("plaque_" + k);
            m.monitorShow("video");
        }
        // These ids are counted by neither check; otherwise the msg click would be the eleventh
        // and the video reports below would warn before their hundredth.
        for (String id : new String[] {"Banner_1", "ICON", "minivideo_2", "", null}) {
            m.monitorClick(id);
            m.monitorReport(id);
        }
        assertEquals(0, events("ad_monitor_click_warn"));
        m.monitorClick("msg");
        assertEquals(1, events("ad_monitor_click_warn"));
        // Five more clicks within the same ring add no second warning.
        for (int k = 0; k < 5; k++) {
            m.monitorClick("msg");
        }
        assertEquals(1, events("ad_monitor_click_warn"));

        for (int k = 0; k < 100; k++) {
            m.monitorReport("video");
        }
        assertEquals(0, events("ad_monitor_report_warn"));
        // The 101st report within the minute warns.
        m.monitorReport("video");
        assertEquals(1, events("ad_monitor_report_warn"));
    }

    @Test
    public void adMonitorForgetsClicksThatLeaveTheRingAndReportsThatLeaveTheMinute() {
        AdMonitor m = new AdMonitor();
        for (int k = 0; k < 5; k++) {
            m.monitorClick("msg");
        }
        // Sixteen shows push the first five clicks out of the ring.
        for (int k = 0; k < 16; k++) {
            m.monitorShow("video");
        }
        for (int k = 0; k < 5; k++) {
            m.monitorClick("msg");
        }
        assertEquals(0, events("ad_monitor_click_warn"));
        for (int k = 0; k < 11; k++) {
            m.monitorShow("video");
        }
        m.monitorClick("msg"); // the ring now holds clicks 2-5 and this one
        assertEquals(0, events("ad_monitor_click_warn"));

        // A hundred reports, then the start time is moved out of the minute on both sides.
        for (int k = 0; k < 100; k++) {
            m.monitorReport("video");
        }
        // Sixty-one seconds ago: the minute is over and counting restarts with this report.
        m.loadStartTime = System.currentTimeMillis() - 61_000;
        m.monitorReport("video");
        m.loadStartTime = System.currentTimeMillis() + 3_600_000; // clock went back
        m.monitorReport("video");
        // Each restart leaves the count at one, so no warning.
        assertEquals(1, m.loadCount);
        assertEquals(0, events("ad_monitor_report_warn"));
    }

    @Test
    public void deviceInfoStoreSavesAndLoadsThroughMmkv() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // Codes 12 and 23 hold version codes; 19 to 22 hold device-info bytes.
        DeviceInfoStore.saveVersionCode(12, 1020);
        DeviceInfoStore.saveVersionCode(23, 7);
        // Zero, -1, -128 and 127 check that signed byte values survive the round trip.
        byte[][] infos = {{0x35, 0x01}, {0, -1, -128, 127}, {10}, "Pixel".getBytes()};
        for (int code = 19; code <= 22; code++) {
            DeviceInfoStore.saveDeviceInfo(code, infos[code - 19]);
        }
        assertEquals(1020, DeviceInfoStore.loadVersionCode(12));
        assertEquals(7, DeviceInfoStore.loadVersionCode(23));
        for (int code = 19; code <= 22; code++) {
            assertArrayEquals(infos[code - 19], DeviceInfoStore.loadDeviceInfo(code));
        }
    }

    @Test
    public void deviceInfoStoreIgnoresUnknownCodesAndReadsMissingValuesAsEmpty() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        // A missing value reads as 0 or an empty array.
        assertEquals(0, DeviceInfoStore.loadVersionCode(12));
        assertEquals(0, DeviceInfoStore.loadDeviceInfo(19).length);
        // Codes 13 and 18 are outside the set: nothing is saved and reads stay empty.
        DeviceInfoStore.saveVersionCode(13, 5);
        DeviceInfoStore.saveDeviceInfo(18, new byte[] {1});
        assertEquals(0, DeviceInfoStore.loadVersionCode(13));
        assertEquals(0, DeviceInfoStore.loadDeviceInfo(18).length);
        // The ignored saves leave the "mmkv.default" shared preferences without entries.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("mmkv.default", 0).getAll().isEmpty());
    }

    @Test
    public void logWrapperPrefixesTagsAndPropertiesLoaderKeepsSystemPropKeys() throws Exception {
        LogWrapper.i("Ad", "shown");
        LogWrapper.println(LogWrapper.WARN, "Ad", "late");
        LogWrapper.e("Ad", "failed", new RuntimeException("x"));
        // Each call, including println and e with a throwable, logs under the tag prefixed "_V_".
        assertEquals(3, ShadowLog.getLogsForTag("_V_Ad").size());

        File file = tmp.newFile("gradle.properties");
        // Only keys after the "systemProp." prefix are kept, with the prefix stripped; an empty
        // rest and keys without the prefix are dropped.
        Files.write(file.toPath(), "systemProp.http.proxyHost=localhost\nsystemProp.=x\norg.gradle.jvmargs=-Xmx1g\n".getBytes());
        assertEquals(Collections.singletonMap("http.proxyHost", "localhost"),
                SystemPropertiesLoader.getSystemProperties(file));
        // A missing file gives an empty map rather than an exception.
        assertTrue(SystemPropertiesLoader.getSystemProperties(new File(tmp.getRoot(), "none")).isEmpty());
    }

    @Test
    public void tlsHelpersRefuseWhatThePlatformRefuses() throws Exception {
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
                new ByteArrayInputStream(java.util.Base64.getDecoder().decode(SELF_SIGNED)));
        // A self-signed chain the platform's trust store doesn't hold makes checkServerTrusted
        // throw.
        assertThrows(CertificateException.class, () -> new PlatformTrustManager()
                .checkServerTrusted(new X509Certificate[] {cert}, "ECDHE_ECDSA"));
        // Every method of this session returns the certificate array, so its peer certificates are
        // the one certificate.
        SSLSession session = (SSLSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SSLSession.class}, (p, method, args) -> new Certificate[] {cert});
        // The host does not match the certificate's name, so verify returns false.
        assertFalse(new PlatformHostnameVerifier().verify("other.test", session));
    }
}
