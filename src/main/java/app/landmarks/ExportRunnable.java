/*
 * Deferred export step: run writes the whole landmark node to the file with CsvWriter, using the
 * dialog's options. An IOException goes to whoever runs the task.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

class ExportRunnable implements ExportTask {
	final ExportCallback owner;
	private final File file;
	private final ExportOptions options;
	private final LandmarkNode set;

	ExportRunnable(
			ExportCallback owner,
			File file,
			ExportOptions options,
			LandmarkNode set) {
		this.owner = owner;
		this.file = file;
		this.options = options;
		this.set = set;
	}

	@Override
	public void run() throws IOException {
		new CsvWriter(
				file,
				options).write(set);
	}
}
