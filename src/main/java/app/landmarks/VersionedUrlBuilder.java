/*
 * Replaces "{$gmv}", "{$gtv}" and "{$gev}" in the delegate's URL with three version strings held
 * in static fields, so one setVersions call changes every instance's output.
 */
package app.landmarks;

public class VersionedUrlBuilder implements TileUrlBuilder {
    private static String mapVersion = "301000000";
    private static String terrainVersion = "132";
    private static String earthVersion = "171";
    private final TileUrlBuilder delegate;

    public static void setVersions(String mapVersion, String terrainVersion, String earthVersion) {
        // Values that StringUtils.isEmpty reports as empty keep the current version, so one
        // version can be changed alone.
        if (!StringUtils.isEmpty((CharSequence) mapVersion)) {
            VersionedUrlBuilder.mapVersion = mapVersion;
        }
        if (!StringUtils.isEmpty((CharSequence) terrainVersion)) {
            VersionedUrlBuilder.terrainVersion = terrainVersion;
        }
        if (!StringUtils.isEmpty((CharSequence) earthVersion)) {
            VersionedUrlBuilder.earthVersion = earthVersion;
        }
    }

    public VersionedUrlBuilder(TileUrlBuilder tileUrlBuilder) {
        this.delegate = tileUrlBuilder;
    }

    @Override
    public String buildUrl(String urlTemplate, int x, int y, int zoom) {
        String result = null;
        String url = this.delegate.buildUrl(urlTemplate, x, y, zoom);
        if (url != null) {
            // A null URL from the delegate is returned as null without any replacement.
            return url.replace("{$gmv}", mapVersion).replace("{$gtv}", terrainVersion).replace("{$gev}", earthVersion);
        }
        return result;
    }
}
