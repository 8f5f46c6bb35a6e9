/*
 * Import handler whose overlay target comes from the UI context and the plugin's selector, with
 * all import behaviour inherited unchanged.
 */
package app.landmarks;

public class DefaultFileImportHandler extends FileImportHandler {
    public DefaultFileImportHandler(CoreBuilder coreBuilder, LandmarksPlugin plugin, OfflineLandmarkSource landmarkSource) {
        super(coreBuilder, plugin, landmarkSource, OverlayRequest.ofWithFactory(coreBuilder.getUiContext(), plugin.getSelector()));
    }
}
