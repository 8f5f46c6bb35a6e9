/*
 * Replaces the "{$og}" and "{$g}" placeholders in the delegate's URL with two token strings held
 * in static fields, so setTokens changes the output of every instance at once.
 */
package app.landmarks;

public class KeyedUrlBuilder implements TileUrlBuilder {
    private static String ogValue = "86";
    private static String gValue = "3485";
    private final TileUrlBuilder delegate;

    public static void setTokens(String ogValue, String gValue) {
        // A value that StringUtils.isEmpty reports as empty leaves the current token in place, so
        // each token can be updated on its own.
        if (!StringUtils.isEmpty((CharSequence) ogValue)) {
            KeyedUrlBuilder.ogValue = ogValue;
        }
        if (!StringUtils.isEmpty((CharSequence) gValue)) {
            KeyedUrlBuilder.gValue = gValue;
        }
    }

    public KeyedUrlBuilder(TileUrlBuilder tileUrlBuilder) {
        this.delegate = tileUrlBuilder;
    }

    @Override
    public String buildUrl(String urlTemplate, int x, int y, int zoom) {
        String result = null;
        String url = this.delegate.buildUrl(urlTemplate, x, y, zoom);
        if (url != null) {
            return url.replace("{$og}", ogValue).replace("{$g}", gValue);
        }
        return result;
    }
}
