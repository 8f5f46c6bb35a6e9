package app.landmarks;

import java.io.File;
import java.io.IOException;

/** Opens a file according to its type.
 * @hide
 */
public class FileImportHandler2 {
	
	/** The composition root.
	 */
	final CoreBuilder activity;
	
	/** The plugin context.
	 */
	private final LandmarksPlugin app;
	
	/** The user settings.
	 */
	final OfflineLandmarkSource settings;
	
 	/** The map layer.
     */
    private final LandmarkFeature landmarkProvider;
	
	/** Creates a new instance.
	 * 
	 * @param activity The parent.
	 * @param app The layer parent.
	 * @param settings The user settings.
	 * @param landmarkProvider The map layer parent.
	 */
    public FileImportHandler2(final CoreBuilder activity, final LandmarksPlugin app, final OfflineLandmarkSource settings, final LandmarkFeature landmarkProvider) {
        this.activity = activity;
		this.app = app;
		this.settings = settings;
 		this.landmarkProvider = landmarkProvider;
    }
    
    /** Opens a local file according to its extension.
     * 
     * @param file The file to open.
     * @param ext The file extension.
     * 
     * @return <code>false</code> if the file could not be opened.
     */
    public boolean importFile(File file, String ext) {
        // ext must include the leading dot and is compared ignoring case. False means only an
        // unhandled extension or nothing loaded.
        try {
	    	if (ext.equalsIgnoreCase(".wpt")) {
	        	// Waypoints skip prepare(); every other handled type calls it first.
	        	return importByType(LocalFile.forFile(file), (byte) 101);
	    	} else if (ext.equalsIgnoreCase(".ldk")) {
	        	this.activity.getAppListener().onPageLoaded(this.activity.getContext());
	    		// Here ".ldk" files are opened in place. importFileByName instead copies them into
	    		// the import folder.
	    		return importTrackFile(file);
	    	} else if (ext.equalsIgnoreCase(".trk") || 
					ext.equalsIgnoreCase(".rte") || 
					ext.equalsIgnoreCase(".set") || 
					ext.equalsIgnoreCase(".are")) {
	        	this.activity.getAppListener().onPageLoaded(this.activity.getContext());
	    		return importByType(LocalFile.forFile(file), FormatRegistry.formatFromName(ext));
	    	} else {
	    		return false;
	    	}
		} catch (CoreException e) {
			// Ignore.
			return true;
		} catch (Throwable e) {
	        if (!ErrorHandler.handleError(this.activity.getContext(), e)) {
	        	Dialogs.showOkMessageDialog(activity.getContext(), ResourceStrings.getString(StringIds.core_toolkit_error_intent_input_s), null, AppLog.describe(e));
	        }
	        
			return true;
		}
    }
    
    /** Opens a source file according to its extension.
     * 
     * @param f The file to open.
     * @param ext The file extension.
     * 
     * @return <code>false</code> if the file could not be opened.
     */
    public boolean importFileByName(StorageFile f, String ext) {
        try {
	    	if (ext.equalsIgnoreCase(".wpt")) {
	        	return importByType(f, (byte) 101);
	    	} else if (ext.equalsIgnoreCase(".trk") || 
	    			ext.equalsIgnoreCase(".rte") || 
	    			ext.equalsIgnoreCase(".set") || 
	    			ext.equalsIgnoreCase(".are")) {
	        	this.activity.getAppListener().onPageLoaded(this.activity.getContext());
	    		return importByType(f, FormatRegistry.formatFromName(ext));
	    	} else if (ext.equalsIgnoreCase(".ldk")) {
	        	this.activity.getAppListener().onPageLoaded(this.activity.getContext());
	    		importLdkArchive(f);
	    		return true;
	    	} else {
	    		return false;
	    	}
		} catch (CoreException e) {
			// Ignore.
			return true;
		} catch (Throwable e) {
	        if (!ErrorHandler.handleError(activity.getContext(), e)) {
	        	Dialogs.showOkMessageDialog(activity.getContext(), ResourceStrings.getString(StringIds.core_toolkit_error_intent_input_s), null, AppLog.describe(e));
	        }
	        
			return true;
		}
    }

	/**
	 * The format is detected from the content, not from a name.
	 */
	public boolean importBytes(StorageFile f, byte[] data) {
		try {
			byte type = FormatRegistry.detectFormat(data);
			// 101 is the same code importFile passes for ".wpt", and like there it skips
			// prepare().
			if (type == 101) {
				return importByType(f, type);
			} else if (type == 104 || type == 103
					|| type == 102 || type == 105) {
	        	this.activity.getAppListener().onPageLoaded(this.activity.getContext());
				return importByType(f, type);
			} else if (ArchiveFiles.isArchive(data)) {
	        	this.activity.getAppListener().onPageLoaded(this.activity.getContext());
				// Returns true as soon as the copy is scheduled, before it has finished or
				// succeeded.
				importLdkArchive(f);
				return true;
			} else {
				return false;
			}
		} catch (CoreException e) {
			// Ignore.
			return true;
		} catch (Throwable e) {
			if (!ErrorHandler.handleError(activity.getContext(), e)) {
				Dialogs.showOkMessageDialog(activity.getContext(), ResourceStrings.getString(StringIds.core_toolkit_error_intent_input_s), null, AppLog.describe(e));
			}

			return true;
		}
	}

    /**
     * The copy runs as a ProgressDialog, so importLdkArchive returns at once; copy errors are
     * reported from the task.
     */
    private void importLdkArchive(final StorageFile src) {
		final ProgressAction processor = new LdkArchiveCopyTask(this, src);
		final ProgressDialog scheduler = new ProgressDialog(this.activity.getContext(), ResourceStrings.getStringWithEllipsis(StringIds.core_button_import), "LdkArchiveCopier");
		scheduler.runAction(processor, src.getName());
    }
    
    private boolean importByType(StorageFile src, byte type) throws IOException {
		// A null result is reported as false to the caller.
		final BaseEntry item = FormatRegistry.loadStorage(src, type);
		if (item != null) {
	        // Each import gets its own menu and opener. showImportOptions may act at once,
	        // depending on openFileAutoChoice.
	        final OverlayRequest mapHost = OverlayRequest.ofWithFactory(this.activity.getContext(), this.app.getSelector());

	        /* Open dialog to ask user what to do.
	         */
	        final ImportedFileOpener listener = new ImportedFileOpener(this.app, this.settings, this.landmarkProvider, mapHost);
	        listener.showImportOptions(this.activity.getContext().getContext(), item);

	        return true;
		} else {
            return false;
		}
	}

	/**
	 * A file that does not open as an archive returns false.
	 */
	boolean importTrackFile(File file) throws IOException {
		Archive ref = ArchiveFiles.openArchive(file);
		if (ref != null) {
	        final OverlayRequest mapHost = OverlayRequest.ofWithFactory(this.activity.getContext(), this.app.getSelector());

	        /* Open dialog to ask user what to do.
	         */
	        final ImportedFileOpener listener = new ImportedFileOpener(this.app, this.settings, this.landmarkProvider, mapHost);
	        listener.showImportOptions(this.activity.getContext().getContext(), ref);

	        return true;
		} else {
            return false;
		}
	}
}
