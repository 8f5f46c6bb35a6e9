/*
 * Shows gain and loss towards the target together, with the gain as the main text and the loss in
 * the units slot. The two come either from the profile's remaining statistics or from the altitude
 * difference between the current point and the target. In the second case only one of them is
 * non-zero.
 */
package app.landmarks;

public class ElevationGainLossField extends LocationLayoutField {
	
	public static final int viewId = StringUtils.packChars("TGAL");
	
	public static CharSequence onLocationChanged() {
		
		return Compat.fromHtml(
			ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_elevations_gain) + "/" +
			ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_elevations_loss) + " " +
			"<small>(" + AppEnvironment.session.getFormatter().getAltitudeUnit() + ")" + "</small>"
		);
		
	}

	public ElevationGainLossField(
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
		
		// units is set in every branch that sets value, so it is never read while null.
		String value = null, units = null;
		
		if (to != null) {
			
			if (preferences.getAutoSelector() instanceof ProfileTargetHost) {
				
				FilterResult stats = progressHandler.getRemainingStats();
				if (stats != null) {
					value = AppEnvironment.session.getFormatter().formatAltitude(stats.getGain());
					units = AppEnvironment.session.getFormatter().formatAltitudeDelta(stats.getLoss());
				}
			
			} else if (from.hasAltitude() && to.hasAltitude()) {
				
				double altitude = to.getAltitude() - from.getAltitude();
				// A rise counts as gain and a drop as loss. For example, -150 shows a gain of 0
				// and a loss delta of -150, and +80 shows a gain of 80 and a loss of 0.
				if (altitude >= 0) {
					value = AppEnvironment.session.getFormatter().formatAltitude(altitude);
					units = AppEnvironment.session.getFormatter().formatAltitudeDelta(0);
				} else {
					value = AppEnvironment.session.getFormatter().formatAltitude(0);
					units = AppEnvironment.session.getFormatter().formatAltitudeDelta(altitude);
				}
				
			}

			if (value != null) {
				// Spaces are replaced with narrow no-break spaces (U+202F) so that a number and
				// its unit are not split across lines.
				fieldView.setDataText_UIT(StringUtils.replaceText(value, " ", "\u202f"));
				fieldView.setUnits_UIT(StringUtils.replaceText(units, " ", "\u202f"));
			} else {
				fieldView.clearValues();
			}
			
		} else {
			fieldView.clearValues();
		}
		
	}

}
