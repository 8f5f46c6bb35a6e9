package app.landmarks;

/**
 * Text appearance resource ids. The values are those of the resources (R) and of the id classes.
 */
public final class DetailResourceIds {

    public static final int atk_details_line_title = StringIds2.atk_details_line_title;

    private DetailResourceIds() {
    }
}
