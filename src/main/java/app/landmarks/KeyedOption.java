package app.landmarks;

/**
 * A unit offered as a choice in the settings: its key is the value stored for it, which the
 * settings lists read as its second label.
 */
public interface KeyedOption extends UnitInfo, Labeled2 {
    String getKey();

    @Override
    default String getEntryValue() {
        return getKey();
    }
}
