package app.landmarks;

/**
 * Time item model.
 */
public class TimeField extends AbstractSideItemModel {
    /**
     * Datafield identifier from strings.
     */
    public static final int TIME_TYPE = StringUtils.packChars("CTME");

    /**
     * Create field according to settings.
     * @param gridLayout parent layout
     * @param layout layout ids
     */
    public TimeField(final FieldGridLayout gridLayout, final int[] layout) {
        // Uses a LocationTextLayout rather than a value and unit view. This class only sets the
        // title and never writes a value.
        super(new LocationTextLayout(gridLayout.getContext(), layout));
        info.setTitle_UIT(StringResourceIds.atk_metadata_statistics_time);
    }

    /**
     * Get field label.
     * @return label
     */
    public static CharSequence getTitle() {
        return ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_time);
    }

    @Override
    public int getId() {
        return TIME_TYPE;
    }
}
