/*
 * Immutable HTTP connection settings created through HttpConfigBuilder, which fills in defaults
 * when build runs. Buffer size, fragment hint, charset with its malformed and unmappable input
 * actions, and message constraints are fixed at construction and only read afterwards.
 */
package net.jalvovia.config;

import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

public class HttpConfig implements Cloneable {
    /**
     * Built from untouched builder fields: bufferSize 8192, fragmentSizeHint 8192, and null
     * charset, coding actions and message constraints.
     */
    public static final HttpConfig DEFAULT = new HttpConfigBuilder().build();
    private final int bufferSize;
    private final int fragmentSizeHint;
    private final Charset charset;
    private final CodingErrorAction malformedInputAction;
    private final CodingErrorAction unmappableInputAction;
    private final MessageConfig messageConstraints;

    HttpConfig(int bufferSize,
               int fragmentSizeHint,
               Charset charset,
               CodingErrorAction malformedInputAction,
               CodingErrorAction unmappableInputAction,
               MessageConfig messageConstraints) {
        this.bufferSize = bufferSize;
        this.fragmentSizeHint = fragmentSizeHint;
        this.charset = charset;
        this.malformedInputAction = malformedInputAction;
        this.unmappableInputAction = unmappableInputAction;
        this.messageConstraints = messageConstraints;
    }

    /**
     * Object.clone gives a shallow copy, so the clone shares the same charset and constraint
     * objects.
     */
    protected HttpConfig clone() throws CloneNotSupportedException {
        return (HttpConfig) super.clone();
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public Charset getCharset() {
        return charset;
    }

    public int getFragmentSizeHint() {
        return fragmentSizeHint;
    }

    public CodingErrorAction getMalformedInputAction() {
        return malformedInputAction;
    }

    public MessageConfig getMessageConstraints() {
        return messageConstraints;
    }

    public CodingErrorAction getUnmappableInputAction() {
        return unmappableInputAction;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[bufferSize=").append(this.bufferSize).append(", fragmentSizeHint=").append(this.fragmentSizeHint).append(", charset=").append(this.charset).append(", malformedInputAction=").append(this.malformedInputAction).append(", unmappableInputAction=").append(this.unmappableInputAction).append(", messageConstraints=").append(this.messageConstraints).append("]");
        return sb.toString();
    }

    public static class HttpConfigBuilder {
        private int bufferSize;
        /**
         * -1 marks the hint as unset, so build can tell it apart from an explicit 0.
         */
        private int fragmentSizeHint = -1;
        private Charset charset;
        private CodingErrorAction malformedInputAction;
        private CodingErrorAction unmappableInputAction;
        private MessageConfig messageConstraints;

        HttpConfigBuilder() {
        }

        public HttpConfig build() {
            Charset cs = this.charset;
            // When either coding-error action is set but no charset is, ASCII is used; if neither
            // action is set, the charset stays null.
            if (cs == null && (this.malformedInputAction != null || this.unmappableInputAction != null)) {
                cs = org.apache.http.Consts.ASCII;
            }

            // Non-positive sizes fall back to 8192, and a negative hint takes the final buffer
            // size: bufferSize 0 with hint -1 gives 8192 and 8192, while bufferSize 4096 with hint
            // 0 gives 4096 and 0.
            int size = this.bufferSize <= 0 ? 8192 : this.bufferSize;
            int hint = this.fragmentSizeHint >= 0 ? this.fragmentSizeHint : size;
            return new HttpConfig(size, hint, cs, this.malformedInputAction, this.unmappableInputAction, this.messageConstraints);
        }
    }
}
