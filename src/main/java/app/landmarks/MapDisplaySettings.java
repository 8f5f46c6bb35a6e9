package app.landmarks;

/**
 * Defaults: scale value and scale bar shown, map name hidden. They stay in effect when preference
 * keys are missing.
 */
public class MapDisplaySettings
{
	private boolean showScaleValue = true;
	private boolean showScaleBar = true;
	private boolean showName = false;


	/**
	 * Is scale value displayed
	 * @return true, if scale value is being displayed
	 */
	public boolean isShowScaleValue()
	{
		return showScaleValue;
	}


	/**
	 * Show scale value
	 * @param value true, show the scale value
	 */
	public void setShowScaleValue( boolean value )
	{
		this.showScaleValue = value;
	}


	/**
	 * Is distances scale displayed
	 * @return true, if scale bar is being displayed
	 */
	public boolean isShowScaleBar()
	{
		return showScaleBar;
	}


	/**
	 * Show distances scale
	 * @param value true, show the scale bar
	 */
	public void setShowScaleBar( boolean value )
	{
		this.showScaleBar = value;
	}


	/**
	 * Is map name displayed
	 * @return true, if map name is being displayed
	 */
	public boolean isShowName()
	{
		return showName;
	}


	/**
	 * Show map name
	 * @param value true, show the map name
	 */
	public void setShowName( boolean value )
	{
		this.showName = value;
	}


	public void load(PrefStore registry)
	{
		// The current field values are the fallbacks, so a missing key leaves that flag unchanged.
		this.showName = registry.getBoolean("Maps_Disp_Nme", showName);
		this.showScaleValue = registry.getBoolean("Maps_Disp_Scl", showScaleValue);
		this.showScaleBar = registry.getBoolean("Maps_Disp_Scb", showScaleBar);
	}


	public void save(PrefStore registry)
	{
		// Keys must match those in load(); renaming one loses the stored value.
		registry.putBoolean("Maps_Disp_Nme", this.showName);
		registry.putBoolean("Maps_Disp_Scl", this.showScaleValue);
		registry.putBoolean("Maps_Disp_Scb", this.showScaleBar);
	}
}
