/*
 * On click, starts the text export for the stored item and callback, using the exporter's
 * DetailsEventHolder.
 */
package app.landmarks;

class TextExportClickListener implements ClickListener { final DetailsTextExporter owner;
	private final UiContext context;
	private final Entity item;
	private final Task callback;
	TextExportClickListener(DetailsTextExporter _this,UiContext context,Entity item,Task callback) { owner = _this;
	
		
		this.context = context;
		this.item = item;
		this.callback = callback;
	}
	@Override
	public void onClick_UIT(Object sender,int action) { 
		owner.exportAsText(context,owner.holder,item,callback);
	}

}
