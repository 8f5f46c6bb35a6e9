package app.landmarks;

import java.io.File;
import java.io.IOException;

class TextExportTask implements ExportTask { final DetailsTextExporter owner;
	private final Object item;
	private final File file;
	private final DetailsEventHolder host;
	TextExportTask(DetailsTextExporter _this,Object item,File file,DetailsEventHolder host) { owner = _this;
	
		this.item = item;
		this.file = file;
		this.host = host;
	}
	
	@Override
	public void run() throws IOException 
	{
		// The report is handed to the details-displayed event's handlers, as the details view is;
		// finish() is called once they have written it.
		TextReport report = new TextReport(item,file);
	 	EventDispatcher.fireForAction(host.detailsDisplayedEvent,report);
		report.finish();
	}

}
