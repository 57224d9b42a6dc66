/*
 * Wraps an HttpResponse so that it can be read but not changed. Every getter forwards to the
 * wrapped response, and every setter, adder or remover throws UnsupportedOperationException with
 * one shared message. Only the wrapper is guarded: anyone holding the wrapped response can still
 * modify it, and those changes show through this view.
 */
package ch.ubique.libs.net.util;

import java.util.Locale;

import org.apache.http.params.HttpParams;

import org.apache.http.ProtocolVersion;
import org.apache.http.Header;
import org.apache.http.StatusLine;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class ReadOnlyHttpResponse implements HttpResponse {
    private static final String READ_ONLY_TXT = "No modification allowed";
    /**
     * The response that all reads are forwarded to; reads see its current state, not a snapshot.
     */
    private final HttpResponse httpResponse;

    public ReadOnlyHttpResponse(HttpResponse httpResponse) {
        this.httpResponse = httpResponse;
    }

    @Override
    public void addHeader(Header header) {
        throw new UnsupportedOperationException(READ_ONLY_TXT);
    }

    @Override
    public void addHeader(String name, String value) {
        throw new UnsupportedOperationException(READ_ONLY_TXT);
    }

    @Override
    public boolean containsHeader(String name) {
        return this.httpResponse.containsHeader(name);
    }

    @Override
    public Header[] getAllHeaders() {
        // Returns whatever array the wrapped response returns; the wrapper adds no copy of its
        // own.
        return this.httpResponse.getAllHeaders();
    }

    @Override
    public HttpEntity getEntity() {
        // The entity itself is not wrapped, so its content stream can be consumed through this
        // view, and reading it affects the wrapped response too.
        return this.httpResponse.getEntity();
    }

    @Override
    public Header getFirstHeader(String name) {
        return this.httpResponse.getFirstHeader(name);
    }

    @Override
    public Header[] getHeaders(String name) {
        return this.httpResponse.getHeaders(name);
    }

    @Override
    public Header getLastHeader(String name) {
        return this.httpResponse.getLastHeader(name);
    }

    @Override
    public Locale getLocale() {
        return this.httpResponse.getLocale();
    }

    @Override
    @Deprecated
    public HttpParams getParams() {
        // Still forwarded even though deprecated, since HttpResponse declares it.
        return this.httpResponse.getParams();
    }

    @Override
    public ProtocolVersion getProtocolVersion() {
        return this.httpResponse.getProtocolVersion();
    }

    @Override
    public StatusLine getStatusLine() {
        return this.httpResponse.getStatusLine();
    }

    @Override
    public HeaderIterator headerIterator() {
        return this.httpResponse.headerIterator();
    }

    /**
     * Implements a message method without the annotation; like every mutator here, it refuses the
     * change.
     */
    public void removeHeader(Header header) {
        throw new UnsupportedOperationException(READ_ONLY_TXT);
    }

    @Override
    public void removeHeaders(String name) {
        throw new UnsupportedOperationException(READ_ONLY_TXT);
    }

    @Override
    public void setEntity(HttpEntity entity) {
        // Refusing the entity keeps a caller from replacing the body that later readers see.
        throw new UnsupportedOperationException(READ_ONLY_TXT);
    }

    public void setHeader(Header header) {
        throw new UnsupportedOperationException(READ_ONLY_TXT);
    }

    @Override
    public void setHeader(String name, String value) {
        throw new UnsupportedOperationException(READ_ONLY_TXT);
    }

    @Override
    public void setHeaders(Header[] headers) {
        throw new UnsupportedOperationException(READ_ONLY_TXT);
    }

    public void setLocale(Locale locale) {
        throw new UnsupportedOperationException(READ_ONLY_TXT);
    }

    @Override
    @Deprecated
    public void setParams(HttpParams params) {
        throw new UnsupportedOperationException(READ_ONLY_TXT);
    }

    public void setReasonPhrase(String reason) {
        throw new UnsupportedOperationException(READ_ONLY_TXT);
    }

    public void setStatusCode(int code) {
        // Status changes are refused as well, so getStatusLine always reports the wrapped
        // response's status.
        throw new UnsupportedOperationException(READ_ONLY_TXT);
    }

    public void setStatusLine(StatusLine statusline) {
        throw new UnsupportedOperationException(READ_ONLY_TXT);
    }

    public void setStatusLine(ProtocolVersion ver, int code) {
        throw new UnsupportedOperationException(READ_ONLY_TXT);
    }

    public void setStatusLine(ProtocolVersion ver, int code, String reason) {
        throw new UnsupportedOperationException(READ_ONLY_TXT);
    }

    @Override
    public HeaderIterator headerIterator(String name) {
        // Name-filtered iteration is forwarded just like the unfiltered headerIterator.
        return this.httpResponse.headerIterator(name);
    }
}
