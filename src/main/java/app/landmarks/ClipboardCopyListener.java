/*
 * Opens a LocationInfoDialog for the stored point, built on the host builder's context, when the
 * coordinates button made in DetailsBuilder3.addLocationDetails is clicked.
 */
package app.landmarks;

class ClipboardCopyListener implements ClickListener { final DetailsBuilder3 owner;
	private final DetailsBuilder2 host;
	private final AltitudePoint location;
	ClipboardCopyListener(DetailsBuilder3 _this,DetailsBuilder2 host,AltitudePoint location) { owner = _this;
		
		
	this.host = host;
	this.location = location;
	}
	@Override
	public void onClick_UIT(Object sender,int action) { 
		LocationInfoDialog dialog = new LocationInfoDialog(host.getContext(),location);
		dialog.show();
	}
}
