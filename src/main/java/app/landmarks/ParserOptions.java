/*
 * Holds settings shared by landmark parsers: text encoding, verbosity and which altitude setter to
 * use. Static helpers sniff a file's type by looking for a tag in its leading bytes. fileContains
 * reads a prefix of the file and hands it to bytesContain, and both log any failure and report
 * false.
 */
package app.landmarks;

public class ParserOptions {

    public String encoding = "UTF-8";

    // Selects which altitude setter applyScale() uses.
    public boolean applyInverse = true;

    public boolean verbose = false;


    public ParserOptions() {
        // NOP
    }

    /**
     * Copies encoding and applyInverse only; verbose keeps its default of false.
     */
    public ParserOptions(ParserOptions other) {
        encoding = other.encoding;
        applyInverse = other.applyInverse;
    }

    public void applyScale(AltitudePoint point, float scale) {
        if (applyInverse) {
            point.setTotalAltitude(scale);
        } else {
            point.setAltitude(scale);
        }
    }


    // ============================================================================================
    // Common parser functionality that doesn't fit anywhere else


    public static boolean fileContains(StorageFile file, int bytes, String tag) {
        try {
            byte[] data = IoUtil.readBytes(file.openInput(), bytes, true);
            return ParserOptions.bytesContain(data, tag);
        } catch (Throwable e) {
            AppLog.logSilentConcern(ParserOptions.class, "doesFileContain",
                    "failed to detect landmark file type of '" + file.getUri() + "': "
                            + AppLog.describe(e));
        }
        return false;
    }

    /**
     * Malformed bytes, such as a multi-byte character cut off at the end of a prefix, decode to
     * replacement characters rather than failing. A null array ends in the catch and returns
     * false.
     */
    public static boolean bytesContain(byte[] data, String tag) {
        // This is just a linear search - don't make the tag too long!
        boolean result = false;
        try {
            result = (new String(data, "UTF-8").indexOf(tag) >= 0);
        } catch (Throwable e) {
            AppLog.logSilentConcern(ParserOptions.class, "doesFileContain",
                    "failed to detect landmark file type: " + AppLog.describe(e));
        }
        return result;
    }
}
