/*
 * Shows the distance to the current target in a location field cell. When the auto-selector is a
 * ProfileTargetHost, the distance comes from the progress handler's remaining statistics.
 * Otherwise it is the direct distance from the current point to the target. formatValue turns the
 * distance into text, and subclasses can override it to show something else.
 */
package app.landmarks;

public class DistanceField extends LocationLayoutField {
	
	/**
	 * The four characters are packed into one int that serves as this field's id.
	 */
	public static final int viewId = StringUtils.packChars("TDST");
	
	/**
	 * Both labels join a resource string with the distance and speed units, wrapped in small HTML
	 * markup, and render it through Compat.fromHtml.
	 */
	public static CharSequence getLengthLabel() {
		
		return Compat.fromHtml(
			ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_length) + " " +
			"<small>(" + AppEnvironment.session.getFormatter().getDistanceUnit() + ", " + AppEnvironment.session.getFormatter().getSpeedUnit() + ")" + "</small>"
		);
		
	}
	
	public static CharSequence getDistanceLabel() {
		
		return Compat.fromHtml(
			ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_distance) + " " +
			"<small>(" + AppEnvironment.session.getFormatter().getDistanceUnit() + ", " + AppEnvironment.session.getFormatter().getSpeedUnit() + ")" + "</small>"
		);
		
	}

	public DistanceField(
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
		
		// With no target the field is cleared; a null result from computeValue also clears it.
		if (to != null) {
			
			String value = computeValue(from, to);
			if (value != null) {
				fieldView.setText(value);
			} else {
				fieldView.clearValues();
			}
			
		} else {
			fieldView.clearValues();
		}
		
	}
	
	private String computeValue(AltitudePoint from, AltitudePoint to) {
		
		// When there are no remaining stats yet, null is returned, so the caller clears the field
		// instead of showing a stale value.
		if (preferences.getAutoSelector() instanceof ProfileTargetHost) {
		
			FilterResult stats = progressHandler.getRemainingStats();
			return stats != null ? formatValue(stats.getDistance()) : null;

		} else {
			return formatValue(from.distanceTo(to));
		}
		
	}
	
	/**
	 * The distance is formatted in the session's distance unit; EteField overrides this to show a
	 * time instead.
	 */
	protected String formatValue(double value) {
		return AppEnvironment.session.getFormatter().formatDistance(value);
	}
	
}
