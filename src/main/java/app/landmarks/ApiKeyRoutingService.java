package app.landmarks;

/**
 * Services in this package that implement this throw from route while the key is null.
 */
public interface ApiKeyRoutingService extends RoutingService {

    /**
     * Set the selected key
     */
    void setKey(String key);

    /**
     * Get the key
     */
    String getKey();

    /**
     * Get the service registration URL
     */
    String getRegistrationUrl();
}
