/*
 * Replaces every {$app-c} token in the inner builder's URL with the app code taken from the
 * config, and passes a null URL through unchanged.
 */
package app.landmarks;

public class AppCodeTileUrl implements TileUrlBuilder
{

  private final TileUrlBuilder inner;
  private final String appCode;


  public AppCodeTileUrl (TileUrlBuilder inner, CreatorInfo config)
  {
    this.inner = inner;
    this.appCode = config.appCode;
  }

  @Override
  public String buildUrl (String template, int x, int y, int z)
  {
    String rc = inner.buildUrl (template, x, y, z);
    if (rc != null)
      rc = rc.replace ("{$app-c}", appCode);
    return rc;
  }

}
