/*
 * Parses a named vector document from an XML stream into an android Picture. Both entry points go
 * through parsePicture. It creates a VectorDocument under the given name, lets XmlParser fill it
 * from the stream read as UTF-8, and returns the document's Picture. IOException and
 * ConfigException propagate to the caller.
 */
package app.landmarks;

import android.graphics.Picture;

import java.io.IOException;
import java.io.InputStream;

public class PictureLoader {
    public static Picture loadPicture(String name, InputStream inputStream) throws IOException, ConfigException {
        return parsePicture(name, inputStream, 0, 0);
    }

    public static Picture loadPictureSized(String name, InputStream inputStream, int targetWidth, int targetHeight) throws IOException, ConfigException {
        return parsePicture(name, inputStream, targetWidth, targetHeight);
    }

    private static Picture parsePicture(String name, InputStream inputStream, int targetWidth, int targetHeight) throws IOException, ConfigException {
        VectorDocument document = new VectorDocument(name);
        if (targetWidth != targetHeight) {
            document.setTargetSize(targetWidth, targetHeight);
        }
        new XmlParser(document).parse(inputStream, "UTF-8", true);
        return document.getPicture();
    }
}
