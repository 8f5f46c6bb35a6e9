/*
 * Handles the answer to a dialog about importing a single file. The positive button reads the
 * given file directly with the LandmarkReader and hands the data to the handler. The negative
 * button imports again under a new unique file name through GeoFileImporter, with a progress
 * dialog. Any other button does nothing, and errors go to ErrorHandler first and are logged only
 * if it does not handle them.
 */
package app.landmarks;

import android.content.DialogInterface;

import java.io.File;

class ImportSingleFileClickListener
extends DialogClickListener {
    final GeoFileImporter importer;
    private final SingleFileImportHandler handler;
    private final UiContext context;
    private final LandmarkReader reader;
    private final File file;
    private final StorageFile storageFile;

    ImportSingleFileClickListener(GeoFileImporter importer, Object object, SingleFileImportHandler singleFileImportHandler, UiContext uiContext, LandmarkReader landmarkReader, File file, StorageFile storageFile) {
        super(object);
        this.importer = importer;
        this.handler = singleFileImportHandler;
        this.context = uiContext;
        this.reader = landmarkReader;
        this.file = file;
        this.storageFile = storageFile;
    }

    @Override
    public void handleClick(DialogInterface dialogInterface, int n) {
        block4 : {
            try {
                if (n == DialogInterface.BUTTON_POSITIVE) {
                    // Both flag and direct are true here, unlike the callback path, which passes
                    // false for direct.
                    this.handler.handleImport(this.context, this.reader, this.reader.read(this.file), true, true);
                    break block4;
                }
                if (n != DialogInterface.BUTTON_NEGATIVE) break block4;
                File file = FileUtil2.uniqueFile(this.file);
                this.importer.importWithProgress(this.context, this.reader, this.storageFile, file, this.handler, true);
            }
            catch (Throwable throwable) {
                if (ErrorHandler.handleError(this.context, throwable)) break block4;
                AppLog.logSilentException(this, throwable, "onImportSingleFile_UIT");
            }
        }
    }
}
