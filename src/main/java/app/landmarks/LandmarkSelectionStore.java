/*
 * Persists the current landmark selection in a PrefStore and restores it later, firing landmark
 * events so that listeners do the encoding and decoding. saveSelection first deletes the old
 * entries, then stores one string per layer, once for the normal pass and once for the postponed
 * pass. restoreLandmarks rebuilds the normal layers at once. scheduleRestorePostponed runs the
 * postponed pass on a separate thread, showing a loading label while layers are added to the
 * decorator manager.
 */
package app.landmarks;

import java.util.ArrayList;
import java.util.Iterator;

public class LandmarkSelectionStore
{
  private final LandmarkEvents manager;

  public LandmarkSelectionStore( LandmarkEvents m )
  {
    manager = m;
  }

  public void saveSelection( PrefStore store, PriorityList sel )
  {
    // Must run before the writes, because it reads the old Sel_Count and Sel_Count_Ppn to know
    // which keys to delete.
    clearStoredSelection( store );
    saveLandmarks( store, sel );
    savePostponedLandmarks( store, sel );
  }

  private void clearStoredSelection( PrefStore store )
  {
    // remove previous selection data...
    int c;

    c = store.getInt( "Sel_Count", 0 );
    for( int i = 0; i < c; i++ )
      store.remove( "Sel_Data_" + i );

    c = store.getInt( "Sel_Count_Ppn", 0 );
    for( int i = 0; i < c; i++ )
      store.remove( "Sel_Data_Ppn_" + i );
  }

  /**
   * Each Sel_Data_i is split at its first '|' into params and path, which are fired with the sink
   * as manager.restored. A '0' at position i of Sel_Dip hides that layer, and a missing character
   * leaves it unchanged; Sel_Dip '101' hides the second layer. Layers without track data are
   * dropped, and null means none came back.
   */
  public ArrayList restoreLandmarks( PrefStore store, ValueStore sink )
  {
    ArrayList res = null;

    try {
      int c = store.getInt( "Sel_Count", 0 );
      if( c > 0 ) {
        String dip = store.getStringOr( "Sel_Dip", "" );
        for( int i = 0; i < c; i++ ) {
          String s = store.getString( "Sel_Data_" + i );
          if( s != null ) {
            String[] p = StringUtils.splitFirst( s, '|' );

            MapLayer l =
              (MapLayer)EventDispatcher.fireForResult(
                manager.restored, p[0], p[1], sink
              );

            if( l != null && l.getTrackData() != null ) {
              if( i < dip.length() && dip.charAt( i ) == '0' ) {
                l.setVisible( false );
              }

              if( res == null )
                res = new ArrayList();
              res.add( l );
            }
          }
        }

        return res;
      }
    }
    catch( Throwable t ) {
      AppLog.logException( this, t, "doRestoreLandmarks_BT" );
    }

    return res;
  }

  /**
   * The index counts only layers whose save event produced a string, so keys stay contiguous and
   * character i of Sel_Dip belongs to Sel_Data_i.
   */
  private void saveLandmarks( PrefStore store, PriorityList sel )
  {
    try {
      String dip = "";

      int index = 0;
      for( Iterator i = sel.iterator(); i.hasNext(); ) {
        MapLayer l = (MapLayer)i.next();

        String sv =
          (String)EventDispatcher.fireForResult(
            manager.saved, l
          );

        if( sv != null ) {
          store.putString( "Sel_Data_" + index, sv );
          dip += l.isEnabled() ? '1' : '0';
          index++;
        }
      }

      store.putInt( "Sel_Count", index );
      store.putString( "Sel_Dip", dip );
    }
    catch( Throwable t ) {
      AppLog.logException( this, t, "_doSaveLandmarks_AT" );
    }
  }

  /**
   * Returns at once; the restore runs on a thread named PostponedLandmarksRestorer through
   * PostponedLandmarksTask.
   */
  public void scheduleRestorePostponed(
    MapScreenController domr, LandmarkDecoratorManager lm, PrefStore store, ArrayList ladm )
  {
    Tasks.runInThread(
      "PostponedLandmarksRestorer",
      new PostponedLandmarksTask( this, this, domr, lm, store, ladm )
    );
  }

  /**
   * Does nothing when no postponed entries are stored and no loaded list is given. Otherwise it
   * registers a loading label, restores the stored entries before the loaded layers, and cancels
   * the label at the end. The label is passed on as the ValueStore.
   */
  final void restorePostponed( MapScreenController domr, LandmarkDecoratorManager lm, PrefStore store, ArrayList ladm )
  {
    try {
      int c = store.getInt( "Sel_Count_Ppn", 0 );

      if( c > 0 || ladm != null ) {
        MenuLabel ml = new MenuLabel( domr );
        ml.setSizeLevel( 0 );
        ml.setText(
          ResourceStrings.getStringWithEllipsis(
            StringResourceIds.core_toolkit_loading
          )
        );
        ml.register();

        if( c > 0 )
          restorePostponedFromStore( lm, store, ml, c );

        if( ladm != null )
          restoreLoadedLandmarks( lm, ml, ladm );

        ml.cancel();
      }
    }
    catch( Throwable t ) {
      AppLog.logException( this, t, "_doRestoreLandmarksPostponed_BT" );
    }
  }

  /**
   * Active layers are added directly; the others are styled first by restoreLandmarkInBackground.
   */
  private void restoreLoadedLandmarks(
    LandmarkDecoratorManager lm, ValueStore sink, ArrayList ladm )
  {
    for( Iterator i = ladm.iterator(); i.hasNext(); ) {
      MapLayer l = (MapLayer)i.next();
      if( l.isActive() ) {
        lm.add( l, false );
      }
      else {
        restoreLandmarkInBackground( lm, sink, l );
      }
    }
  }

  /**
   * Works like restoreLandmarks but fires manager.restoredPostponed for each Sel_Data_Ppn_i, and
   * visibility flags are not applied.
   */
  private void restorePostponedFromStore(
    LandmarkDecoratorManager lm, PrefStore store, ValueStore sink, int c )
  {
    for( int i = 0; i < c; i++ ) {
      sink.lookup(
        ResourceStrings.getStringWithEllipsis(
          StringResourceIds.core_toolkit_loading
        )
      );

      String s = store.getString( "Sel_Data_Ppn_" + i );
      if( s != null ) {
        String[] p = StringUtils.splitFirst( s, '|' );
        MapLayer l =
          (MapLayer)EventDispatcher.fireForResult(
            manager.restoredPostponed, p[0], p[1], sink
          );

        if( l != null && l.getTrackData() != null ) {
          if( l.isActive() )
            lm.add( l, false );
          else
            restoreLandmarkInBackground( lm, sink, l );
        }
      }
    }
  }

  /**
   * Calls setStyle with the sink and logs how long it took. The layer is added only if it is
   * active afterwards; otherwise a warning is logged and the layer is not added.
   */
  private void restoreLandmarkInBackground(
    LandmarkDecoratorManager lm, ValueStore sink, MapLayer l )
  {
    try {
      StringBuffer sb = new StringBuffer();
      sb.append(
        ResourceStrings.getString(
          StringResourceIds.core_toolkit_loading
        )
      );
      sb.append( ' ' );

      sb.append( '\"' );
      sb.append( l.getLabel() );
      sb.append( '\"' );

      sink.lookup( sb.toString() );

      // log how long it took to restore this single layer...
      AppLog.logValue( this, "starting postponed restore of landmark '" + l.getLabel() + "'..." );
      long tid = System.currentTimeMillis();

      l.setStyle( sink );

      AppLog.logValue( this, "landmark '" + l.getLabel() + "' correctly restored in background in " +
        ( System.currentTimeMillis() - tid ) + "ms" );

      if( l.isActive() )
        lm.add( l, false );
      else
        AppLog.logSilentWarning( this, "restoreLandmarksPosponed",
          "posponed restored landmark is not ready to display!" );
    }
    catch( Throwable t ) {
      AppLog.logException( this, t, "_doRestoreLandmark_Ppn_BT" );
    }
  }

  /**
   * Uses its own contiguous index, stored as Sel_Count_Ppn, separate from saveLandmarks.
   */
  private void savePostponedLandmarks( PrefStore store, PriorityList sel )
  {
    try {
      int index = 0;
      for( Iterator i = sel.iterator(); i.hasNext(); ) {
        MapLayer l = (MapLayer)i.next();

        String sv =
          (String)EventDispatcher.fireForResult(
            manager.savedPostponed, l
          );

        if( sv != null ) {
          store.putString( "Sel_Data_Ppn_" + index, sv );
          index++;
        }
      }

      store.putInt( "Sel_Count_Ppn", index );
    }
    catch( Throwable t ) {
      AppLog.logException( this, t, "_doSaveLandmarksPostponed_AT" );
    }
  }
}
