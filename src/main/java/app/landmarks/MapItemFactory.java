package app.landmarks;

import java.io.File;

/**
 * Importable file creator
 */
public interface MapItemFactory
{
    /**
     * Create the importable item instance.
     * @return null when the file is rejected by the factory
     */
    MapFileItem createMapItem(File file, String fileName);

}
