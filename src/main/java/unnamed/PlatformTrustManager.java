/*
 * Trust manager that sends every client and server chain check to the platform's default
 * X509TrustManager, which it looks up again on each check.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Every chain goes to the platform's default trust manager, so an untrusted chain still throws
 * CertificateException.
 */
public final class PlatformTrustManager implements X509TrustManager {

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        // An empty array is returned; the delegate's issuers are not offered.
        return new X509Certificate[0];
    }

    // The platform's default trust manager, which checks chains against the system CAs
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trust store.
            factory.init((KeyStore) null);
            // The first X509TrustManager the factory returns is used; other kinds of trust manager
            // are skipped.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Algorithm or initialisation errors surface as CertificateException, so callers see
            // one exception type whether the lookup or the validation failed.
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }
}
