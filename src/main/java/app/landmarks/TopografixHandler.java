/*
 * Stores the Topografix color element as a "color" preference, adding "#" in front of bare hex
 * values.
 */
package app.landmarks;

public class TopografixHandler extends ExtensionHandler {

	public TopografixHandler (GpxImporter context) {
		super(context);
	}

	@Override
	public String getNamespace() {
		return "topografix";
	}

	@Override
	public void onText (String name, String content, PrefStore prefs) {
		if (name.equals("color")) {
			String color = StringUtils.cleanHtml(content);
			// Values starting with "#" or not 6 or 8 characters long are stored as cleaned; e.g.
			// FF0000 becomes #FF0000.
			if (content.startsWith("#") || !(color.length() == 6 || color.length() == 8)) {
				prefs.putString("color", color);
			} else {
				prefs.putString("color", "#" + color);
			}
		}
	}
}
