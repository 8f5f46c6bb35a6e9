/*
 * Substitutes the decimal x, y and z tile coordinates for the {$x}, {$y} and {$z} tokens.
 */
package app.landmarks;

public class StandardTileUrl implements TileUrlBuilder
{

  @Override
  public String buildUrl (String template, int x, int y, int z)
  {
    return template.replace ("{$x}", Long.toString (x)).replace ("{$y}", Long.toString (y)).replace ("{$z}", Long.toString (z));
  }

}
