/*
 * Progress action that FileImportHandler2.importLdkArchive runs in a ProgressDialog. It copies an
 * archive into the import folder under a free name, then registers a FileOperationTask for the
 * copy as a completion listener. Any failure goes to ErrorHandler or to a dialog.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class LdkArchiveCopyTask implements ProgressAction {

	/** Source to copy.
	 */
	private final StorageFile item;

	final FileImportHandler2 owner;
    
    LdkArchiveCopyTask(final FileImportHandler2 owner, final StorageFile item) {
		this.owner = owner;
		this.item = item;
    }
    
    /** Copies the archive into the import folder.
     */
    @Override
    public void execute(ProgressDialog scheduler) {
		try {
			final String basePath = owner.settings.getImportFolder().getNormalizedPath();
			// ".ldk" is appended unless the name already ends with it in any case, so "trip"
			// becomes "trip.ldk" and "Trip.LDK" is kept.
			final File file = FileUtil2.uniqueFile(FileUtil2
					.lastExistingCopy(StringUtils.endsWithIgnoreCase(this.item.getName(), ".ldk") ? resolveInFolder(basePath, this.item.getName())
							: resolveInFolder(basePath, this.item.getName() + ".ldk")));
			final InputStream in = this.item.openInput();
			final OutputStream out;
			try {
				out = FileUtil2.openOutputBuffered(file);
			} catch (Throwable e) {
				// Closes the input when the output cannot be opened, since nothing else would.
				in.close();
				throw e;
			}
			FileUtil2.copyStream(in, out, true);
			scheduler.addCompletionListener(new FileOperationTask(this, this, file));
		} catch (Throwable t) {
	        if (!ErrorHandler.handleError(owner.activity.getContext(), t)) {
	        	Dialogs.showOkMessageDialog(owner.activity.getContext(), ResourceStrings.getString(StringIds.core_toolkit_error_intent_input_s), null, AppLog.describe(t));
	        }
		}
    }

    private static File resolveInFolder(final String basePath, final String name) throws IOException {
		final File file = new File(basePath + name);
		final String base = new File(basePath).getCanonicalPath();
		final String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		// The canonical path must start with the base plus a separator: with base "/import/", the
		// name "../x.ldk" resolves outside and throws, and the separator keeps "/import2" from
		// matching.
		if (!file.getCanonicalPath().startsWith(prefix)) {
			throw new IOException("Invalid file name: " + name);
		}
		return file;
    }


}
