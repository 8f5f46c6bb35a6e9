/*
 * Shows the elevation loss towards the target. It uses the remaining loss from the profile
 * statistics when the auto-selector is a ProfileTargetHost. Otherwise it uses the altitude
 * difference between the current point and the target, and only when both points have an altitude.
 */
package app.landmarks;

public class ElevationLossField extends LocationLayoutField {
	
	public static final int viewId = StringUtils.packChars("TLOS");
	
	public static CharSequence onLocationChanged() {
		
		return Compat.fromHtml(
			ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_elevations_loss) + " " +
			"<small>(" + AppEnvironment.session.getFormatter().getAltitudeUnit()+")" + "</small>"
		);
		
	}

	public ElevationLossField(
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
					value = AppEnvironment.session.getFormatter().formatAltitudeDelta(stats.getLoss());
				}
			
			} else if (from.hasAltitude() && to.hasAltitude()) {
				
				double altitude = to.getAltitude() - from.getAltitude();
				// The whole signed difference goes to formatAltitudeDelta, so a rise shows up here
				// as a positive delta rather than a loss of zero.
				value = AppEnvironment.session.getFormatter().formatAltitudeDelta(altitude);
				
			}
			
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
