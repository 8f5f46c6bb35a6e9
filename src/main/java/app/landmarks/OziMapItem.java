/*
 * File-list entry for an OziExplorer map. It shows the map file with its data file's extension and
 * size, and imports through the given OziMapImporter.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

import java.io.File;

public class OziMapItem extends MapFileItem {
    private final OziMapImporter mapImporter;
    private final OzfOptions options;

    public OziMapItem(OziMapImporter importer, OzfOptions source, String fileName, Drawable fileIcon) {
        super(source.getFile(), fileName, fileIcon);
        mapImporter = importer;
        options = source;
    }

    @Override
    public boolean isImportable() {
        return true;
    }

    @Override
    public boolean isCalibratable() {
        return false;
    }

    @Override
    public String getDisplayName() {
        // A map a.map with data a.ozf2 shows "a.map+ozf2"; with no data file, the default ".?"
        // shows as "?".
        return file.getName()+"+"+FileUtil2.extensionOrDefault(getRelatedFile(), ".?").substring(1);
    }

    @Override
    public String getCopyright() {
        // The size comes from the data file when there is one, otherwise from the map file.
        return getRelatedFile() != null ? (options.getName()+"\u00A0\u00B7\u00A0"+
            FileSizeFormatter.formatFileSize(getRelatedFile().length())) :
            (options.getName()+"\u00A0\u00B7\u00A0"+FileSizeFormatter.formatFileSize(file.length()));
    }

    @Override
    public File getRelatedFile() {
        return options.getDataFile();
    }

    @Override
    public void importMap(ExplorerController controller, boolean noPrompt) {
        mapImporter.importFile(controller, file);
    }
}
