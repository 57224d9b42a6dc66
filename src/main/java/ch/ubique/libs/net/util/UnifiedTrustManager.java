/*
 * Builds an X509 trust manager that accepts a certificate chain if either the platform's default
 * trust store or a supplied key store trusts it. The constructor creates both delegate managers.
 * The client and server checks try the default manager first and fall back to the local one, and
 * getAcceptedIssuers concatenates both issuer lists. addTrustedCertificate loads one X.509
 * certificate into a new key store, wraps it in this manager, and installs the resulting TLS
 * socket factory globally through HttpLoader.
 */
package ch.ubique.libs.net.util;

import org.apache.http.conn.ssl.DefaultHostnameVerifier;

import ch.ubique.libs.net.HttpLoader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * A TrustManager that combines the standard Android-specific trust manager
 * and an added trust manager.
 */
public class UnifiedTrustManager implements X509TrustManager {

    private X509TrustManager defaultTrustManager;
    private X509TrustManager localTrustManager;

    /**
     * @param localKeyStore
     * @throws KeyStoreException
     */
    public UnifiedTrustManager( final KeyStore localKeyStore ) throws KeyStoreException {
        try {
            // A null key store makes the factory use the platform's default trusted certificates.
            defaultTrustManager = createTrustManager(null);
            localTrustManager = createTrustManager(localKeyStore);
        } catch (final NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigns the trust store to the new SSL socket factory
     */
    public static void addTrustedCertificate( final InputStream certificate ) {
        try {
            final CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // the certificate
            final Certificate ca;
            // Closing the buffered wrapper also closes the caller's stream, whether or not parsing
            // succeeds.
            final InputStream caInput = new BufferedInputStream(certificate);
            try {
                ca = cf.generateCertificate(caInput);
            } finally {
                caInput.close();
            }

            // Create a KeyStore containing our trusted CAs
            final KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty key store, which must happen before entries can
            // be added.
            ks.load(null, null);
            // The store holds only this certificate and each call builds a new factory, so a later
            // call replaces the earlier certificate rather than adding to it.
            ks.setCertificateEntry("ca", ca);

            // create a TrustManager that trusts the provided certificate
            final TrustManager tmf = new UnifiedTrustManager(ks);

            // create an SSLContext which uses our trust manager
            final SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, new TrustManager[] { tmf }, null);

            final SSLSocketFactory sslSocketFactory = ctx.getSocketFactory();
            // Host names are still checked by DefaultHostnameVerifier on top of the trust
            // decision.
            final TlsConnectionSocketFactory sslSocketFactoryDeprecated = new TlsConnectionSocketFactory(sslSocketFactory, new DefaultHostnameVerifier());
            // Reached only after every step succeeds; on any caught exception the failure is
            // printed and the previously installed factory stays in place.
            HttpLoader.setSslSocketFactory(sslSocketFactoryDeprecated);

        } catch (final CertificateException e) {
            e.printStackTrace();
        } catch (final NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (final KeyStoreException e) {
            e.printStackTrace();
        } catch (final KeyManagementException e) {
            e.printStackTrace();
        } catch (final MalformedURLException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    private X509Certificate[] copyOf( final X509Certificate[] original, final int newLength ) {
        // Positions past the original length stay null, and getAcceptedIssuers then fills them
        // with the second list.
        final X509Certificate[] clone = new X509Certificate[newLength];
        // Copy the contents of the original array, truncating or padding
        // with nulls to obtain the specified length
        System.arraycopy(
                original,
                0,
                clone,
                0,
                Math.min(original.length, newLength)
                );
        return clone;
    }

    private X509TrustManager createTrustManager( final KeyStore ks )
            throws KeyStoreException,
            NoSuchAlgorithmException {
        final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        // Takes the factory's first manager and casts it to X509TrustManager.
        return (X509TrustManager)tmf.getTrustManagers()[0];
    }

    @Override
    public void checkClientTrusted( final X509Certificate[] chain, final String authType ) throws CertificateException {
        try {
            defaultTrustManager.checkClientTrusted(chain, authType);
        } catch (final CertificateException ce) {
            // Only the local manager's exception reaches the caller; the default manager's
            // rejection is discarded.
            localTrustManager.checkClientTrusted(chain, authType);
        }
    }

    @Override
    public void checkServerTrusted( final X509Certificate[] chain, final String authType ) throws CertificateException {
        try {
            defaultTrustManager.checkServerTrusted(chain, authType);
        } catch (final CertificateException ce) {
            // A chain signed by the added certificate fails the default check and is accepted
            // here; if both managers reject it, the caller sees the local rejection.
            localTrustManager.checkServerTrusted(chain, authType);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        final X509Certificate[] firstChain = defaultTrustManager.getAcceptedIssuers();
        final X509Certificate[] secondChain = localTrustManager.getAcceptedIssuers();

        // For example, 150 default issuers and 1 local issuer give an array of 151, with the local
        // issuer at index 150.
        final X509Certificate[] result = copyOf(
                firstChain,
                firstChain.length + secondChain.length
                );
        System.arraycopy(
                secondChain,
                0,
                result,
                firstChain.length,
                secondChain.length
                );
        return result;
    }
}
