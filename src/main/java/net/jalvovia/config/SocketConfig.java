/*
 * Immutable set of socket options: read timeout, address reuse, linger, keep-alive and TCP
 * no-delay. Values come from SocketConfigBuilder and are only read afterwards through getters, and
 * toString lists all five.
 */
package net.jalvovia.config;

public class SocketConfig implements Cloneable {

    /**
     * From builder defaults: soTimeout 0, soReuseAddress false, soLinger -1, soKeepAlive false,
     * tcpNoDelay true.
     */
    public static final SocketConfig DEFAULT = new SocketConfigBuilder().build();

    private final int soTimeout;
    private final boolean soReuseAddress;
    private final int soLinger;
    private final boolean soKeepAlive;
    private final boolean tcpNoDelay;

    SocketConfig(int soTimeout, boolean soReuseAddress, int soLinger, boolean soKeepAlive, boolean tcpNoDelay) {
        super();
        this.soTimeout = soTimeout;
        this.soReuseAddress = soReuseAddress;
        this.soLinger = soLinger;
        this.soKeepAlive = soKeepAlive;
        this.tcpNoDelay = tcpNoDelay;
    }

    @Override
    protected SocketConfig clone() throws CloneNotSupportedException {
        return (SocketConfig) super.clone();
    }

    public int getSoLinger() {
        return this.soLinger;
    }

    public int getSoTimeout() {
        return this.soTimeout;
    }

    public boolean isSoKeepAlive() {
        return this.soKeepAlive;
    }

    public boolean isSoReuseAddress() {
        return this.soReuseAddress;
    }

    public boolean isTcpNoDelay() {
        return this.tcpNoDelay;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("[").append("soTimeout=").append(this.soTimeout).append(", ").append("soReuseAddress=").append(this.soReuseAddress).append(", ").append("soLinger=").append(this.soLinger).append(", ").append("soKeepAlive=").append(this.soKeepAlive).append(", ").append("tcpNoDelay=").append(this.tcpNoDelay).append("]");
        return builder.toString();
    }

    public static class SocketConfigBuilder {
        private int soTimeout;
        private boolean soReuseAddress;
        /**
         * Linger starts at -1 and no-delay at true; the other fields keep Java's zero defaults, 0
         * and false.
         */
        private int soLinger = -1;
        private boolean soKeepAlive;
        private boolean tcpNoDelay = true;

        SocketConfigBuilder() {
            super();
        }

        public SocketConfig build() {
            // Passes the builder's current values straight through, with no validation or
            // defaulting.
            return new SocketConfig(this.soTimeout, this.soReuseAddress, this.soLinger, this.soKeepAlive, this.tcpNoDelay);
        }

    }
}
