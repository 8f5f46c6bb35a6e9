/*
 * Saves and restores generic landmarks as '|'-separated text lines. The constructor hooks the
 * manager's saved and restored events at priority 100. saveLandmark writes a line tagged GenWpt,
 * GenSet or GenAre. restoreLandmark maps such a tag back to a SimpleItem, PolygonItem or AreaItem
 * on the given layer. Unknown tags or empty content give null.
 */
package app.landmarks;

public class GenericLandmarkPersistence extends LandmarkPersistence {
	private final LandmarkActions layer;

	public GenericLandmarkPersistence(LandmarkActions layer, LandmarksPlugin toolkit) {
		super(toolkit);

		this.layer = layer;
		this.manager.saved.addListener(this, 100);
		this.manager.restored.addListener(this, 100);
	}

	@Override
	protected String saveLandmark(MapLayer cell) {
		String line = null;

		// Exact class matches, so a subclass of these items, or any other MapLayer, produces a
		// null line.
		if (cell.getClass() == SimpleItem.class)
			line = writeLandmarkToString("GenWpt", cell.getFeature(Feature.class));
		else if (cell.getClass() == PolygonItem.class)
			line = encodeSet("GenSet", (PolygonData)cell.getFeature(PolygonData.class));
		else if (cell.getClass() == AreaItem.class)
			line = encodeArea("GenAre", (Track2)cell.getFeature(AreData.class));

		return line;
	}

	@Override
	protected MapLayer restoreLandmark(String version, String tag, ValueStore storage) {
		MapLayer landmark = null;

		// The version string picks the decoder, and an unrecognised version restores nothing.
		if (version.equals("GenWpt")) {
			Entity item = landmarkFromString(tag, storage);

			if (item instanceof Feature) {
				landmark = SimpleItem.obtain(layer, (Feature)item);
			}
		} else if (version.equals("GenSet")) {
			PolygonData model = decodeSet(version, tag);

			if (model != null) {
				landmark = PolygonItem.obtain(layer, model);
			}
		} else if (version.equals("GenAre")) {
			AreData model = decodeArea(version, tag);

			if (model != null) {
				landmark = AreaItem.obtain(layer, model);
			}
		}

		return landmark;
	}

	private String encodeSet(String tag, PolygonData model) {
		String line = null;

		if (model.isNotEmpty()) {
			// A missing name is written as "_", so an unnamed set with two nodes becomes
			// "GenSet|_|<node1>|<node2>".
			line = tag + "|" + model.getNameOr("_");

			for (Feature entry : model.getNodes())
				line += "|" + waypointToString(entry);
		}

		return line;
	}

	private PolygonData decodeSet(String version, String tag) {
		PolygonData model = new PolygonData(new Extensions());
		// The tag must start with the name followed by '|'; a saved "_" restores as no name, so a
		// landmark really named "_" comes back unnamed.
		int nextTag = tag.indexOf('|');
		String name = tag.substring(0, nextTag);

		if (!"_".equals(name))
	 		model.getAttributes().setName(name);

		nextTag++;

		String[] segments = tag.substring(nextTag).split("\\|");
		Feature item;

		for (String segment : segments) {
			item = waypointFromString(segment);

			if (item != null) {
				model.addNode(item);
			}
		}

		// Segments that waypointFromString rejects are skipped, and a set left with no nodes
		// restores as null.
		return !model.isNotEmpty() ? null : model;
	}

	private String encodeArea(String tag, Track2 model) {
		String line = null;

		if (model.isNotEmpty()) {
			// An area named Hill with one point becomes "GenAre|Hill|47.1 8.5 420000": latitude,
			// longitude and altitude in millimetres, separated by spaces.
			line = appendAreaPoints(tag + "|" + model.getNameOr("_"), model);
		}

		return line;
	}

	private String appendAreaPoints(String line, Track2 model) {
		if (model.isNotEmpty()) {
			for (AltitudePoint node : model.getMembers())
				line += "|" + node.getLatitude() + " " + node.getLongitude() + " " + node.getAltitudeMm();
		} else {
			line = null;
		}

		return line;
	}

	private AreData decodeArea(String version, String tag) {
		AreData model = new AreData(new Extensions());
		int nextTag = tag.indexOf('|');
		String name = tag.substring(0, nextTag);

		if (!"_".equals(name))
	 		model.getAttributes().setName(name);

		nextTag++;

		String[] segments = tag.substring(nextTag).split("\\|");

		for (String segment : segments) {
			// Each segment must hold three space-separated numbers; for "47.1 8.5 420000" the
			// altitude is set to 420000 mm.
			String[] coords = segment.split(" ");
			AltitudePoint node = new AltitudePoint(Double.parseDouble(coords[1]), Double.parseDouble(coords[0]));

			node.setAltitudeMm(Integer.parseInt(coords[2]));

			model.addPoint(node);
		}

		return !model.isNotEmpty() ? null : model;
	}
}
