/*
 * Task that, when run, imports one track file through its owner's owner and turns any failure into
 * user feedback.
 */
package app.landmarks;

import java.io.File;

class FileOperationTask extends SafeTask {
	final LdkArchiveCopyTask owner;
	private final File file;
	
	FileOperationTask(LdkArchiveCopyTask owner_, Object stateContainer_, File file_) {
		super(stateContainer_);
		this.owner = owner_;
		this.file = file_;
	}

	@Override
	public void runTask() {
		try {
			owner.owner.importTrackFile(file);
		}
		catch (Throwable ex) {
			// show error to user
			if (!ErrorHandler.handleError(owner.owner.activity.getContext(), ex)) {
				Dialogs.showOkMessageDialog(
					owner.owner.activity.getContext(), 
					(CharSequence)ResourceStrings.getString(StringResourceIds.core_toolkit_error_intent_input_s), 
					(CharSequence)null,
					(CharSequence)AppLog.describe(ex));
			}
		}
	}
}
