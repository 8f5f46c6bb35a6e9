package app.landmarks;

/**
 * On click, runs exportImage on the owning action's host builder with the stored callback.
 */
class ImageExportClickListener implements ClickListener { final ImageExportAction owner;
	private final Task callback;
	ImageExportClickListener(ImageExportAction _this,Task callback) { owner = _this;
	
		
		this.callback = callback;
	}
	@Override
	public void onClick_UIT(Object sender,int action) 
	{ 
		owner.exportImage(owner.host,callback);
	}

}
