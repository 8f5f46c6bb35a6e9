/*
 * Base for namespace-specific GPX extension parsers: each subclass returns its namespace prefix
 * and overrides only the element callbacks it needs, writing results into the given PrefStore.
 */
package app.landmarks;

public abstract class ExtensionHandler {

	protected final GpxImporter context;

	public ExtensionHandler (GpxImporter context) {
		this.context = context;
	}

	public abstract String getNamespace();

	public void onStartElement (String name, AttributeSet2 atts, PrefStore output) {}

	public void onText (String name, String content, PrefStore output) {}

	public void onEndElement (String name, PrefStore output) {}
}
