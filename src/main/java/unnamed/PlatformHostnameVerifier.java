package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Accepts a host only when the platform verifier does, so host name checking stays in force.
 */
public final class PlatformHostnameVerifier implements HostnameVerifier {

    // Captured when the class loads, so it stays the platform verifier even if this one is installed as default later
    private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Checks the host name against the server certificate with the platform's verifier.
     */
    @Override
    public final boolean verify(String hostname, SSLSession session) {
        // Delegates every decision, so a host rejected by the platform verifier is rejected here
        // too.
        return PLATFORM_VERIFIER.verify(hostname, session);
    }
}
