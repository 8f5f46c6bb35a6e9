/*
 * Defines a closed set of field descriptors, each a numeric code plus an optional tag string; the
 * private constructors mean only the constants declared here can exist. Codes 0 to 8 are plain
 * numeric kinds, the named aliases below reuse those same objects, and every tag field carries
 * code 10 with its own tag. Callers read the code with getX and the tag with getY.
 */
package app.landmarks;

public class FieldType {

    public static final FieldType CODE_0 = new FieldType(0);
    public static final FieldType CODE_1 = new FieldType(1);
    public static final FieldType CODE_2 = new FieldType(2);
    public static final FieldType CODE_3 = new FieldType(3);
    public static final FieldType CODE_4 = new FieldType(4);
    public static final FieldType CODE_5 = new FieldType(5);
    public static final FieldType CODE_6 = new FieldType(6);
    public static final FieldType CODE_7 = new FieldType(7);
    public static final FieldType CODE_8 = new FieldType(8);

    // Names of the numeric codes, as the import views and readers use them.
    public static final FieldType NONE            = CODE_0;
    /**
     * Aliases point at the same instances, so NONE == CODE_0 holds by identity. The codes do not
     * follow listing order: ELEVATION_WGS84 is 4, ELEVATION_EGM96 is 5, ACCURACY is 6 and PRESSURE
     * is 7.
     */
    public static final FieldType COORDINATES     = CODE_1;
    public static final FieldType LONGITUDE       = CODE_2;
    public static final FieldType LATITUDE        = CODE_3;
    public static final FieldType ELEVATION_EGM96 = CODE_5;
    public static final FieldType ELEVATION_WGS84 = CODE_4;
    public static final FieldType PRESSURE        = CODE_7;
    public static final FieldType ACCURACY        = CODE_6;
    public static final FieldType TIME            = CODE_8;

    // Named tag fields all share code 10.
    public static final FieldType ADDRESS     = new FieldType(10, "address");
    public static final FieldType AUTHOR      = new FieldType(10, "author");
    public static final FieldType COMMENT     = new FieldType(10, "comment");
    public static final FieldType COPYRIGHT   = new FieldType(10, "copyright");
    public static final FieldType DESC        = new FieldType(10, "desc");
    public static final FieldType ID          = new FieldType(10, "id");
    public static final FieldType KEYWORDS    = new FieldType(10, "keywords");
    public static final FieldType NAME        = new FieldType(10, "name");
    public static final FieldType PHONE       = new FieldType(10, "phone");
    public static final FieldType PICTURE     = new FieldType(10, "picture");
    public static final FieldType URL         = new FieldType(10, "url");
    public static final FieldType VERSION     = new FieldType(10, "version");

    public static final FieldType COLOR       = new FieldType(10, "color");
    public static final FieldType ICON        = new FieldType(10, "icon");


    /**
     * code holds the numeric kind. tag is null for codes 0 to 8 and set for the code-10 fields,
     * which getX alone cannot tell apart.
     */
    private final int code;
    private final String tag;


    private FieldType(int t) {
        code = t;
        tag = null;
    }

    private FieldType(int t, String xt) {
        code = t;
        tag = xt;
    }

    public int getX() {
        return code;
    }

    /**
     * Returns null for the numeric-only constants.
     */
    public String getY() {
        return tag;
    }
}
