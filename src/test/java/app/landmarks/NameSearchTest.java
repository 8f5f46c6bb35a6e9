package app.landmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.GeocoderStandIn;

/** Name search with the Nominatim client against the geocoding stand-in in stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class NameSearchTest {
  private GeocoderStandIn geocoder;

  @Before
  public void startServer() throws Exception {
    geocoder = new GeocoderStandIn(Paths.get("stubs/server/gazetteer.tsv"));
    AppEnvironment.registry.put(NominatimGeocoder.URL_KEY, geocoder.start() + "/search");
  }

  @After
  public void stopServer() {
    geocoder.stop();
  }

  @Test
  public void nameSearchFindsThePlaces() {
    ArrayList results = new NominatimGeocoder().load(RuntimeEnvironment.getApplication(), "Paris", null, null, false);
    assertEquals(2, results.size());
    NamedEntry first = (NamedEntry) results.get(0);
    assertEquals("Paris, France", first.label);
    assertEquals(48.8566, first.reference.getLatitude(), 1e-6);
    assertEquals(2.3522, first.reference.getLongitude(), 1e-6);
    assertTrue(new NominatimGeocoder().load(RuntimeEnvironment.getApplication(), "Atlantis", null, null, false).isEmpty());
  }
}
