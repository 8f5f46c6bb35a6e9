package app.landmarks;

public class GeoPrefs {
	private boolean curLine=true;
	private int curCourse=2;
	private boolean prevLocs=true;
	private boolean autoLock=false;
	private boolean egm96Gps=true;
	private boolean disable=true;
	private boolean dispInfo=true;
	private boolean rotate=false;
	
	/** Gibt an, ob die aktuelle Linie gezeichnet werden soll.
	 * @return true, wenn die aktuelle Linie gezeichnet wird
	 */
	public boolean getCurLine() {
		return curLine;
	}
	
	/** Gibt zurück, wie die Bewegungsrichtung angezeigt wird.
	 * @return Anzeigemodus der Bewegungsrichtung
	 */
	public int getCourse() {
		return curCourse;
	}
	
	/** Gibt an, ob die vorherigen Standorte angezeigt werden.
	 * 
	 * @return true, wenn die vorherigen Standorte angezeigt werden
	 */
	public boolean getPrevLocs() {
		return prevLocs;
	}
	
	/** Gibt an, ob die automatische Sperre aktiviert ist.
	 * 
	 * @return true, wenn die automatische Sperre aktiviert ist
	 */
	public boolean getAutoLock() {
		return autoLock;
	}
	
	/** Gibt an, ob eine Korrektur des GPS-Fixes durchgeführt wird.
	 * 
	 * @return true, wenn der GPS-Fix korrigiert wird
	 */
	public boolean getEgm96Gps() {
		return egm96Gps;
	}
	
	/** Gibt an, ob die Positionsanzeige deaktiviert wird.
	 * 
	 * @return true, wenn die Positionsanzeige deaktiviert wird
	 */
	public boolean getDisable() {
		return disable;
	}
	
	/** Gibt zurück, ob die Positionsinformationen eingeblendet werden. 
	 * 
	 * @return true, wenn die Positionsinformationen eingeblendet werden
	 */
	public boolean getDispInfo() {
		return dispInfo;
	}
	/** Setzt, ob die Positionsinformationen eingeblendet werden. 
	 *
	 */
	public void setDispInfo(boolean dispInfo) {
		this.dispInfo = dispInfo;
	}
	/** Gibt zurück, ob die Karte dreht. 
	 * 
	 * @return true, wenn die Karte dreht
	 */
	public boolean getRotate() {
		return rotate;
	}

	/** Setzt, ob die Karte dreht. 
	 *
	 */
	public void setRotate(boolean rotate) {
		this.rotate = rotate;
	}
	
	/**
	 * Reads every key that loadKey handles (null key), then the two display flags. Each read falls
	 * back to the current field value, so a missing key keeps the default set above.
	 */
	public void readSettings(PrefStore settings) {
		loadKey(settings,null);
		dispInfo=settings.getBoolean("Geo_Disp_Inf", dispInfo);
		rotate=settings.getBoolean("Geo_Rotate", rotate);
		
	}
	
	/**
	 * Only the two display flags are written here; the other fields are only read from the store.
	 */
	public void writeSettings(PrefStore settings) {
		settings.putBoolean("Geo_Disp_Inf", dispInfo);
		settings.putBoolean("Geo_Rotate", rotate);
	}
	
	/** Liest die Einstellung zum Schlüssel key, bei null alle Einstellungen.
	 * 
	 * @return true, wenn Kurs, vorherige Standorte, Linie oder GPS-Korrektur gelesen wurden
	 */
	public boolean loadKey(PrefStore settings, String key) {
		boolean changed = false;
		if (IntParser.equalsOrNull(key,"Geo_Cur_Course")) {
			// The course is stored as a string. If it is missing or cannot be parsed, the current
			// value (initially 2) is kept.
			curCourse=IntParser.parseIntOrDefault(
					settings.getStringOr("Geo_Cur_Course", null), curCourse);
			changed = true;
		}
		if (IntParser.equalsOrNull(key,"Geo_Prev_Locs")) {
			prevLocs=settings.getBoolean("Geo_Prev_Locs", prevLocs);
			changed = true;
		}
		if (IntParser.equalsOrNull(key,"Geo_Cur_Line")) {
			curLine=settings.getBoolean("Geo_Cur_Line", curLine);
			changed = true;
		}
		if (IntParser.equalsOrNull(key,"Geo_Egm96_Gps")) {
			egm96Gps=settings.getBoolean("Geo_Egm96_Gps", egm96Gps);
			changed = true;
		}
		if (IntParser.equalsOrNull(key,"Geo_Auto_Lock")){
			autoLock=settings.getBoolean("Geo_Auto_Lock", autoLock);
		}
		if (IntParser.equalsOrNull(key,"Geo_Disable")) {
			disable=settings.getBoolean("Geo_Disable", disable);
		}
		return changed;
	}

}
