/*
 * Parses Groundspeak geocache extension elements: cache attributes and descriptive fields go into
 * a "groundspeak" tag taken from the output, the cache type also selects a point icon, and each
 * log is built up as a DescriptionBlock and stored as HTML. State opens on start events and closes
 * on end events; text is ignored outside a cache, and while a log is open only the log fields are
 * read, not the cache-level ones.
 */
package app.landmarks;

import java.text.DateFormat;
import java.util.Date;

public class GroundspeakHandler extends ExtensionHandler {

	/**
	 * Non-null only between cache start and end, and only when the output was an Extensions; all
	 * text handling depends on it.
	 */
	private PrefStore cacheOutput = null;
	private DescriptionBlock currentLog = null;

	public GroundspeakHandler (GpxImporter context) {
		super(context);
	}

	@Override
	public String getNamespace() {
		return "groundspeak";
	}

	@Override
	public void onStartElement (String name, AttributeSet2 atts, PrefStore output) {
		if (name.equals("cache")) {
			// If the output is not an Extensions, cacheOutput stays null and all text within this
			// cache is ignored.
			if (output instanceof Extensions) {
				this.cacheOutput = ((Extensions)output).getOrCreateTag("groundspeak");
				cacheOutput.putString("id", atts.getValue("id"));
				cacheOutput.putString("archived", atts.getValue("archived"));
				cacheOutput.putString("available", atts.getValue("available"));
			}
		} else if (name.equals("log")) {
			// A new log start replaces any unfinished log.
			this.currentLog = new DescriptionBlock();
		} else if (name.equals("owner") && cacheOutput != null) {
			cacheOutput.putString("owner_id", atts.getValue("id"));
		}
	}

	@Override
	public void onText (String name, String content, PrefStore output) {
		if (cacheOutput != null) {
			if (currentLog != null) {
				if (name.equals("date")) {
					// A positive timestamp is reformatted with the default locale's date-time
					// format; zero, a negative value or any thrown error falls back to the cleaned
					// raw text.
					try {
						long ts = context.getCollector().parseDate(StringUtils.trimToNull(content));
						if (ts > 0) {
							currentLog.secondary =
								DateFormat.getDateTimeInstance().format(new Date(ts));
						} else {
							currentLog.secondary = StringUtils.cleanHtml(content);
						}
					} catch (Throwable e) {
						currentLog.secondary = StringUtils.cleanHtml(content);
					}
				} else if (name.equals("finder")) {
					currentLog.title = StringUtils.cleanHtml(content);
				} else if (name.equals("type")) {
					currentLog.suffix = StringUtils.cleanHtml(content);
				} else if (name.equals("text")) {
					currentLog.description = StringUtils.cleanHtml(content);
				}
			} else if (name.equals("type")) {
				// Type is trimmed and lower-cased for the checks; only the listed types set an
				// icon, the three traditional spellings all map to "traditional cache", and the
				// cleaned original text is stored as the type either way.
				String type = StringUtils.lowerCase(StringUtils.trimToNull(content));
				if ("geocache".equalsIgnoreCase(type)) {
					output.putString("icon", "traditional cache");
				} else if ("traditional geocache".equalsIgnoreCase(type)) {
					output.putString("icon", "traditional cache");
				} else if ("traditional cache".equalsIgnoreCase(type)) {
					output.putString("icon", "traditional cache");
				} else if ("multi-cache".equalsIgnoreCase(type)) {
					output.putString("icon", type);
				} else if ("virtual cache".equalsIgnoreCase(type)) {
					output.putString("icon", type);
				} else if ("mystery cache".equalsIgnoreCase(type)) {
					output.putString("icon", type);
				} else if ("webcam cache".equalsIgnoreCase(type)) {
					output.putString("icon", type);
				} else if ("earthcache".equalsIgnoreCase(type)) {
					output.putString("icon", type);
				} else if ("unknown cache".equalsIgnoreCase(type)) {
					output.putString("icon", type);
				}
				cacheOutput.putString("type", StringUtils.cleanHtml(content));
			} else if (name.equals("container") || name.equals("country")
					|| name.equals("difficulty")
					|| name.equals("encoded_hints")
					|| name.equals("long_description")
					|| name.equals("name")
					|| name.equals("owner")
					|| name.equals("placed_by")
					|| name.equals("short_description")
					|| name.equals("state")
					|| name.equals("terrain")) {
				// The element name itself is the key, so these fields keep their source names in
				// the tag.
				cacheOutput.putString(name, StringUtils.cleanHtml(content));
			}
		}
	}

	@Override
	public void onEndElement (String name, PrefStore output) {
		if (name.equals("cache")) {
			this.cacheOutput = null;
		} else if (name.equals("log")) {
			if (this.currentLog != null) {
				if (this.cacheOutput != null) {
					// Logs go through putUnique under one key, so a cache can collect several; a
					// log that closes outside a cache is dropped.
					this.cacheOutput.putUnique("log", this.currentLog.toHtml());
				}
				this.currentLog = null;
			}
		}
	}
}
