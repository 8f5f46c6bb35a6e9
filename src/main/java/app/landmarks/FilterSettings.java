/*
 * Typed accessors over preference keys, each getter falling back to a default when its key is
 * unset. Integer settings are stored through putLong and cast back to int, and float settings
 * through putDouble. DEFAULT is one shared instance that yields these defaults unless something
 * writes to it.
 */
package app.landmarks;

public class FilterSettings extends PrefStore {
	
	public static final FilterSettings DEFAULT = new FilterSettings();
	
	/**
	 * No setter here writes "flat-threshold", so this yields 5 unless the key is stored by other
	 * code.
	 */
	public float getFlatThreshold() {
		return (float) getDouble("flat-threshold", 5);
	}
	
	public void setUserWeight(int userWeight) {
		putLong("user-weight", userWeight);
	}
	
	public int getUserWeight() {
		return (int) getLong("user-weight", 75);
	}
	
	public void setBreaksThreshold(int breaksThreshold) {
		putLong("breaks-threshold", breaksThreshold);
	}
	
	public int getBreaksThreshold() {
		return (int) getLong("breaks-threshold", 2);
	}
	
	/**
	 * @param movingThreshold set in km/h; {@link #getMovingThresholdMs()} returns it in m/s.
	 */
	public void setMovingThreshold(float movingThreshold) {
		putDouble("moving-threshold", movingThreshold);
	}
	
	public float getMovingThreshold() {
		return (float) getDouble("moving-threshold", 0.75);
	}
	
	public float getMovingThresholdMs() {
		// Divides the stored km/h value by 3.6: the default 0.75 km/h gives about 0.208 m/s.
		return (float) (getDouble("moving-threshold", 0.75)*0.2777777777777778);
	}
	
	public void setElevationThreshold(float elevationThreshold) {
		putDouble("elevation-threshold", elevationThreshold);
	}
	
	public float getElevationThreshold() {
		// The cast keeps the fraction: 6.7 is returned as 6.7.
		return (float) getDouble("elevation-threshold", 6.0);
	}
	
	public void setNrType(int nrType) {
		putLong("nr-type", nrType);
	}
	
	public int getNrType() {
		return (int) getLong("nr-type", 3);
	}
	
	public void setUseBaroEle(boolean useBaroEle) {
		putBoolean("use-baro-ele", useBaroEle);
	}
	
	public boolean isUseBaroEle() {
		return getBoolean("use-baro-ele", true);
	}
	
	/**
	 * Both preprocess keys are written together, so a caller cannot change the type without also
	 * supplying the pass count.
	 */
	public void setPreprocess(int preprocessType, int preprocessMaxPasses) {
		putLong("preprocess-type", preprocessType);
		putLong("preprocess-max-passes", preprocessMaxPasses);
	}
	
	public int getPreprocessType() {
		return (int) getLong("preprocess-type", 2);
	}
	
	public int getPreprocessMaxPasses() {
		return (int) getLong("preprocess-max-passes", 10);
	}
	
	public void setPostprocess(int postprocessSpeedMaxPasses, int postprocessEpMaxPasses) {
		putLong("postprocess-speed-max-passes", postprocessSpeedMaxPasses);
		putLong("postprocess-ep-max-passes", postprocessEpMaxPasses);
	}
	
	public int getPostprocessSpeedMaxPasses() {
		return (int) getLong("postprocess-speed-max-passes", 10);
	}
	
	public int getPostprocessEpMaxPasses() {
		return (int) getLong("postprocess-ep-max-passes", 10);
	}
	
	public void setIncSegGaps(boolean incSegGaps) {
		putBoolean("inc-seg-gaps", incSegGaps);
	}
	
	/**
	 * Defaults to true, which makes SegmentFilters compute statistics over the whole track without
	 * splitting it by segment.
	 */
	public boolean isIncSegGaps() {
		return getBoolean("inc-seg-gaps", true);
	}
}
