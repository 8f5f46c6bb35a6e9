/*
 * Sends one HTTP request through HttpURLConnection and returns an HttpResponse that keeps the
 * connection and body stream open, plus helpers that read that stream into bytes or a string. A
 * static block sets process-wide behaviour once, at class load: redirects are followed and
 * TlsSupport is configured from two registry flags. Call execute first; the read helpers then
 * consume the response's stream, and the caller must close the response.
 */
package app.landmarks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

public class HttpClient {
    private static final boolean enableAllProtocols = AppEnvironment.registry.getBoolean("core.https.enable_all_protocols", false);
    private static final boolean disableSslv3 = AppEnvironment.registry.getBoolean("core.https.disable_sslv3", false);

    /**
     * Connect timeout in milliseconds; reads get three times this value, so the default 10000
     * gives 10 s to connect and 30 s to read.
     */
    private int timeout;

    static {
        HttpURLConnection.setFollowRedirects(true);

        TlsSupport.configure(enableAllProtocols, disableSslv3);
    }

    public HttpClient() {
        this.timeout = 10000;
    }

    public void setTimeout(int seconds) {
        this.timeout = seconds * 1000;
    }

    public HttpResponse execute(HttpRequest request) throws IOException {
        URL url = new URL(request.getUrl());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoInput(true);
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout * 3);

        // Per-connection TLS setup runs only when the URL opened an HTTPS connection, the request
        // opted in through enableSecure, and the all-protocols flag is off.
        if (connection instanceof HttpsURLConnection && request.isSecure() && !enableAllProtocols) {
            TlsSupport.applyTo((HttpsURLConnection)connection);
        }

        // add request headers
        ArrayList list = request.getHeaders();
        if (null != list) {
            KeyValuePair keyValue;
            for (int i = 0; i < list.size(); i++) {
                keyValue = (KeyValuePair) list.get(i);
                connection.setRequestProperty((String) keyValue.getKey(), (String) keyValue.getValue());
            }
        }
        // add request content
        byte[] content = request.getBody();
        // A null or empty body keeps the connection's default method, which is GET for
        // HttpURLConnection. Any non-empty body makes the request a POST with a fixed
        // Content-Length, which must be set before the output stream is opened.
        if (null != content && content.length > 0) {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setFixedLengthStreamingMode(content.length);
            OutputStream outStream = null;
            try {
                outStream = connection.getOutputStream();
                outStream.write(content);
                outStream.flush();
                outStream.close();
            } catch (IOException ex) {
                // If writing fails, the stream is closed and the connection dropped, and errors
                // from that cleanup are swallowed, before the original exception is rethrown.
                if (null != outStream) {
                    try { outStream.close(); } catch (Throwable closeEx) { }
                }
                try { connection.disconnect(); } catch (Throwable disconnectEx) { }
                throw ex;
            }
        }

        // execute request
        connection.connect();

        // Stays false if anything below throws, so the finally block disconnects; on success the
        // connection is left open because the returned response owns it.
        boolean succeeded = false;

        try {
            // create the response
            HttpResponse response = new HttpResponse(connection);
            // read the status and content info
            response.responseCode = connection.getResponseCode();
            response.responseMessage = connection.getResponseMessage();
            response.contentLength = connection.getContentLength();
            response.contentType = StringUtils.lowerCase(connection.getContentType());
            response.headerFields = connection.getHeaderFields();

            // read the response content
            try {
                // Statuses of 400 and above read the error stream. HttpURLConnection may return
                // null there when there is no error body, and readBytes then yields an empty
                // array.
                if (response.responseCode >= 400) {
                    response.stream = connection.getErrorStream();
                } else {
                    response.stream = connection.getInputStream();
                }
            } catch (IOException _streamEx) {
                // below 400 the body is expected, so a failure to open it is reported
                if (response.responseCode < 400) {
                    // Rethrowing leaves succeeded false, so the connection is disconnected before
                    // the exception reaches the caller. For error statuses the failure is ignored
                    // and the response comes back with its status but no stream.
                    throw _streamEx;
                }
            } catch (Throwable _contentEx) {
                // the response is returned without a content stream
            }

            // success
            succeeded = true;

            // return the response
            return response;

        } finally {
            if (!succeeded) {
                try { connection.disconnect(); } catch (Throwable ex) { }
            }
        }
    }


    public String readString(HttpResponse response) throws IOException {
        return readString(response, "UTF-8");
    }

    public String readString(HttpResponse response, String encoding) throws IOException {
        return new String(readBytes(response, null), encoding);
    }

    /**
     * Picks a reader from the announced length. No stream, or a length of 0, gives an empty array;
     * a positive length uses the preallocated reader; an unknown length such as -1 reads to the
     * end. The stream is not closed here.
     */
    public byte[] readBytes(HttpResponse response, ProgressListener progressListener) throws IOException {
        if (null != response.stream && response.contentLength != 0) {
            if (response.contentLength > 0 && response.contentLength < Integer.MAX_VALUE) {
                return readContent(response.stream, response.contentLength, progressListener);
            }
            else return readStream(response.stream);
        }
        else return new byte[0];
    }

    private byte[] readContent(InputStream stream, long expectedLength, ProgressListener progressListener) throws IOException {
        final int bufferLength = (int)expectedLength;
        byte[] buffer = new byte[bufferLength];
        int totalReadLength = 0;
        int writtenLength = 0;

        // calculate the read step
        int readInt = 8192;
        // Progress is reported after each tenth of the expected length. For 100000 bytes the step
        // is 10000, so the first report comes after two 8192-byte chunks, with progress
        // 16384/100000, about 0.16.
        int stepInt = bufferLength / 10;

        // read by chunks
        int readBytes = 0;
        do {
            final int n = Math.min(readInt, bufferLength - totalReadLength);
            readBytes = IoUtil.readUpToAt(stream, buffer, totalReadLength, n);
            if (readBytes > 0) {
                totalReadLength += readBytes;
                writtenLength += readBytes;

                if (null != progressListener && writtenLength >= stepInt) {
                    float progress = Math.min(1f, (totalReadLength * 1f / bufferLength));
                    progressListener.onProgress(this, progress);
                    writtenLength = 0;
                }
            }
        }
        while (readBytes == readInt);

        //see if there is more?
        int lastByte = stream.read();
        // A byte read past the loop means the server sent more than announced. The bytes so far,
        // the probed byte and the rest of the stream are then joined into a new array.
        if (-1 != lastByte) {
            // more data than announced
            AppLog.logSilentConcern(this, "readContentData", "there is more data to read than the expected content length (" + totalReadLength + "B)!");
            int newBufferLength = bufferLength + 1 + readInt;
            ByteArrayOutputStream outStream = new ByteArrayOutputStream(newBufferLength);
            outStream.write(buffer, 0, totalReadLength);
            outStream.write(lastByte);
            buffer = IoUtil.readAllInto(stream, outStream);
        }
        else if (totalReadLength < bufferLength) {
            // less data than announced
            AppLog.logSilentConcern(this, "readContentData", "read data (" + totalReadLength + "B) is smaller than content length ("+ expectedLength + "B)!");
            // Trims the buffer when the stream ended early: a 1000-byte header with 900 bytes sent
            // returns a 900-byte array, not one with 100 trailing zeros.
            byte[] newBuffer = new byte[totalReadLength];
            System.arraycopy(buffer, 0, newBuffer, 0, totalReadLength);
            buffer = newBuffer;
        }
        return buffer;
    }

    private byte[] readStream(InputStream stream) throws IOException {
        return IoUtil.readAll(stream);
    }
}
