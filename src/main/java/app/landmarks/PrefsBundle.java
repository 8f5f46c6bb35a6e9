package app.landmarks;

/**
 * Preference store for application options.
 * 
 */
public class PrefsBundle extends PrefStore {

}
