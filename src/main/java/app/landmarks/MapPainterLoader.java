/*
 * Restores tile layer settings saved as numbered preference entries by reading a count and then
 * one group of keys per index, starting from zero. Each entry holds a "type:key" name that is
 * passed to the painterRestored event together with the state store. Any layer the event returns
 * then gets its saved alpha, brightness, contrast, saturation, blend mode, inversion and optional
 * color filter. Entries that fail are logged and left out, so the returned list can be shorter
 * than the stored count.
 */
package app.landmarks;

import java.util.ArrayList;

public class MapPainterLoader
{
  private final MapEvents context;

  public MapPainterLoader (MapEvents context)
  {
    this.context = context;
  }

  /**
   * Restores all previously used maps.
   */
  public ArrayList <TileLayerSettings> loadPainters (PrefStore prefs, ValueStore state)
  {
    ArrayList <TileLayerSettings> result = new ArrayList <TileLayerSettings> ();

    //retrieve the previously used maps
    long nb = prefs.getInt ("Map_Painter_Nb", 0);
    // Indices run from 0 to the stored count minus one, which matches the contiguous numbering the
    // saver writes; a missing count gives an empty list.
    for (int i = 0; i < nb; i++)
    {
      TileLayerSettings map = loadPainter (prefs, Integer.toString (i), state);
      if (map != null)
      {
        result.add (map);
      }
    }

    return result;
  }

  private TileLayerSettings loadPainter (PrefStore prefs, String map, ValueStore state)
  {
    TileLayerSettings result = null;

    //retrieve the previously used maps
    try
    {
      String mapName = prefs.getStringOr ("Map_Painter_D_" + map, null);

      if (mapName != null)
      {
        int pos = mapName.indexOf (':');
        // The type is the text before the first colon and the key is everything after it; a name
        // with no colon makes substring throw, and the catch below turns that into a skipped
        // entry.
        String type = mapName.substring (0, pos);
        String key = mapName.substring (pos + 1);
        TileLayerSettings mapToRestore = (TileLayerSettings) EventDispatcher.fireForResult (context.painterRestored, type, key, state);
        if (mapToRestore != null)
        {
          AppLog.logValue (this, "previously used map '" + mapToRestore.getTileSource().getDisplayName() + "' restored");

          // Alpha defaults to fully opaque 255 when its key is absent, while every other
          // adjustment defaults to 0 or false.
          int alpha = prefs.getInt ("Map_Painter_A_" + map, 255);
          int brightness = prefs.getInt ("Map_Painter_C_" + map, 0);
          int contrast = prefs.getInt ("Map_Painter_R_" + map, 0);
          int saturation = prefs.getInt ("Map_Painter_S_" + map, 0);
          int blend = prefs.getInt ("Map_Painter_B_" + map, 0);
          boolean invert = prefs.getBoolean ("Map_Painter_N_" + map, false);
          String color = prefs.getStringOr ("Map_Painter_Z_" + map, null);
          mapToRestore.setAlpha (alpha);
          mapToRestore.setBrightness (brightness);
          mapToRestore.setContrast (contrast);
          mapToRestore.setSaturation (saturation);
          mapToRestore.setBlendMode (blend);
          mapToRestore.setInvert (invert);
          if (color != null)
          {
            // A color string that does not parse leaves the layer without a color filter instead
            // of failing the whole entry.
            ColorRange filter = ColorRange.parse (color);
            if (filter != null)
            {
              mapToRestore.setColorFilter (filter, true);
            }
          }

          result = mapToRestore;
        }
        else
        {
          AppLog.logSilentConcern (this, "_doRestoreMapFrom_BT",
                                   "failed to restore the previously used map '" + mapName + "'!");
        }
      }
      else
      {
        AppLog.logSilentConcern (this, "_doRestoreMapFrom_BT", "previously used map is null");
      }
    }
    catch (Throwable e)
    {
      // Catching per entry keeps one broken entry from stopping the loop over the remaining
      // indices.
      AppLog.logException (this, e, "doRestoreMapFromOpt_BT");
    }

    return result;
  }
}
