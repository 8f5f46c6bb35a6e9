/*
 * Fills {$x} and {$z} directly, and fills {$y!} with the row counted from the bottom of the grid.
 */
package app.landmarks;

    public class InvertedYTileUrl implements TileUrlBuilder
    {

      private final int lastIndex;

      public InvertedYTileUrl (int zoom)
      {
        // Zoom 3 gives 7, so y=2 becomes 5.
        lastIndex = (int) Math.round (Math.pow (2, zoom)) - 1;
      }

      @Override
      public String buildUrl (String template, int x, int y, int z)
      {
        return template.replace ("{$x}", Long.toString (x)).replace ("{$y!}", Long.toString (lastIndex - y)).replace ("{$z}", Long.toString (z));
      }

    }
