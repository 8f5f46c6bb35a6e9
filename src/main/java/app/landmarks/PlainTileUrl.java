/*
 * Returns the template unchanged, ignoring the tile coordinates entirely.
 */
package app.landmarks;

public class PlainTileUrl implements TileUrlBuilder
    {

      @Override
      public String buildUrl (String template, int x, int y, int z)
      {
        return template;
      }
}
