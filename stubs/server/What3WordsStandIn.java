package server;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the what3words API (api.what3words.com, GET /v3/convert-to-coordinates?words=
 * a.b.c), which the app's What3WordsSearcher queries at the address in the setting
 * "core.search.what3words.url". It uses a plain word grid, not the real word list: 32 words; the
 * first word picks one of 32 latitude bands, the second one of 32 longitude bands, the third one
 * of 32 cells (8 by 4) inside, and the answer is that cell's centre, in the real API's JSON form.
 */
public class What3WordsStandIn extends StandInServer {
    static final List<String> WORDS = Arrays.asList(
        "apple", "bridge", "candle", "door", "eagle", "forest", "garden", "harbor",
        "island", "jacket", "kettle", "ladder", "meadow", "needle", "orange", "pencil",
        "quartz", "river", "saddle", "table", "umbrella", "valley", "window", "yellow",
        "zebra", "anchor", "basket", "castle", "desert", "engine", "feather", "glacier");

    @Override
    protected String answer(String path, String query) {
        if (!path.equals("/v3/convert-to-coordinates")) {
            return null;
        }
        String words = param(query, "words");
        String[] parts = words == null ? new String[0] : words.toLowerCase(Locale.ROOT).trim().split("\\.");
        if (parts.length != 3) {
            throw new IllegalArgumentException("{\"error\":{\"code\":\"BadWords\",\"message\":\"words must be three words separated by dots\"}}");
        }
        int[] index = new int[3];
        for (int i = 0; i < 3; i++) {
            index[i] = WORDS.indexOf(parts[i]);
            if (index[i] < 0) {
                throw new IllegalArgumentException("{\"error\":{\"code\":\"BadWords\",\"message\":\"unknown word '" + parts[i] + "'\"}}");
            }
        }
        double bandHeight = 180.0 / 32;
        double bandWidth = 360.0 / 32;
        double south = -90.0 + index[0] * bandHeight + (index[2] / 8) * bandHeight / 4;
        double west = -180.0 + index[1] * bandWidth + (index[2] % 8) * bandWidth / 8;
        double lat = south + bandHeight / 8;
        double lng = west + bandWidth / 16;
        return "{\"country\":\"ZZ\",\"square\":{\"southwest\":{\"lng\":" + west + ",\"lat\":" + south
            + "},\"northeast\":{\"lng\":" + (west + bandWidth / 8) + ",\"lat\":" + (south + bandHeight / 4)
            + "}},\"nearestPlace\":\"\",\"coordinates\":{\"lng\":" + lng + ",\"lat\":" + lat
            + "},\"words\":" + quote(String.join(".", parts)) + ",\"language\":\"en\"}";
    }
}
