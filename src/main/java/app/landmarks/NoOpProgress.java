/*
 * Progress sink that ignores every update. lookup returns null, isReady is always false, and
 * setRange does nothing. ProgressDialog.createNoOp hands these out.
 */
package app.landmarks;

class NoOpProgress implements ValueStore {
	
	/**
	 * Instance constructor.
	 */
	NoOpProgress() {
		super();
	}

	@Override
	public String lookup(String text) {
		return null;
	}

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
	public void setRange(long maxProgress,long progress) {
	}
	
}
