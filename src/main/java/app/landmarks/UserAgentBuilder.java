/*
 * Builds a randomized browser-style user-agent string from a fixed prefix, one platform entry
 * chosen from USER_AGENTS, and one of two version tokens picked with roughly even odds. Each call
 * draws fresh random numbers, so successive calls usually differ.
 */
package app.landmarks;

/**
 * Provides some random HTTP user agents.
 */
public class UserAgentBuilder {

    public static final String buildUserAgent() {
        final StringBuilder retour = new StringBuilder("Mozilla/5.0");
        // The platform sits in parentheses followed by a space, e.g. "Mozilla/5.0 (X11; Linux
        // x86_64) " before the version token.
        retour.append(" (").append(pickPlatform()).append(") ");
        retour.append(buildBrowserVersion());
        return retour.toString();
    }

    private static String pickPlatform() {
        String retour;
        try {
            // The upper bound passed is the last index; if the draw throws, the first entry is
            // used instead.
            int choix = RandomUtils.randomInt(0, USER_AGENTS.length - 1);
            retour = USER_AGENTS[choix];
        } catch (Throwable t) {
            retour = USER_AGENTS[0];
        }
        return retour;
    }

    private static String buildBrowserVersion() {
        String retour;
        if (Math.random() >= 0.5d) {
            int v1 = RandomUtils.randomInt(5, 40);
            int v2 = RandomUtils.randomInt(10, 1200);
            int v3 = RandomUtils.randomInt(530, 537);
            int v4 = RandomUtils.randomInt(1, 33);
            // This number pair is repeated at both ends of the token: v3 535 and v4 12 give 535.12
            // twice.
            String safari = String.valueOf(v3) + "." + String.valueOf(v4);
            retour = "AppleWebKit/" + safari +
                    " (KHTML, like Gecko)" +
                    " Chrome/" + String.valueOf(v1) + ".0." + String.valueOf(v2) +
                    " Safari/" + safari;
        } else {
            int v1 = RandomUtils.randomInt(5, 40);
            int v2 = RandomUtils.randomInt(10, 16);
            int v3 = RandomUtils.randomInt(10, 12);
            int v4 = RandomUtils.randomInt(10, 30);
            // v2, v3 and v4 are appended after "20" as digits with no separator; each range holds
            // only two-digit values, so eight digits result.
            retour = "Gecko/20" + String.valueOf(v2) + String.valueOf(v3) + String.valueOf(v4) +
                    " Firefox/" + String.valueOf(v1) + ".0";
        }
        return retour;
    }

    private static final String[] USER_AGENTS = {
            "Windows; U; Windows NT 5.1",
            "Windows; U; Windows NT 6.0",
            "Windows; U; Windows NT 6.1",
            "Windows NT 6.1",
            "Windows NT 6.1; WOW64",
            "Windows NT 6.3",
            "Macintosh; Intel Mac OS X 10_10_1",
            "X11; Linux x86_64"};

}
