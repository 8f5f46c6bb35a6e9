/*
 * Presents a content URI as a read-only storage file: reads go through ContentUtils with the
 * stored context, and every writing, moving or deleting operation throws
 * UnsupportedOperationException. Instances come only from of(), and the name is whatever the
 * caller passes, never taken from the URI. Queries the URI cannot answer return fixed values
 * instead of looking anything up.
 */
package app.landmarks;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps an {@code Uri} to be abstracted as a regular, read-only {@code File}.
 */
public class UriDocumentFile implements StorageFile {

    /**
     * @param context The application's environment.
     * @param uri     The item's {@link Uri}.
     * @param name    The {@link File} name used to represent a URI, without path manipulation.
     */
    public static UriDocumentFile of(Context context, Uri uri, String name) {
        return new UriDocumentFile(context, uri, name);
    }

    private final Context context;
    private final Uri uri;
    private final String name;

    private UriDocumentFile(Context context, Uri uri, String name) {
        this.context = context;
        this.uri = uri;
        this.name = name;
    }

    @Override
    public boolean canWrite() {
        return false;
    }

    @Override
    public boolean exists() {
        // Reported as existing without any lookup.
        return true;
    }

    @Override
    public long length() {
        return ContentUtils.getContentSize(context, uri);
    }

    @Override
    public long lastModified() {
        // No timestamp is read, so 0 is returned.
        return 0;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getUri() {
        // Returns the decoded path, while getAbsolutePath returns the encoded one; a segment "a b"
        // gives "/a b" here and "/a%20b" there.
        return uri.getPath();
    }

    @Override
    public StorageFile resolve(String child) {
        // Delegates to renameToUnsupported, so resolving a child throws with a renameTo message,
        // not a resolve one.
        return renameToUnsupported(child);
    }

    @Override
    public String getAbsolutePath() {
        return uri.getEncodedPath();
    }

    @Override
    public File getFile() {
        // No java.io.File backs a content URI, so both file getters and getParent return null, and
        // callers must handle that.
        return null;
    }

    @Override
    public File getRawFile() {
        return null;
    }

    @Override
    public StorageFolder getParent() {
        return null;
    }

    @Override
    public void delete() {
        throw new UnsupportedOperationException(getClass().getSimpleName() + ".delete()");
    }

    public UriDocumentFile renameToUnsupported(String dest) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + ".renameTo()");
    }

    @Override
    public InputStream openInput() throws FileNotFoundException {
        return ContentUtils.openInputStream(context, uri);
    }

    @Override
    public OutputStream openOutput() {
        throw new UnsupportedOperationException(getClass().getSimpleName() + ".getOutputStream()");
    }
}
