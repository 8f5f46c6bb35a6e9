/*
 * Visits each map layer during a search and routes it by the type of its track data. Sets, tracks
 * and containers go to the owning LandmarkSearcher's matching method, and anything else goes to
 * its single-landmark matcher; each appends NamedEntry hits to the shared results list.
 */
package app.landmarks;

import java.util.ArrayList;

class LandmarkSearchVisitor
implements DecoratorFilter
{
  final LandmarkSearcher searcher;

  private final ArrayList results;

  private final SearchQuery query;

  LandmarkSearchVisitor( LandmarkSearcher p, ArrayList p1, SearchQuery p2 )
  {
    searcher = p;
    results = p1;
    query = p2;
  }

    @Override
    public boolean accept( MapLayer l )
    {
      if( l.getTrackData() instanceof LabelSet )
        searcher.addSetMatches( (LabelSet)l.getFeature( LabelSet.class ), results, query );
      else if( l.getTrackData() instanceof Track )
        searcher.addTrackMatches( (Track)l.getFeature( Track.class ), results, query );
      else if( l.getTrackData() instanceof ArchiveObject )
        searcher.addContainerMatches( (ArchiveObject)l.getFeature( ArchiveObject.class ), results, query );
      else
        searcher.addLandmarkMatch(
          l.getTrackData(), results, query, StringResourceIds.landmarks_explorer_name_landmark
        );
      return true;
    }
}
