package app.landmarks;

/**
 * An item that writes itself to its storage.
 */
public interface SavableItem {

    void save();
}
