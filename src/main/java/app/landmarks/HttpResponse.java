/*
 * Carries the status, headers, content info and body stream that HttpClient.execute fills in, and
 * owns the still-open connection until close is called.
 */
package app.landmarks;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpResponse implements Closeable2 {
    public HttpURLConnection connection = null;
    public InputStream stream =  null;
    public String contentType = null;
    public long contentLength = -1;
    public int responseCode = -1;
    public String responseMessage = null;
    public Map headerFields = null;

    public HttpResponse(HttpURLConnection openConnection) {
        this.connection = openConnection;
    }

    /**
     * Closes the stream, then disconnects. A failure in either step is logged and swallowed so the
     * other still runs, and nulling the fields makes a repeat call a no-op once both succeeded.
     */
    @Override
    public void close() {
        try {
            if (null != this.stream) {
                this.stream.close();
            }
            this.stream = null;
        }
        catch (Throwable ex) {
            AppLog.logSilentConcern(this, "outContentStream.close", AppLog.describe(ex));
        }

        try {
            if (null != this.connection) {
                this.connection.disconnect();
            }
            this.connection = null;
        }
        catch (Throwable ex) {
            AppLog.logSilentConcern(this, "connection.disconnect", AppLog.describe(ex));
        }
    }

    public ArrayList getCookies() {
        return getHeaderValues("Set-Cookie");
    }

    /**
     * Matches header names ignoring case and merges the values of every matching key in map order;
     * returns null rather than an empty list when none match.
     */
    public ArrayList getHeaderValues(final String headerName) {
        ArrayList _values = new ArrayList();

        final Map m = this.headerFields;
        if (null != m && m.size() > 0) {
            for (Object _k : m.keySet()) {
                final String k = (String)_k;
                if (StringUtils.equalsIgnoreCaseNullSafe(k, headerName)) {
                    List<String> _list = (List<String>)m.get(k);
                    for (String v : _list) {
                        _values.add(v);
                    }
                }
            }
        }
        return _values.size() > 0 ? _values : null;
    }
}
