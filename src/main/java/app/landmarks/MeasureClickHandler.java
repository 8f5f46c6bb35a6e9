package app.landmarks;

class MeasureClickHandler implements ClickListener {
	final MeasureItem owner;

	MeasureClickHandler(final MeasureItem owner) {
		this.owner = owner;
	}
	
	/**
	 * Every click starts a measure, whatever the code. A CoreException is logged.
	 */
	@Override
	public void onClick_UIT(Object sender, int code) {
		try {
			this.owner.createMeasure();
		}
		catch (CoreException e) {
			AppLog.logSilentException(this, e, "onClick_UIT");
		}
	}
}
