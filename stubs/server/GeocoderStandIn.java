package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Nominatim geocoding server (nominatim.openstreetmap.org, GET /search?q=...
 * &format=json), which the app's NominatimGeocoder queries at the address in the setting
 * "core.search.nominatim.url". It searches a small gazetteer file (stubs/server/gazetteer.tsv:
 * name, latitude, longitude, type, tab separated) for names containing every word of the query, and answers in
 * Nominatim's JSON form.
 */
public class GeocoderStandIn extends StandInServer {
    private final List<String[]> places = new ArrayList<>();

    public GeocoderStandIn(Path gazetteer) throws IOException {
        for (String line : Files.readAllLines(gazetteer, StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                places.add(line.split("\t"));
            }
        }
    }

    @Override
    protected String answer(String path, String query) {
        if (!path.equals("/search")) {
            return null;
        }
        String q = param(query, "q");
        if (q == null || q.trim().isEmpty()) {
            throw new IllegalArgumentException("{\"error\":\"Nothing to search for.\"}");
        }
        String[] words = q.toLowerCase(Locale.ROOT).trim().split("[\\s,]+");
        StringBuilder json = new StringBuilder("[");
        for (String[] place : places) {
            String name = place[0].toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words) {
                all &= name.contains(word);
            }
            if (all) {
                if (json.length() > 1) {
                    json.append(',');
                }
                json.append("{\"display_name\":").append(quote(place[0]))
                    .append(",\"lat\":\"").append(place[1])
                    .append("\",\"lon\":\"").append(place[2])
                    .append("\",\"type\":").append(quote(place[3])).append('}');
            }
        }
        return json.append(']').toString();
    }
}
