/*
 * Imports geo files into the landmark store, one file or many. A single file is resolved to a
 * target path; if that path already exists the user is asked what to do, otherwise
 * ImportSingleFileTask runs under a progress dialog and reports to a SingleFileImportHandler.
 * Several files go through an ImportOptionsDialog and then ImportAllFilesTask, which calls
 * importSingle for each entry. Errors first go to ErrorHandler, and are only logged when it does
 * not handle them.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class GeoFileImporter {
    private final CoreBuilder context;
    private final LandmarksPlugin fileSource;
    private final OfflineLandmarkSource store;

    public GeoFileImporter(CoreBuilder context, LandmarksPlugin plugin, OfflineLandmarkSource landmarkSource) {
        this.context = context;
        this.fileSource = plugin;
        this.store = landmarkSource;
    }

    public PlaceDescriptor createTaskParams() {
        // The task target is the store's import folder inside its folder model, used as the place
        // for the multi-file options dialog.
        return new FileItem(store.getFolderModel(), store.getImportFolder());
    }

    public void importFromExplorer(UiContext uiContext, LandmarkReader reader, GeoFileImportItem fileToImport, FileEntry targetFolder) {
        try {
            // The default handler is used when importing from the general explorer, with no
            // explorer to refresh afterwards.
            SingleFileImportHandler callback = new DefaultFileImportHandler(context, fileSource, store);
            importFile(uiContext, reader, fileToImport.getFile(), targetFolder, false, callback);
        } catch (Throwable error) {
            if (!ErrorHandler.handleError(uiContext, error)) {
                AppLog.logSilentException(this, error, "onImportSingleFileFromExplorer_UIT");
            }
        }
    }

    public void importFromFile(LandmarkExplorer importer, LandmarkReader reader, GeoFileImportItem fileToImport, FileEntry targetFolder) {
        try {
            // This handler refreshes the given explorer after the import, whether the result was
            // empty or not.
            SingleFileImportHandler callback = new RefreshingFileImportHandler(context, fileSource, store, importer);
            importFile(importer.getActivity(), reader, fileToImport.getFile(), targetFolder, false, callback);

        } catch (Throwable error) {
            if (!ErrorHandler.handleError(importer.getActivity(), error)) {
                AppLog.logSilentException(this, error, "onImportSingleFileFromExplorer_UIT");
            }
        }
    }

    public void importFile(final UiContext uiContext, final LandmarkReader reader, final StorageFile file, final FileEntry targetFolder, final boolean replceIfExists, final SingleFileImportHandler callback) throws ParseIoException {
        // The reader decides the target path from the source file and folder, and lastExistingCopy
        // then picks the copy that exists on disk.
        final File targetFile = FileUtil2.lastExistingCopy(reader.resolveFile(file, targetFolder));

        // With replceIfExists set, an existing target is not overwritten: the import goes to a
        // fresh unique file name next to it instead.
        if (replceIfExists) {
            if (targetFile.exists()) {
                importWithProgress(uiContext, reader, file, FileUtil2.uniqueFile(targetFile), callback, false);
            } else {
                importWithProgress(uiContext, reader, file, targetFile, callback, false);
            }
        } else {
            if (targetFile.exists()) {
                // An existing target prompts a dialog offering open, import again or cancel,
                // showing the target path; the listener carries everything needed to continue
                // either way.
                final ImportSingleFileClickListener listener = new ImportSingleFileClickListener(this, this, callback, uiContext, reader, targetFile, file);
                Dialogs.showFullDialog(uiContext, ResourceStrings.getStringWithEllipsis(StringResourceIds.core_button_import), null,
                        StringResourceIds.core_button_open, StringResourceIds.core_button_import, StringResourceIds.core_button_cancel,
                        ResourceStrings.getString(StringResourceIds.core_toolkit_question_file_already_imported_s),
                        targetFile.getAbsolutePath(), listener);
            } else {
                importWithProgress(uiContext, reader, file, targetFile, callback, false);
            }
        }
    }

    protected void importWithProgress(UiContext uiContext, LandmarkReader reader, StorageFile file, File targetFile, SingleFileImportHandler callback, boolean openAfterImport) {

        final ImportSingleFileTask task = new ImportSingleFileTask(this, reader, file, targetFile, uiContext, callback, openAfterImport);
        final ProgressDialog progressDlg = new ProgressDialog(uiContext, ResourceStrings.getStringWithEllipsis(StringResourceIds.core_button_import), "GeoFileImporter");
        // The cancel button is added only when the reader reports itself available.
        if (reader.isAvailable()) {
            progressDlg.addCancelButton();
        }
        progressDlg.runAction(task, file.getName());
    }

    public void importMultiple(final LandmarkExplorer importer, final ArrayList importList, final MultipleFilesImportHandler callback) {
        ImportChoiceListener listener = new ImportChoiceListener(this, this, importer, importList, callback);
        // An empty list opens no dialog, so the listener is never called.
        if (importList.size() > 0) {
            new ImportOptionsDialog(importer.getActivity().getContext(), createTaskParams(), importer, listener).show();
        }
    }

    final void importMultipleWithProgress(final UiContext uiContext, ArrayList importList, MultipleFilesImportHandler callback, ParserOptions options, FileEntry targetFolder) {
        final ImportAllFilesTask task = new ImportAllFilesTask(this, importList, options, targetFolder, callback, uiContext);
        final ProgressDialog progressDlg = new ProgressDialog(uiContext, ResourceStrings.getStringWithEllipsis(StringResourceIds.core_button_import), "MultipleGeoFileImporter");
        // Unlike the single-file case, the multi-file progress dialog can always be cancelled.
        progressDlg.addCancelButton();
        progressDlg.runAction(task);
    }

    boolean importSingle(ProgressDialog progressDlg, ParserOptions settings, GeoFileImportItem entry, FileEntry targetFolder) throws IOException, WktParseException, ConfigException {
        boolean result = false;
        // Shows the current file name in the progress dialog before its reader is built.
        progressDlg.lookup(entry.getFile().getName());
        // The entry's own loader builds the reader from the creator info and the chosen options,
        // so each file can use a different format.
        final LandmarkReader reader = entry.getSource().createLayer(AppEnvironment.agent.getCreatorInfo(), settings, entry);
        if (reader != null) {
            // Every file gets a unique target name, so a batch never overwrites an earlier import.
            final File targetFile = FileUtil2.uniqueFile(reader.resolveFile(entry.getFile(), targetFolder));
            // The result is true only if a reader was created and its write returned a non-null
            // value; a null reader gives false without writing.
            if (reader.write(entry.getFile(), targetFile, progressDlg) != null) {
                result = true;
            }
        }
        return result;
    }

    public static void showImportError(final UiContext uiContext, final Throwable error) {
        if (!ErrorHandler.handleError(uiContext, error)) {
            // Security errors show their own description in an OK dialog; any other unhandled
            // error shows the generic corrupt-file warning.
            if (AppLog.isSecurityError(error)) {
                Dialogs.showOkMessageDialog((ContextDispatcher) uiContext, ResourceStrings.getString(StringResourceIds.core_toolkit_error_intent_input_s), (CharSequence) null, AppLog.describe(error));
            } else {
                Dialogs.showWarningDialogTitled(uiContext, ResourceStrings.getString(StringResourceIds.core_button_import), ResourceStrings.getString(StringResourceIds.landmarks_explorer_dialog_load_error_corrupt));
            }
        }
    }
}
