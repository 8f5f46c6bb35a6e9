/*
 * Carries the arguments of a postponed landmark restore in a SafeRunnable, so that doRun calls the
 * owner's restorePostponed with them when run.
 */
package app.landmarks;

import java.util.ArrayList;

class PostponedLandmarksTask
extends SafeRunnable
{
  final LandmarkSelectionStore owner;

  private final MapScreenController map;

  private final LandmarkDecoratorManager displayer;

  private final PrefStore store;

  private final ArrayList landmarks;

  PostponedLandmarksTask(
    LandmarkSelectionStore p, Object ctx, MapScreenController p1, LandmarkDecoratorManager p2, PrefStore p3, ArrayList p4 )
  {
    // ctx goes to the SafeRunnable base; LandmarkSelectionStore passes itself here.
    super( ctx );

    owner = p;

    this.map = p1;
    this.displayer = p2;
    this.store = p3;
    this.landmarks = p4;
}

  @Override
  public void doRun()
  {
    owner.restorePostponed( this.map, this.displayer, this.store, this.landmarks );
  }
}
