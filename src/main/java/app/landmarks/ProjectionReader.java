/*
 * Reads a WKT projection file as US-ASCII and removes the "GCS_" and "D_" prefixes from GEOGCS and
 * DATUM names, so GEOGCS["GCS_X" becomes GEOGCS["X". It then creates the operation under the name
 * SHP_ plus the file name.
 */
package app.landmarks;

import java.io.IOException;

public class ProjectionReader
{
    public static CoordinateOperation readProjection(StorageFile file)
            throws IOException, WktParseException
    {
        byte[] buf = FileUtil2.readAllBytes(file);
        String wkt = StringUtils.replaceText(new String(buf, "US-ASCII"), "GEOGCS[\"GCS_", "GEOGCS[\"");
        wkt = StringUtils.replaceText(wkt, "DATUM[\"D_", "DATUM[\"");

        return CrsRegistry.createFromWkt("SHP_" + file.getName(), wkt);
    }
}
