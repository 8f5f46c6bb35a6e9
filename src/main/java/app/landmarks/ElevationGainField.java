/*
 * Shows the elevation still to climb towards the target. It uses the remaining gain from the
 * progress handler when the auto-selector is a ProfileTargetHost. Otherwise it uses the altitude
 * difference between the current point and the target, and only when both points have an altitude.
 */
package app.landmarks;

public class ElevationGainField extends LocationLayoutField {
	
	public static final int viewId = StringUtils.packChars("TGAI");
	
	/**
	 * Returns the header label, which is the gain name followed by the altitude unit in small HTML
	 * text.
	 */
	public static CharSequence onLocationChanged() {
		
		return Compat.fromHtml(
			ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_elevations_gain) + " " +
			"<small>(" + AppEnvironment.session.getFormatter().getAltitudeUnit() + ")" + "</small>"
		);
		
	}

	public ElevationGainField(
		UiContext uiContext, FieldGridLayout gridLayout, int[] args, LandmarksPlugin plugin, GeolocationManager geolocation
	) {
		super(uiContext, gridLayout, args, plugin, geolocation);
		
		fieldView.setTitle_UIT(StringResourceIds.landmarks_explorer_name_target);
		
	}
	
	@Override
	public int getId() {
		return viewId;
	}

	@Override
	protected void showValues(AltitudePoint from, AltitudePoint to) {
		
		String value = null;
		
		if (to != null) {
			
			if (preferences.getAutoSelector() instanceof ProfileTargetHost) {
				
				FilterResult stats = progressHandler.getRemainingStats();
				if (stats != null) {
					value = AppEnvironment.session.getFormatter().formatAltitude(stats.getGain());
				}
			
			} else if (from.hasAltitude() && to.hasAltitude()) {
				
				// The difference is signed: going from 1200 to 1000 gives -200, and this is still
				// passed to formatAltitude.
				double altitude = to.getAltitude() - from.getAltitude();
				value = AppEnvironment.session.getFormatter().formatAltitude(altitude);
				
			}

			// The field is cleared when neither source produced a value, for example when an
			// altitude is missing.
			if (value != null) {
				fieldView.setText(value);
			} else {
				fieldView.clearValues();
			}
			
		} else {
			fieldView.clearValues();
		}
		
	}

}
