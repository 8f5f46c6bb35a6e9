/*
 * Chooses a map zoom level at which the target rectangle fits the visible area, once the map view
 * reports it is initialized. The constructor registers for viewInitialized, and apply probes
 * levels by setting the scale and testing whether the bounds of the projection's quad contain the
 * target. If level 10 fits, it climbs toward 14 and steps back one level at the first that no
 * longer fits; otherwise it descends from 9 until a level fits.
 */
package app.landmarks;

public class LevelAdjuster implements EventListener
{
 //-- Fields --//
  private final MapCanvasView model;
  private final MapEvents modelState;
  private final PointRect target;
 //-- Initialization --//
  public LevelAdjuster(MapCanvasView model, PointRect target)
  { this.model=model;
    modelState=this.model.getListeners();
    modelState.viewInitialized.addListener(this);
    this.target=target;
  }
 //-- Operations --//
  public static void apply(MapCanvasView model, PointRect target)
  { //projection:
    PerspectiveMapView projection=model.getRenderer();
      //try level 10:
      if (tryLevel(model,projection,target,10))
      { //try increasing:
        boolean valid=true;
        int levelIndex=11;
        // Example: 11 and 12 fit, 13 does not, so the level drops to 12, the scale is restored and
        // the loop ends; if 14 fits, the index ends at 15 with the scale left at 14.
        while ((levelIndex<=14) && valid)
        { valid=tryLevel(model,projection,target,levelIndex);
          if (!valid)
          { levelIndex--;
            model.setScaleValue(ZoomResolutions.resolutionAt(levelIndex));
          }
          else
            levelIndex++;
        }
      }
      else
      { //fallback: try decreasing:
        boolean valid=false;
        int levelIndex=9;
        // If no level from 9 down to 1 fits, the scale stays at level 1, the last one tried.
        while ((levelIndex>=1) && !valid)
        { valid=tryLevel(model,projection,target,levelIndex);
          if (!valid)
            levelIndex--;
        }
      }
  }

  private static boolean tryLevel(MapCanvasView model, MapProjection projection, PointRect target, int levelIndex)
  { model.setScaleValue(ZoomResolutions.resolutionAt(levelIndex));
    return (projection.getQuad().getBounds().containsRect(target));
  }
  
 //-- Events --//
  @Override
  public void onEvent(EventSource2 eventSource, EventArgs args)
  { if (eventSource==modelState.viewInitialized)
    { apply(model,target);
    }
  }
  
}
