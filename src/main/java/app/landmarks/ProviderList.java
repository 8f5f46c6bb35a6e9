package app.landmarks;

import java.util.ArrayList;

/**
 * A list of landmark providers (feature loaders).
 */
public class ProviderList {
    /** The list of available feature providers. */
    private final ArrayList providers = new ArrayList();

    /**
     * Returns the number of providers.
     * 
     * @return the number of providers
     */
    public int size() {
        // SearchResultHandler compares this with the error count to detect that every provider
        // failed.
        return providers.size();
    }
    
    /**
     * Adds a new provider of geographic features.
     * 
     * @param provider the provider of geographic features
     */
    public void add(FeatureLoader provider) {
        providers.add(provider);
    }
    
    /**
     * Returns the list of providers.
     * 
     * @return the list of providers
     */
    public Iterable getProviders() {
        // Returns the internal list itself. SearchRunnable iterates it as FeatureLoader, which
        // add() guarantees.
        return providers;
    }
    
}
