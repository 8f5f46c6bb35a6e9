/*
 * Holds the orientation preferences in memory with their defaults and maps them to and from a
 * PrefStore. load reads each value with the current field as fallback, finds the reference north
 * model through the current or the legacy key, and reads the head type. save writes the values
 * back, except the head type, which this class only reads.
 */
package app.landmarks;

public class OrientationSettings
{
    private boolean rotationEnabled = true;
    private boolean compassOn = false;
    private boolean infoShown = true;
    private GeoModel referenceNorth = GeoModels.defaultModel();
    /**
     * Defaults: compass type 1 and head type 2.
     */
    private int compassType = 1;
    private int headType = 2;
    
    
    public boolean isRotationEnabled()
    {
        return rotationEnabled;
    }
    
    
    public void setRotationEnabled(boolean value)
    {
        rotationEnabled = value;
    }
    
    
    public boolean isCompassOn()
    {
        return compassOn;
    }
    
    
    public void setCompassOn(boolean value)
    {
        compassOn = value;
    }
    
    
    public boolean isInfoShown()
    {
        return infoShown;
    }
    
    
    public void setInfoShown(boolean value)
    {
        infoShown = value;
    }
    
    
    public GeoModel getReferenceNorth()
    {
        return referenceNorth;
    }
    
    
    public void setReferenceNorth(GeoModel value)
    {
        referenceNorth = value;
    }
    
    
    public int getCompassType()
    {
        return compassType;
    }
    
    
    public void setCompassType(int value)
    {
        compassType = value;
    }
    
    
    public int getHeadType()
    {
        return headType;
    }
    
    
    private GeoModel readReferenceNorth(PrefStore prefs)
    {
        GeoModel model = null;
        
        /* Read full reference model value */
        String value = prefs.getStringOr("Ori_Ref_North", null);
        // The stored name is looked up first; an unknown name gives no model and falls through to
        // the legacy key.
        if(value != null) {
            model = GeoModels.findModel(value, false);
        }
        
        /* Read legacy reference model value */
        if(model == null && prefs.hasKey("Ori_Comp_Decl")) {
            // Legacy boolean key, consulted only when the newer key gave no model: true selects
            // the model named "T", false the one named "M".
            if(prefs.getBoolean("Ori_Comp_Decl", true)) {
                model = GeoModels.findModel("T", false);
            }
            else {
                model = GeoModels.findModel("M", false);
            }
        }
        
        /* Ensure first model */
        if(model == null) {
            // Falls back to the default so the result is never null.
            model = GeoModels.defaultModel();
        }
        return model;
    }
    
    
    public void load(PrefStore settings)
    {
        compassOn = settings.getBoolean("Ori_Compass", compassOn);
        rotationEnabled = settings.getBoolean("Ori_Rot", rotationEnabled);
        infoShown = settings.getBoolean("Ori_Info", infoShown);
        compassType = settings.getInt("Ori_Comp_Type", compassType);
        referenceNorth = readReferenceNorth(settings);
        // A null key is passed so that the head type is read along with the other values, as far
        // as the key check accepts null.
        updateHeadType(settings, null);
    }
    
    
    public void save(PrefStore settings)
    {
        settings.putBoolean("Ori_Compass", compassOn);
        settings.putBoolean("Ori_Rot", rotationEnabled);
        settings.putBoolean("Ori_Info", infoShown);
        settings.putInt("Ori_Comp_Type", compassType);
        // A null reference north removes the stored name, so the next load goes through the legacy
        // key or the default.
        if(referenceNorth != null) {
            settings.putString("Ori_Ref_North", referenceNorth.getName());
        }
        else {
            settings.remove("Ori_Ref_North");
        }
    }
    
    
    public boolean updateHeadType(PrefStore settings, String key)
    {
        boolean changed = false;
        // Re-reads the head type only for the head type key; any other key leaves it untouched and
        // returns false. The value is stored as a string, and a missing or unparseable string
        // keeps the current head type.
        if(IntParser.equalsOrNull(key, "Ori_Head_Type"))
        {
            headType = IntParser.parseIntOrDefault(settings.getStringOr("Ori_Head_Type", null), headType);
            changed = true;
        }
        return changed;
    }
}
