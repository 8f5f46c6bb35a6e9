/*
 * Adds a per-service API key on top of RoutingServiceBase. The constructor reads the key from
 * settings under "Ldk_Rtg_K_" plus getCode(), and setKey writes it back to the same entry. An
 * empty string is held in memory as null.
 */
package app.landmarks;

public abstract class ApiKeyRoutingServiceBase extends RoutingServiceBase implements ApiKeyRoutingService {

    /** Selected key */
    protected String key = null;

    public ApiKeyRoutingServiceBase(PrefStore settings) {
        super(settings);

        key = StringUtils.emptyToNull(settings.getStringOr(keySettingKey(), (String) null));
    }

    private String keySettingKey() {
        return "Ldk_Rtg_K_" + getCode();
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void setKey(String key) {
        this.key = StringUtils.emptyToNull(key);
        this.settings.putString(keySettingKey(), key);
    }
}
