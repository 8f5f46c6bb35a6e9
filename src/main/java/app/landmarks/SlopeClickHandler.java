package app.landmarks;

class SlopeClickHandler implements ClickListener {
	final SlopeItem owner;

	SlopeClickHandler(final SlopeItem owner) {
		this.owner = owner;
	}
	
	/**
	 * Every click starts a slope, whatever the code. A CoreException is logged.
	 */
	@Override
	public void onClick_UIT(Object sender, int code) {
		try {
			this.owner.createSlope();
		}
		catch (CoreException e) {
			AppLog.logSilentException(this, e, "onClick_UIT");
		}
	}
}
