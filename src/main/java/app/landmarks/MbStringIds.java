package app.landmarks;

/**
 * Text appearance resource ids. The values are those of the resources (R) and of the id classes.
 */
public final class MbStringIds {

    public static final int mb_navigation_menu_information = R.style.mb_navigation_menu_information;

    private MbStringIds() {
    }
}
