/*
 * Holds the landmark painter's display settings, loading them from a PrefStore and applying single
 * changed keys. The chosen paint size sets one factor, from which the point, label, icon, path and
 * outline sizes are all derived. The constructor sets flags and colours but leaves every size at 0
 * until setPaintSize runs, which loadSettings always does. Only the labels flag and the shared
 * target statistics are saved back.
 */
package app.landmarks;

public class LandmarkPainterSettings
{
    /**
     * Static, so every settings instance loads into and saves from the same statistics.
     */
    public static final StatsPreferences targetInfo = new StatsPreferences();
    
    private boolean preprocess;

	private boolean showLabels;
    private boolean paintBorders;
    private boolean paintShadow;
    private boolean paintTargetBounds;
    private int defaultDisplayColor;
    private int targetColor;
    /**
     * Paint size level 1 to 5. The constructor sets 3 without running setPaintSize.
     */
    private int paintSize;
    private float sizeFactor = 0;
    private float pointSize = 0;
    private float labelSize = 0;
    private float iconSize = 0;
    private float pathSize = 0;
    private float outlineSize = 0;
	
	/**
	 * Registry multipliers are read once at class load and applied in setPaintSize.
	 */
	public static final float labelsFactor = AppEnvironment.registry.getFloat("landmarks.painter.labels_factor", 1.0F);
	public static final float iconsFactor = AppEnvironment.registry.getFloat("landmarks.painter.icons_factor", 1.0F);
	public static final float pathsFactor = AppEnvironment.registry.getFloat("landmarks.painter.paths_factor", 1.0F);
	public static final float outlinesFactor = AppEnvironment.registry.getFloat("landmarks.painter.outlines_factor", 1.0F);
	public static final float pointsFactor = AppEnvironment.registry.getFloat("landmarks.painter.points_factor", 1.0F);
	
	public LandmarkPainterSettings()
	{
		this.preprocess = true;
		this.showLabels = true;
		this.paintBorders = true;
		this.paintShadow = true;
		this.paintTargetBounds = true;
		this.defaultDisplayColor = LandmarkPainter.primaryColor;
		this.targetColor = LandmarkPainter.secondaryColor;
		
		this.paintSize = 3;
	}
	
	public boolean isPreprocess() {
		return this.preprocess;
	}
	
	public boolean isShowLabels() {
		return this.showLabels;
	}
	
	public void setShowLabels(final boolean value) {
		this.showLabels = value;
	}
	
	public boolean isPaintBorders() {
		return this.paintBorders;
	}
	
	public boolean isPaintShadow() {
		return this.paintShadow;
	}
	
	public boolean isPaintTargetBounds() {
		return this.paintTargetBounds;
	}
	
	public int getDefaultDisplayColor() {
		return this.defaultDisplayColor;
	}
	
	public int getTargetColor() {
		return this.targetColor;
	}
	
	private void setPaintSize(final int value)
	{
		this.paintSize = value;
		// Levels map to factors 1→0.6, 2→0.8, 4→1.2 and 5→1.5. Level 3 and any other value give
		// 1.0.
		switch (value)
		{
			case 1:
				this.sizeFactor = 0.6f;
				break;
			case 2:
				this.sizeFactor = 0.8f;
				break;
			case 4:
				this.sizeFactor = 1.2f;
				break;
			case 5:
				this.sizeFactor = 1.5f;
				break;
			case 3:
			default:
				this.sizeFactor = 1.0f;
				break;
		}
		
		this.pointSize = this.sizeFactor * 5 * pointsFactor;
		this.labelSize = this.sizeFactor * 11.25f * labelsFactor;
		this.iconSize = this.sizeFactor * 24 * iconsFactor;
		this.pathSize = this.sizeFactor * 4 * pathsFactor;
		// Outline grows with the square of the factor. At level 4 with factors of 1, point is 6,
		// label 13.5, icon 28.8, path 4.8, and outline 1.2 × 1.2 × 1.25 = 1.8.
		this.outlineSize = this.sizeFactor * sizeFactor * 1.25f * outlinesFactor;
	}
	
	public float getSizeFactor() {
		return this.sizeFactor;
	}
	
	public float getPointSize() {
		return this.pointSize;
	}
	
	public float getLabelSize() {
		return this.labelSize;
	}
	
	public float getIconSize() {
		return this.iconSize;
	}
	
	public float getPathSize() {
		return this.pathSize;
	}
	
	public float getOutlineSize() {
		return this.outlineSize;
	}

	/**
	 * Returns true only when a watched value actually changed. The preprocessing flag updates
	 * without asking for a reload, and the labels flag is not handled here.
	 */
	public boolean applyChangedSetting(final PrefStore prefs, final String key)
	{
		boolean need_reload = false;
		if (IntParser.equalsOrNull(key, "Lds_Paint_Borders")) {
			final boolean value = prefs.getBoolean("Lds_Paint_Borders", this.paintBorders);
			if (value != this.paintBorders) {
				this.paintBorders = value;
				need_reload = true;
			}
		}
		if (IntParser.equalsOrNull(key, "Lds_Def_Disp_Col")) {
			final int value = prefs.getInt("Lds_Def_Disp_Col", this.defaultDisplayColor);
			if (value != this.defaultDisplayColor) {
				this.defaultDisplayColor = value;
				need_reload = true;
			}
		}
		if (IntParser.equalsOrNull(key, "Lds_Target_Col")) {
			final int value = prefs.getInt("Lds_Target_Col", this.targetColor);
			if (value != this.targetColor) {
				this.targetColor = value;
				need_reload = true;
			}
		}
		if (IntParser.equalsOrNull(key, "Lds_Paint_Shadow")) {
			final boolean value = prefs.getBoolean("Lds_Paint_Shadow", this.paintShadow);
			if (value != this.paintShadow) {
				this.paintShadow = value;
				need_reload = true;
			}
		}
		if (IntParser.equalsOrNull(key, "Lds_Paint_TBounds")) {
			final boolean value = prefs.getBoolean("Lds_Paint_TBounds", this.paintTargetBounds);
			if (value != this.paintTargetBounds) {
				this.paintTargetBounds = value;
				need_reload = true;
			}
		}
		if (IntParser.equalsOrNull(key, "Lds_Paint_Size")) {
			final int paintSize = IntParser.parseInt(prefs.getStringOr("Lds_Paint_Size", null));
			// The level is compared as a parsed int, so an unchanged level skips recomputing the
			// sizes.
			if (paintSize != this.paintSize) {
				this.setPaintSize(paintSize);
				need_reload = true;
			}
		}
		if (IntParser.equalsOrNull(key, "Lds_Prepro")) {
			this.preprocess = prefs.getBoolean("Lds_Prepro", this.preprocess);
		}
		return need_reload;
	}
	
	public void loadSettings(final PrefStore prefs)
	{
		this.paintBorders = prefs.getBoolean("Lds_Paint_Borders", this.paintBorders);
		this.paintShadow = prefs.getBoolean("Lds_Paint_Shadow", this.paintShadow);
		this.paintTargetBounds = prefs.getBoolean("Lds_Paint_TBounds", this.paintTargetBounds);
		this.defaultDisplayColor = prefs.getInt("Lds_Def_Disp_Col", this.defaultDisplayColor);
		this.targetColor = prefs.getInt("Lds_Target_Col", this.targetColor);

		this.preprocess = prefs.getBoolean("Lds_Prepro", this.preprocess);
		
		// Always recomputes sizes, even when the level is unchanged.
		this.setPaintSize(IntParser.parseInt(prefs.getStringOr("Lds_Paint_Size", null)));
		
		this.showLabels = prefs.getBoolean("Lds_Lbl", this.showLabels);
		
		LandmarkPainterSettings.targetInfo.loadStats(prefs);
	}
	
	public void saveSettings(final PrefStore prefs)
	{
		// Only the labels flag and the shared statistics are persisted. The other settings are
		// only ever read.
		prefs.putBoolean("Lds_Lbl", this.showLabels);
		LandmarkPainterSettings.targetInfo.saveStats(prefs);
	}
	
}
