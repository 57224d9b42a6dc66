/*
 * Immutable pair of limits, maximum line length and maximum header count, produced by
 * MessageConfigBuilder and exposed through getters.
 */
package net.jalvovia.config;

public class MessageConfig implements Cloneable {
    /**
     * Both limits are -1 here, because the builder starts them at -1 and build passes them through
     * unchanged.
     */
    public static final MessageConfig DEFAULT = new MessageConfigBuilder().build();
    private final int maxLineLength;
    private final int maxHeaderCount;

    MessageConfig(int maxLineLength, int maxHeaderCount) {
        this.maxLineLength = maxLineLength;
        this.maxHeaderCount = maxHeaderCount;
    }

    /**
     * Shallow copy via Object.clone; with only two int fields the copy is fully independent.
     */
    protected MessageConfig clone() throws CloneNotSupportedException {
        return (MessageConfig) super.clone();
    }

    public int getMaxHeaderCount() {
        return maxHeaderCount;
    }

    public int getMaxLineLength() {
        return maxLineLength;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[maxLineLength=").append(this.maxLineLength).append(", maxHeaderCount=").append(this.maxHeaderCount).append("]");
        return builder.toString();
    }

    public static class MessageConfigBuilder {
        private int maxLineLength = -1;
        private int maxHeaderCount = -1;

        MessageConfigBuilder() {
        }

        public MessageConfig build() {
            return new MessageConfig(this.maxLineLength, this.maxHeaderCount);
        }
    }
}
