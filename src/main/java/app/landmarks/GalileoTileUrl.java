/*
 * Replaces {$s} with a coordinate-dependent prefix of "Galileo", and replaces {$ms} with "&s="
 * only for rows 10000 through 99999.
 */
package app.landmarks;

public class GalileoTileUrl implements TileUrlBuilder
  {
    private final static int modulus = "Galileo".length() + 1;
    private final TileUrlBuilder inner;


    public GalileoTileUrl (TileUrlBuilder inner)
    {
      this.inner = inner;
    }

    @Override
    public String buildUrl (String template, int x, int y, int z)
    {
      String rc = inner.buildUrl (template, x, y, z);
      if (rc != null)
        rc = rc.replace ("{$s}", galileoPrefix (x, y)).replace ("{$ms}", msSuffix (x, y));
      return rc;
    }

    private String galileoPrefix (int x, int y)
    {
      // The modulus is 8, so the index runs from 0 to 7; x=2, y=3 gives 9 % 8 = 1 and the prefix
      // "G".
      int index = (3 * x + y) % modulus;
      return "Galileo".substring (0, index);
    }

    private String msSuffix (int x, int y)
    {
      String rc;
      if ((y >= 10000.0) && (y < 100000.0))
        rc = "&s=";
      else
        rc = "";
      return rc;
    }

}
