/*
 * Offers a search over the displayed landmarks as a search provider. The constructor subscribes to
 * the search plugin's remote-geocoders event. onEvent adds this object to the event's ProviderList
 * only while the decorator manager has decorators, and load runs a LandmarkSearcher on the term
 * alone.
 */
package app.landmarks;

import android.content.Context;

import java.util.ArrayList;

public class LandmarkSearchListener
implements FeatureLoader, EventListener
{
  private final LandmarkDecoratorManager displayer;

  private final OrientationEvents2 eventBus;

  public LandmarkSearchListener( CoreBuilder core, LandmarkDecoratorManager displayer )
  {
    AppLog.debugConstructor( this );
    this.displayer = displayer;

    this.eventBus = 
      core.getNavigator().getModuleByClass( SearchPlugin.class ).getEvents();

    eventBus.remoteGeocodersEvent.addListener( this );
  }

  // --- Implementation of 'FeatureLoader' ---------------------------------- //

  @Override
  public ArrayList load(
    Context context, String term, AltitudePoint pthis, PointRect area, boolean completing )
  {
    // Context, position, area and completing are ignored. The result is null when the term has no
    // words or nothing matches.
    return new LandmarkSearcher( displayer ).search( term );
  }

  // --- Implementation of 'EventListener' ---------------------------------- //

  @Override
  public void onEvent( EventSource2 s, EventArgs a )
  {
    if( s == eventBus.remoteGeocodersEvent ) {
      if( displayer.hasDecorators() ) {
        ProviderList provs = (ProviderList)a.getData();
        provs.add( this );
      }
    }
  }
}
