package app.landmarks;

/**
 * XML resource ids. The values are those of the resources (R).
 */
public final class XmlResourceIds {

    public static final int settings = R.xml.settings;

    private XmlResourceIds() {
    }
}
