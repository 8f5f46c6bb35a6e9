/*
 * Shows the estimated time en route. It reuses DistanceField's choice between remaining profile
 * distance and direct distance, but formatValue turns that distance into a time using the current
 * speed.
 */
package app.landmarks;

public class EteField extends DistanceField {
	
	/**
	 * A separate constant is used because the static viewId inherited from DistanceField cannot be
	 * overridden; getId returns this one instead.
	 */
	public static final int viewId2 = StringUtils.packChars("TETT");
	
	public static CharSequence onLocationChanged() {
		
		return Compat.fromHtml(
			ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_ete) + " " +
			"<small>(" + AppEnvironment.session.getFormatter().getTimeUnit() + ")" + "</small>"
		);
		
	}

	public EteField(
		UiContext uiContext, FieldGridLayout gridLayout, int[] args, LandmarksPlugin plugin, GeolocationManager geolocation
	) {
		super(uiContext, gridLayout, args, plugin, geolocation);

		fieldView.setTitle_UIT(StringResourceIds.atk_metadata_statistics_ete);

	}
	
	@Override
	public int getId() {
		return viewId2;
	}

	@Override
	protected String formatValue(double value) {
		
		double speed = currentSpeed();
		// Below this speed threshold null is returned, so DistanceField.showValues clears the
		// field instead of showing a time.
		return speed >= 0.02777777777777778 ? EtaFormat.formatEta(value, speed) : null;
		
	}

}
