/*
 * Writes tile layer settings into numbered preference entries that the loader reads back. Old
 * entries are removed first, using the previously stored count. Each layer then asks the
 * painterSaved event for its name, and if one is returned, the name is stored with the layer's
 * display adjustments and optional color filter. The new count is written after all entries.
 */
package app.landmarks;

import java.util.ArrayList;

public class MapPainterSaver
{
  private final MapEvents context;

  public MapPainterSaver (MapEvents context)
  {
    this.context = context;
  }

  private void clearSaved (PrefStore prefs)
  {
    // Uses the count from the last save, so removing every key of every old index keeps a shorter
    // new list from leaving stale entries behind.
    int oldCount = prefs.getInt ("Map_Painter_Nb", 0);
    // clean up old values if exist
    for (int i = 0; i < oldCount; i++)
    {
      prefs.remove ("Map_Painter_D_" + i);
      prefs.remove ("Map_Painter_A_" + i);
      prefs.remove ("Map_Painter_C_" + i);
      prefs.remove ("Map_Painter_R_" + i);
      prefs.remove ("Map_Painter_S_" + i);
      prefs.remove ("Map_Painter_B_" + i);
      prefs.remove ("Map_Painter_Z_" + i);
      prefs.remove ("Map_Painter_N_" + i);
    }
  }

  public PrefStore saveAll (PrefStore prefs, ArrayList <TileLayerSettings> configurations)
  {
    try
    {
      clearSaved (prefs);
      // write out new values
      int saved = 0;
      for (TileLayerSettings map : configurations)
      {
        // The index only advances on success, so the next layer reuses a failed layer's slot and
        // stored indices stay contiguous; for example, three layers with the second failing are
        // written as 0 and 1 with a count of 2.
        if (savePainter (prefs, map, Integer.toString (saved)))
        {
          saved++;
        }
      }
      prefs.putInt ("Map_Painter_Nb", saved);
    }
    catch (Throwable e)
    {
      AppLog.logSilentException (this, e, "doSaveAllTo_AT");
    }
    return prefs;
  }

  /**
   * Stores the name of the tile map and its display settings.
   */
  private boolean savePainter (PrefStore prefs, TileLayerSettings map, String key)
  {
    boolean result = false;

    try
    {
      // The name is stored as returned, and the loader later splits it at the first colon into a
      // type and a key.
      String name = (String) EventDispatcher.fireForResult (context.painterSaved, map);
      if (name != null)
      {
        prefs.putString ("Map_Painter_D_" + key, name);
        prefs.putInt ("Map_Painter_A_" + key, map.getAlpha());
        prefs.putInt ("Map_Painter_C_" + key, map.getBrightness());
        prefs.putInt ("Map_Painter_R_" + key, map.getContrast());
        prefs.putInt ("Map_Painter_S_" + key, map.getSaturation());
        prefs.putInt ("Map_Painter_B_" + key, map.getBlendMode());
        prefs.putBoolean ("Map_Painter_N_" + key, map.isInvert());
        if (map.isColorFilterEnabled())
        {
          ColorRange filter = map.getColorFilter();
          String color = filter.toSpaceString();
          prefs.putString ("Map_Painter_Z_" + key, color);
        }
        else
        {
          // Removing the key here means a layer whose filter is disabled is read back with no
          // color filter.
          prefs.remove ("Map_Painter_Z_" + key);
        }

        result = true;
      }
      else
      {
        AppLog.logSilentConcern (this, "_doSaveTo_AT", "failed to save the map '" +
                                                       map.getTileSource().getDisplayName() + "'!");
      }
    }
    catch (Throwable e)
    {
      AppLog.logSilentException (this, e, "_doSaveTo_AT");
    }

    return result;
  }
}
