/*
 * Clipboard paste action that MapTransferHandler returns for a single offline map dropped on a
 * folder. execute ignores the progress dialog and forwards the entry and the captured target
 * folder to moveOrCopyFile.
 */
package app.landmarks;

import java.io.IOException;

/**
 * Proxy moving a content item
 */
class MapTransferAction extends AbstractFileOperationListener
{
    final MapTransferHandler transferHandler;

    private final Place folder;

    /**
     * Constructor
     */
    MapTransferAction(MapTransferHandler transferHandler, Place folder)
    {
        super();

        // deps
        this.transferHandler = transferHandler;

        // init
        this.folder = folder;
    }

    @Override
    public void execute(ClipboardEntry entry, ProgressDialog progress) throws IOException
    {
        // Proxy
        this.transferHandler.moveOrCopyFile(this.folder, entry);
    }
}
