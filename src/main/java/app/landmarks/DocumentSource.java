/*
 * Loads a TileProvider header-only or completely, or completes an existing one in place.
 */
package app.landmarks;

import java.io.IOException;

public interface DocumentSource {

    TileProvider readLayersOnly() throws IOException, ConfigException;

    void reload(TileProvider document) throws IOException, ConfigException;

    TileProvider readAll() throws IOException, ConfigException;

}
