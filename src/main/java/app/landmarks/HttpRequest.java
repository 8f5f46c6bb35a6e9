/*
 * Holds what HttpClient.execute sends: a fixed URL, optional headers, an optional body that turns
 * the request into a POST, and a flag that allows per-connection TLS setup.
 */
package app.landmarks;

import java.util.ArrayList;

public class HttpRequest {
    private final String url;

    private ArrayList headers;
    private byte[] body;
    private boolean secure;

    public HttpRequest(String url) {
        this.headers = null;
        this.body = null;
        this.secure = false;
        this.url = url;
    }

    public void enableSecure() {
        this.secure = true;
    }

    public boolean isSecure() {
        return this.secure;
    }

    /**
     * The header list is created on first use, so getHeaders returns null until a header is added;
     * duplicate names are kept in order.
     */
    public void addHeader(String name, String value) {
        if (null == headers) {
            headers = new ArrayList();
        }
        headers.add(new KeyValuePair(name, value));
    }

    public ArrayList getHeaders() {
        return headers;
    }

    public void setBody(byte[] bytes) {
        this.body = bytes;
    }

    public byte[] getBody() {
        return this.body;
    }

    public String getUrl() {
        return this.url;
    }
}
