/*
 * Wraps the platform's default SSLSocketFactory so that every socket it creates has all its
 * supported protocols enabled, with SSLv3 removed when asked. configure stores the SSLv3 choice
 * and either a wrapper or null in static fields; applyTo, called per HTTPS connection, installs
 * the wrapper only when one exists. Cipher suites come unchanged from the delegate, and each
 * createSocket variant passes its result through enableProtocols.
 */
package app.landmarks;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Secure connections with every protocol the platform supports switched on (older platforms
 * leave newer TLS versions off), SSLv3 left out when configured so.
 */
class TlsSupport extends SSLSocketFactory {
    /**
     * Read by enableProtocols for every new socket, so a later configure changes the protocols of
     * sockets created after it.
     */
    private static boolean withoutSslv3 = false;
    private static TlsSupport factory = null;

    private final SSLSocketFactory delegate;

    private TlsSupport(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * With all protocols enabled the platform's defaults stay and applyTo is not used.
     */
    static synchronized void configure(boolean enableAllProtocols, boolean disableSslv3) {
        withoutSslv3 = disableSslv3;
        // The delegate is the default factory at the moment of this call; a later change of the
        // default reaches the wrapper only through another configure.
        factory = enableAllProtocols ? null : new TlsSupport(HttpsURLConnection.getDefaultSSLSocketFactory());
    }

    static synchronized void applyTo(HttpsURLConnection connection) {
        if (factory != null)
            connection.setSSLSocketFactory(factory);
    }

    /**
     * Sockets that are not SSLSocket pass through unchanged.
     */
    private Socket enableProtocols(Socket socket) {
        if (socket instanceof SSLSocket) {
            final SSLSocket ssl = (SSLSocket) socket;
            final ArrayList<String> protocols = new ArrayList<String>();
            // E.g. supported SSLv3, TLSv1, TLSv1.2 with withoutSslv3 set yields TLSv1, TLSv1.2.
            for (String protocol : ssl.getSupportedProtocols())
                if (!(withoutSslv3 && protocol.equals("SSLv3")))
                    protocols.add(protocol);
            // Replaces the socket's enabled list, overriding the narrower default the platform
            // chose.
            ssl.setEnabledProtocols(protocols.toArray(new String[0]));
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // A socket layered over an existing connection gets the same protocol list.
        return enableProtocols(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }
}
