/*
 * Remembers the last DisplayConfig that MapView applied, so the layout orientation is rebuilt only
 * when the config changes.
 */
package app.landmarks;

class DisplayConfigTracker {
	private int mode=0;
	private float widthRatio=0f;
	private float heightRatio=0f;
	
	public void update(DisplayConfig config) {
		mode=config.mode;
		widthRatio=config.widthRatio;
		heightRatio=config.heightRatio;
	}
	
	public void reset() {
		// Only mode is cleared; no factory in DisplayConfig produces mode 0, so the next isChanged
		// returns true.
		mode=0;
	}
	
	public boolean isChanged(DisplayConfig config) {
		return (mode!=config.mode)||(widthRatio!=config.widthRatio)||(heightRatio!=config.heightRatio);
	}
}
