/*
 * Stores the selected routing method for concrete services and persists it in the given settings
 * under "Ldk_Rtg_M_" plus getCode().
 */
package app.landmarks;

public abstract class RoutingServiceBase implements RoutingService {

    /** Routing service setting storage */
    protected final PrefStore settings;

    /** Selected method */
    protected int method = getSupportedMethods()[0];

    public RoutingServiceBase(PrefStore settings) {
        this.settings = settings;

        // method already holds the first supported code, e.g. 10 for {10, 30, 20}, and a stored
        // value replaces it. Both getSupportedMethods and getCode run during construction.
        method = this.settings.getInt(methodSettingKey(), method);
    }

    private String methodSettingKey() {
        return "Ldk_Rtg_M_" + getCode();
    }

    @Override
    public int getMethod() {
        return method;
    }

    @Override
    public void setMethod(int method) {
        this.method = method;
        this.settings.putInt(methodSettingKey(), method);
    }
}
