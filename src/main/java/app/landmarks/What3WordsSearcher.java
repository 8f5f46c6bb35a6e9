/*
 * Looks up a what3words address over HTTP and reports the point it names to a search callback.
 * search runs convert inside a cancellable progress dialog and passes either the Feature found or
 * an error code to the callback. convert builds the request URL from the two settings, reads the
 * JSON reply and turns its coordinates into a Feature.
 */
package app.landmarks;

import android.content.Context;

import org.json.JSONObject;

/**
 * Finds the 3 metre square of a what3words address ("index.home.raft") with the what3words
 * convert-to-coordinates service. The address comes from the setting
 * "core.search.what3words.url", the API key from "core.search.what3words.key".
 */
public class What3WordsSearcher extends AbstractSearchMethod implements BasicModule2 {

    public static final String URL_KEY = "core.search.what3words.url";
    public static final String API_KEY = "core.search.what3words.key";

    @Override
    public String getName() {
        return "W3w";
    }

    @Override
    public AreaList getAreas() {
        return null;
    }

    @Override
    public String getMetadataName() {
        return "what3words";
    }

    @Override
    public void search(final Context context, final SearchCallback callback, final String query) {
        AppLog.logValue(this, "new search by '" + getName() + "': '" + query + "'");
        setName(query);
        // One-element arrays carry the outcome from the ProgressAction to the Task, since
        // anonymous classes capture only final locals; a non-null found[0] means success,
        // otherwise error[0] holds the code.
        final Feature[] found = new Feature[1];
        final String[] error = new String[1];
        ProgressDialog waitDlg = new ProgressDialog(context, query + "\u2026", "SearcherBy" + getName());
        waitDlg.addCancelButton();
        waitDlg.runAction(new ProgressAction() {
            @Override
            public void execute(ProgressDialog progress) {
                try {
                    found[0] = convert(query);
                    if (found[0] == null) {
                        error[0] = "NO_RESULT";
                    }
                } catch (Exception e) {
                    // Any exception, including a reply that is not valid JSON, is reported as
                    // NETWORK_ERROR rather than NO_RESULT.
                    AppLog.logSilentConcern(What3WordsSearcher.this, "search", AppLog.describe(e));
                    error[0] = "NETWORK_ERROR";
                }
            }
        }, new Task() {
            @Override
            public void execute() {
                if (found[0] != null) {
                    callback.onResult(What3WordsSearcher.this, query, found[0], true);
                } else {
                    callback.onError(What3WordsSearcher.this, query, error[0]);
                }
            }
        });
    }

    /**
     * The centre of the square named by the three words, or null when the service knows none.
     */
    public Feature convert(String words) throws Exception {
        // Without the URL setting the public endpoint is used, and without a key an empty key is
        // sent; " index.home.raft " is trimmed and sent as words=index.home.raft.
        String url = AppEnvironment.registry.getString(URL_KEY, "https://api.what3words.com/v3/convert-to-coordinates")
                + "?words=" + StringUtils.urlEncode(words.trim())
                + "&key=" + StringUtils.urlEncode(AppEnvironment.registry.getString(API_KEY, ""));
        HttpRequest request = new HttpRequest(url);
        request.addHeader("User-agent", AppEnvironment.agent.getUserAgent());
        request.addHeader("Accept", "application/json");
        HttpClient client = new HttpClient();
        HttpResponse response = client.execute(request);
        String text;
        // The response is closed in finally, whether or not reading succeeds, before the text is
        // parsed.
        try {
            text = client.readString(response);
        } finally {
            response.close();
        }

        JSONObject json = new JSONObject(text);
        JSONObject coordinates = json.optJSONObject("coordinates");
        if (coordinates == null) {
            return null;
        }
        // AltitudePoint takes longitude first, so lng comes before lat; a point failing isValid
        // counts as no result.
        AltitudePoint point = new AltitudePoint(coordinates.getDouble("lng"), coordinates.getDouble("lat"));
        if (!point.isValid()) {
            return null;
        }
        // The Extensions get the address prefixed with "///", taken from the reply's words field
        // or, failing that, the trimmed input.
        return new Feature(point, new Extensions("///" + json.optString("words", words.trim())));
    }
}
