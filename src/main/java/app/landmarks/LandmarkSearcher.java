/*
 * Searches the landmarks shown on the map for a text query. search builds a SearchQuery and lets a
 * LandmarkSearchVisitor walk the displayed layers. The add*Matches methods then recurse through
 * containers, sets and tracks, appending a NamedEntry for each item whose name, comment, keywords
 * or desc tag matches. Each entry carries displayedLandmarksLabel, the item's location, and its
 * name or a default name for its kind.
 */
package app.landmarks;

import java.util.ArrayList;
import java.util.Iterator;

public class LandmarkSearcher
{
  public static final String displayedLandmarksLabel =
    ResourceStrings.getString(
      StringResourceIds.landmarks_submenu_displayed_landmarks
    );

  private final LandmarkDecoratorManager displayer;

  public LandmarkSearcher( LandmarkDecoratorManager displayer )
  {
    this.displayer = displayer;
  }

  /**
   * Returns null when the phrase has no terms or nothing matched. For a word query, the first hit
   * whose label equals the raw phrase, ignoring case, is moved to index 0, so searching 'harbor'
   * lists an entry labelled Harbor first. Quoted phrases keep visiting order.
   */
  public ArrayList search( String phrase )
  {
    ArrayList result = null;
    SearchQuery st = new SearchQuery( phrase );
    if( st.hasTerms() ) {
      result = new ArrayList();
      LandmarkSearchVisitor slv = new LandmarkSearchVisitor( this, result, st );
      displayer.forEachMatching( slv );

      if( result.size() > 0 ) {
        try {
          if( !st.isPhrase() ) {
            for( Iterator i = result.iterator(); i.hasNext(); ) {
              NamedEntry li = (NamedEntry)i.next();
              if( phrase.equalsIgnoreCase( li.label ) ) {
                // The loop breaks right after changing the list, so the iterator is never advanced
                // past the modification.
                result.remove( li );
                // insert at position zero...
                result.add( 0, li );
                break;
              }
            }
          }
        }
        catch( Throwable t ) {
          AppLog.logSilentWarning( this, "doSearchForOpt", AppLog.describe( t ) );
        }
      }
      else
        result = null;
    }

    return result;
  }

  /**
   * The container itself is tested first, then each member by type, recursing into nested
   * containers.
   */
  void addContainerMatches( ArchiveObject set, ArrayList result, SearchQuery st )
  {
    addLandmarkMatch( set, result, st, StringResourceIds.landmarks_explorer_name_landmark );
    for( Iterator i = set.members().iterator(); i.hasNext(); ) {
      Entity group = (Entity)i.next();

      if( group instanceof LabelSet )
        addSetMatches( (LabelSet)group, result, st );
      else if( group instanceof Track )
        addTrackMatches( (Track)group, result, st );
      else if( group instanceof ArchiveObject )
        addContainerMatches( (ArchiveObject)group, result, st );
      else
        addLandmarkMatch( group, result, st, StringResourceIds.landmarks_explorer_name_landmark );
    }
  }

  void addSetMatches( LabelSet set, ArrayList result, SearchQuery st )
  {
    addLandmarkMatch( set, result, st, StringResourceIds.landmarks_explorer_name_set );
    for( Iterator i = set.getWaypoints().iterator(); i.hasNext(); ) {
      Feature wpt = (Feature)i.next();
      if( matchesTags( st, wpt.getExtensions() ) ) {
        result.add(
          NamedEntry.of(
            LandmarkSearcher.displayedLandmarksLabel,
            new AltitudePoint( wpt.getLocation() ),
            wpt.getNameOr(
              ResourceStrings.getString(
                StringResourceIds.landmarks_explorer_name_waypoint
              )
            ),
            null
          )
        );
      }
    }
  }

  /**
   * Tests the track, then each of its segments, then the waypoints of the track's waypoint set.
   */
  void addTrackMatches( Track rad, ArrayList result, SearchQuery st )
  {
    addLandmarkMatch( rad, result, st, StringResourceIds.landmarks_explorer_name_track );
    for( Iterator i = rad.getSegments().iterator(); i.hasNext(); ) {
      CategorySegmentData seg = (CategorySegmentData)i.next();
      addLandmarkMatch( seg, result, st, StringResourceIds.landmarks_explorer_name_segment );
    }

    for( Iterator i = rad.getWaypointSet().getWaypoints().iterator(); i.hasNext(); ) {
      Feature wpt = (Feature)i.next();
      if( matchesTags( st, wpt.getExtensions() ) ) {
        result.add(
          NamedEntry.of(
            LandmarkSearcher.displayedLandmarksLabel,
            new AltitudePoint( wpt.getLocation() ),
            wpt.getNameOr(
              ResourceStrings.getString(
                StringResourceIds.landmarks_explorer_name_waypoint
              )
            ),
            null
          )
        );
      }
    }
  }

  /**
   * Items without a location are skipped, since each result needs a point. The name falls back to
   * the string for nameResId.
   */
  final void addLandmarkMatch( Entity song, ArrayList result, SearchQuery st, int nameResId )
  {
    if( song.getLocation() != null ) {
      if( matchesTags( st, song.getExtensions() ) ) {
        result.add(
          NamedEntry.of(
            LandmarkSearcher.displayedLandmarksLabel,
            new AltitudePoint( song.getLocation() ),
            song.getNameOr(
              ResourceStrings.getString(
                nameResId
              )
            ),
            null
          )
        );
      }
    }
  }

  /**
   * Tests the name, comment, keywords and desc tag values in that order and stops at the first
   * match; a null Extensions never matches.
   */
  private boolean matchesTags( SearchQuery st, Extensions tags )
  {
    if( tags != null ) {
      if( st.matches(
        tags.getTagValue( "name" )
      ) ) {
        return true;
      }

      if( st.matches(
        tags.getTagValue( "comment" )
      ) ) {
        return true;
      }

      if( st.matches(
        tags.getTagValue( "keywords" )
      ) ) {
        return true;
        }

      if( st.matches(
        tags.getTagValue( "desc" )
      ) ) {
        return true;
      }
    }

    return false;
  }
}
