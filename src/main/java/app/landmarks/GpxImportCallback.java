/*
 * Runs a GPX import once the options dialog answers. For option -1 it reads the dialog's import
 * options and selection and passes them, with the stored explorer and item, to the importer.
 */
package app.landmarks;

/**
 * Handles the dialog response from user action for an import.
 */
class GpxImportCallback extends ClickHandler {

    final GpxFileHandler owner;
    private final GeoFileImporter importer;
    private final LandmarkExplorer source;
    private final GeoFileImportItem request;

    GpxImportCallback(GpxFileHandler owner,
                      Object parent,
                      GeoFileImporter importer,
                      LandmarkExplorer explorer,
                      GeoFileImportItem selected) {
        super(parent);
        this.owner = owner;
        this.importer = importer;
        this.source = explorer;
        this.request = selected;
    }

    @Override
    public void handleClick(Object activity, int option) {
        // Any other option does nothing. For -1, activity must be the GpxImportScreen, since it is
        // cast without a check.
        if (option == -1) {
            GpxImportScreen screen = (GpxImportScreen) activity;
            GpxImporter reader = new GpxImporter(
                    AppEnvironment.agent.getCreatorInfo(),
                    screen.getImportOptions());
            importer
                    .importFromFile(
                            source, reader, request,
                            screen.getSelectedLandmarks());
        }
    }
}
