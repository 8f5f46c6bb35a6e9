/*
 * On click, asks the LandmarkActions2 to rename the file item, passing an OverlayRequest built
 * from the explorer; DetailsBuilder3.addRenamableSection creates it.
 */
package app.landmarks;

class RenameClickListener implements ClickListener { final DetailsBuilder3 owner;
	private final LandmarkActions2 listener;
	private final Explorer explorer;
	private final FileData item;
	RenameClickListener(DetailsBuilder3 _this,LandmarkActions2 listener,Explorer explorer,FileData item) { owner = _this;
		
		this.listener = listener;
		this.explorer = explorer;
		this.item = item;
	}
	@Override
	public void onClick_UIT(Object sender,int action) { 
		listener.renameLandmarkFile(OverlayRequest.ofSource(explorer),item);
	}
}
