package app.landmarks;

/**
 * A unit offered as a choice in the settings: its key is the value stored for it.
 */
public interface KeyedOption extends UnitInfo {
    String getKey();
}
