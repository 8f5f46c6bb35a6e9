package app.landmarks;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.IOException;

/**
 * Importable or calibratable map file
 */
public abstract class MapFileItem extends FileBackedItem
{
    //--------------------------------------
    // Initialization
    //--------------------------------------

    protected final File file;
    /**
     * The icon passed at construction is returned as is by getIcon.
     */
    protected final Drawable icon;

    /**
     * Constructor
     */
    public MapFileItem(File file, String fileName, Drawable icon)
    {
        // init
        this.file = file;
        this.icon = icon;
    }

    //--------------------------------------

    /**
     * Equals
     */
    @Override
    public boolean equals(Object obj)
    {
        // Two items are equal when their file paths are equal, whatever their subclass.
        if (obj instanceof MapFileItem)
            return ((MapFileItem) obj).getFilePath().equals(this.getFilePath());
        return false;
    }

    /**
     * Getter
     */
    @Override
    public File getFile()
    {
        return this.file;
    }

    /**
     * Getter
     */
    public File getRelatedFile()
    {
        // Null by default. A subclass returning a related file changes the size shown by
        // getCopyright and lets ImportableMapsScanner drop a calibratable entry for that file.
        return null;
    }

    /**
     * Getter
     */
    @Override
    public String getDisplayName()
    {
        return this.file.getName();
    }

    /**
     * Getter
     */
    @Override
    public String getCopyright()
    {
        // Returns a formatted file size, of the related file when there is one and of this file
        // otherwise.
        if (this.getRelatedFile() != null)
            return FileSizeFormatter.formatFileSize(this.getRelatedFile().length());
        else
            return FileSizeFormatter.formatFileSize(this.file.length());
    }

    /**
     * Getter
     */
    public int getIconRes()
    {
        return DrawableRes.atk_toolkit_explorer_cell_file_map_36;
    }

    /**
     * Getter
     */
    public Drawable getIcon()
    {
        return this.icon;
    }

    /**
     * Check if this object supports import to the maps
     */
    public abstract boolean isImportable();

    /**
     * Import the file
     */
    public void importMap(ExplorerController explorer, boolean isSelected)
    {
        // Action unsupported
    }

    /**
     * Check if this object can be calibrated
     */
    public abstract boolean isCalibratable();

    /**
     * Calibrate map
     */
    public void calibrate(ExplorerController explorer)
    {
        // Action unsupported
    }

    /**
     * Check if the file content can be displayed at a user request
     */
    public boolean canShowDetails()
    {
        // The default importMap and calibrate do nothing, so a subclass answering true to
        // isImportable or isCalibratable without overriding them makes that action a no-op.
        return true;
    }

    /**
     * Display file content
     */
    public void showDetails(ExplorerController explorer)
    {
        explorer.showPlace(new BasicDetailsItem(this.file, explorer.getCurrentBox()));
    }

    /**
     * Check if the file can be transferred via Copy/Paste tools
     */
    public boolean canCopy()
    {
        return true;
    }

    /**
     * Transfer the file item to the Copy Paste manager
     */
    public void copyItem(ExplorerController explorer)
    {
        // Transfer the file to the "Copy/Paste" clipboard
        explorer.getSelectionRef().getClipboard().addContent(ClipboardEntryList.of(this.getDisplayName(), ResourceHelper.getDrawable(DrawableRes.atk_toolkit_explorer_cell_file_map_36), this.file));
    }

    /**
     * Check if the file can be transferred via Cut/Paste tools
     */
    public boolean canCut()
    {
        // Cut is offered only for writable files, since a move removes the source.
        return this.file.canWrite();
    }

    /**
     * Transfer the file item to the Copy Paste manager
     */
    public void cutItem(ExplorerController explorer)
    {
        // Transfer the file to the "Cut/Paste" clipboard
        explorer.getSelectionRef().getClipboard().addContent(ClipboardEntryList.ofSensitive(this.getDisplayName(), ResourceHelper.getDrawable(DrawableRes.atk_toolkit_explorer_cell_file_map_36), this.file));
    }

    /**
     * Check if the file can be deleted
     */
    public boolean canDelete()
    {
        return true;
    }

    /**
     * Delete the file from disk
     */
    public boolean deleteFile(ExplorerController explorer)
    {
        // delete
        try {
            // Returns true only when deleteFile did not throw. On an IOException the error goes to
            // ErrorHandler first and is logged only if not handled, and false is returned.
            FileUtil2.deleteFile(this.file);
            return true;
        }
        catch (IOException error) {
            if (!ErrorHandler.handleError(explorer.getActivity(), error)) {
                AppLog.logSilentException(this, error, "onDelete");
            }
            return false;
        }
    }

    /**
     * Check if the import menu entry is shown with an ellipsis
     */
    public boolean hasExtraImport()
    {
        // When true, the context menu's import entry is labelled with an ellipsis.
        return false;
    }

    //--------------------------------------
}
