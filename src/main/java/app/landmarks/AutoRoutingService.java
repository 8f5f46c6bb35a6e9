/*
 * Routing service with code "AUTO" that tries OSRM, Google and GraphHopper in turn for the method
 * selected on it. It returns the first route that has points. Each child service is created on a
 * private PrefStore, so methods and keys set on the children during routing are not written to the
 * settings passed in. Google and GraphHopper receive built-in keys, read from the registry once
 * when the class loads. When a single service fails, the failure is logged and skipped; route
 * throws only when none succeeds.
 */
package app.landmarks;

import java.io.IOException;

public class AutoRoutingService extends RoutingServiceBase {

      /** API key */
    private static String googleKey;

    /** API key */
    private static final String graphhopperKey;

    /** Services for auto routing, each with its priority */
    private final SortedList services;

    static {
        // The registry entry used for the Google key depends on the product prefix check.
        if (ProductChecks.isProductPrefixA()) {
            googleKey = AppEnvironment.registry.getString("landmarks.creator.auto_routing.services.google.key.aq",
                "YOUR_GOOGLE_API_KEY_AQ");
        } else {
            googleKey = AppEnvironment.registry.getString("landmarks.creator.auto_routing.services.google.key.om",
                "YOUR_GOOGLE_API_KEY_OM");
        }

        graphhopperKey = AppEnvironment.registry.getString("landmarks.creator.auto_routing.services.graphhopper.key",
            "YOUR_GRAPHHOPPER_API_KEY");
    }

    public AutoRoutingService(PrefStore settings) {
        super(settings);

        PrefStore tempSettings = new PrefStore();

        // Registry priorities default to 50, 51 and 52 for OSRM, Google and GraphHopper, and the
        // list determines the order in which route visits them.
        services = new SortedList();
        services.addEntry(new OsrmRoutingService(tempSettings),
            AppEnvironment.registry.getInt("landmarks.creator.auto_routing.services.osrm.auto_priority", 50));

        services.addEntry(new GoogleRoutingService(tempSettings),
            AppEnvironment.registry.getInt("landmarks.creator.auto_routing.services.google.auto_priority", 51));

        services.addEntry(new GraphHopperRoutingService(tempSettings),
            AppEnvironment.registry.getInt("landmarks.creator.auto_routing.services.graphhopper.auto_priority", 52));
    }

    @Override
    public String getCode() {
        return "AUTO";
    }

    @Override
    public String getName() {
        return ResourceStrings.getString(StringResourceIds.geolocation_source_auto_title);
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public int[] getSupportedMethods() {
        // Its first entry, 10, becomes the default method in RoutingServiceBase when no method is
        // stored.
        return new int[] {
            10,
            30,
            20
        };
    }

    /**
     * A linear scan of the service's supported codes; an empty array yields false.
     */
    private boolean supports(RoutingService service, int method) {
        boolean result = false;

        int[] methods = service.getSupportedMethods();
        for (int m : methods){
            if (method == m) {
                result = true;
                break;
            }
        }

        return result;
    }

    @Override
    public CategorySegmentData route(GeoPoint point1, GeoPoint point2) throws IOException {
        for (SortedEntry entry : (Iterable<SortedEntry>) services) {
            RoutingService service = (RoutingService)entry.getValue();
            // Services lacking this method are skipped. For example, with method 20, OSRM supports
            // only 10 and is never asked.
            if (supports(service, method)) {
                try {
                    service.setMethod(method);

                    // set the built-in key
                    if (service instanceof ApiKeyRoutingService) {
                        ApiKeyRoutingService serviceWithKey = (ApiKeyRoutingService)service;
                        if (serviceWithKey instanceof GoogleRoutingService) {
                            serviceWithKey.setKey(googleKey);
                        } else if (serviceWithKey instanceof GraphHopperRoutingService) {
                            serviceWithKey.setKey(graphhopperKey);
                        }
                    }

                    AppLog.logValue(this, "trying '" + RoutingServices.getMethodName(service.getMethod()) + "' auto-routing using service '" + service.getName() + "'...");

                    // A null result, or one without points, counts as a failure and the loop moves
                    // on.
                    CategorySegmentData result = service.route(point1, point2);
                    if (result != null && result.hasPoints()) {
                        return result;
                    }

                    AppLog.logSilentConcern(this, "doAutoRouting", "got no locations!");
                } catch (Throwable e) {
                    AppLog.logSilentConcern(this, "doAutoRouting", "got error: " + AppLog.describe(e));
                }
            }
        }

        // Also reached when no service supports the method.
        throw new IOException("all services failed!");
    }
}
