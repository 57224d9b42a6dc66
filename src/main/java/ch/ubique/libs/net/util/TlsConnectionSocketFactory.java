/*
 * Builds TLS sockets for HttpClient's connection handling. connectSocket connects a socket with
 * the timeout, then either handshakes it directly if it is already an SSLSocket or layers TLS over
 * it through createLayeredSocket. After each handshake, verifyHostname checks the session against
 * the target host name and closes the socket if they do not match. A socket is therefore returned
 * only after both the handshake and the hostname check have passed. The SSL socket factory and the
 * hostname verifier are fixed at construction.
 */
package ch.ubique.libs.net.util;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.conn.util.PublicSuffixMatcherLoader;
import org.apache.http.protocol.HttpContext;
import org.apache.http.ssl.SSLContexts;

/**
 * TLS sockets for the https scheme, checked with HttpClient's default hostname verifier. It does the
 * job of SSLConnectionSocketFactory, whose class initializer reads the INSTANCE fields of the old
 * hostname verifier classes; where Android's legacy copies of those classes win (Robolectric's
 * android-all, the platform's boot class path) that initializer fails with NoSuchFieldError.
 */
public class TlsConnectionSocketFactory implements LayeredConnectionSocketFactory {

    private final SSLSocketFactory socketFactory;
    private final HostnameVerifier hostnameVerifier;

    public TlsConnectionSocketFactory(final SSLSocketFactory socketFactory, final HostnameVerifier hostnameVerifier) {
        this.socketFactory = socketFactory;
        this.hostnameVerifier = hostnameVerifier;
    }

    /**
     * The default TLS context with the default hostname verifier, as SSLConnectionSocketFactory.getSocketFactory().
     */
    public static TlsConnectionSocketFactory getSocketFactory() {
        return new TlsConnectionSocketFactory(SSLContexts.createDefault().getSocketFactory(),
                new DefaultHostnameVerifier(PublicSuffixMatcherLoader.getDefault()));
    }

    @Override
    public Socket createSocket(final HttpContext context) throws IOException {
        // A plain, unconnected socket; TLS is added only after it connects.
        return SocketFactory.getDefault().createSocket();
    }

    @Override
    public Socket connectSocket(final int connectTimeout, final Socket socket, final HttpHost host,
            final InetSocketAddress remoteAddress, final InetSocketAddress localAddress,
            final HttpContext context) throws IOException {
        // The caller may pass in a socket it created earlier; otherwise one is made here.
        final Socket sock = socket != null ? socket : createSocket(context);
        if (localAddress != null) {
            sock.bind(localAddress);
        }
        try {
            // the handshake must not wait forever either
            if (connectTimeout > 0 && sock.getSoTimeout() == 0) {
                // Set only when no read timeout exists, so a caller's own SO_TIMEOUT is kept. For
                // example, a connectTimeout of 10000 with SO_TIMEOUT 0 gives the handshake a
                // 10-second read limit.
                sock.setSoTimeout(connectTimeout);
            }
            sock.connect(remoteAddress, connectTimeout);
        } catch (final IOException e) {
            // A failed connect closes the socket, including one passed in, before rethrowing, so
            // no half-open socket is left behind.
            try {
                sock.close();
            } catch (final IOException ignore) {
            }
            throw e;
        }
        if (sock instanceof SSLSocket) {
            final SSLSocket sslSocket = (SSLSocket) sock;
            // The handshake is started explicitly so that certificate errors show up here and the
            // session is complete before the hostname is checked.
            sslSocket.startHandshake();
            verifyHostname(sslSocket, host.getHostName());
            return sslSocket;
        }
        // For a plain socket, the port comes from the remote address and the host name from the
        // HttpHost, which is the name the certificate is checked against.
        return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
    }

    @Override
    public Socket createLayeredSocket(final Socket socket, final String target, final int port,
            final HttpContext context) throws IOException {
        // autoClose is true, so closing the SSLSocket also closes the underlying socket.
        final SSLSocket sslSocket = (SSLSocket) socketFactory.createSocket(socket, target, port, true);
        sslSocket.startHandshake();
        verifyHostname(sslSocket, target);
        return sslSocket;
    }

    private void verifyHostname(final SSLSocket sslSocket, final String hostname) throws IOException {
        // Checks the host name against the peer certificate of the negotiated session.
        if (!hostnameVerifier.verify(hostname, sslSocket.getSession())) {
            try {
                // Closed before the exception is thrown, so a connection with a mismatched
                // certificate is never handed to the caller.
                sslSocket.close();
            } catch (final IOException ignore) {
            }
            throw new SSLPeerUnverifiedException("Certificate for <" + hostname + "> doesn't match");
        }
    }
}
