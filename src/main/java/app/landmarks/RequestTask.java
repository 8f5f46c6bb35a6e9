/*
 * Binds one HttpRequest to an HttpClient, so a caller can add headers and a body and then run it
 * without handling exceptions. Failures are logged and turned into a null result, and a non-null
 * tag also produces a user-facing error message.
 */
package app.landmarks;

import java.io.IOException;

public class RequestTask extends HttpClient {

    protected final HttpRequest request;
    protected final String tag;

    public RequestTask(String url) {
        this(url, null);
    }

    public RequestTask(String url, String debugTag) {
        this.request = new HttpRequest(url);
        this.tag = debugTag;
    }

    public RequestTask setBody(byte[] bytes) {
        request.setBody(bytes);
        return this;
    }

    public void addHeader(final String _name, final String _value) {
        request.addHeader(_name, _value);
    }

    /**
     * Returns null after reporting any failure. A returned response still holds the open
     * connection, and the caller must close it.
     */
    public HttpResponse execute() {
        HttpResponse response = null;
        try {
            response = super.execute(this.request);
        }
        catch (Throwable ex) {
            reportError("doExecuteOpt_BT", ex);
        }
        return response;
    }

    /**
     * Calls the onResponse hook, reads the whole body and always closes the response. Returns null
     * on any failure, and an empty array when the response has no body.
     */
    public byte[] executeForData() {
        byte[] bytes = null;
        try {
            // run request
            final HttpResponse response = super.execute(this.request);
            try {
                // call on response
                onResponse(response);
                // read bytes
                bytes = readBytes(response, null);
            }
            finally {
                // cleanup response
                response.close();
            }
        }
        catch (Throwable ex) {
            reportError("doExecuteDataRequestOpt_BT", ex);
        }
        return bytes;
    }

    protected void onResponse(HttpResponse response) {
        // called when a response is received
    }

    protected void reportError(String method, Throwable ex) {
        // log the exception
        AppLog.logSilentConcern(this, method, AppLog.describe(ex));

        // show a message
        if (null != this.tag) {
            // The unreachable-host test comes first, so it takes precedence over the generic
            // IOException message.
            if (AppLog.isUnreachableHost(ex)) {
                AppLog.logConcern(this, method, this.tag + ": " + ResourceStrings.getStringWithEllipsis(StringIds.core_toolkit_error_no_network));
            }
            else if (ex instanceof IOException) {
                AppLog.logConcern(this, method, this.tag + ": " + ResourceStrings.getStringWithEllipsis(StringIds.core_toolkit_error_network));
            }
            else {
                AppLog.logConcern(this, method, this.tag + ": " + ResourceStrings.getStringWithEllipsis(StringIds.core_toolkit_error_unknown));
            }
        }
    }
}
