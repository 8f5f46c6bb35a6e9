/*
 * Recognizes image files by filename extension and wraps each match in a calibratable map item.
 * The extension list comes from the platform's decodable formats. createMapItem checks that list
 * in order and stops at the first extension the name ends with. It then builds a description from
 * the upper-cased suffix and picks an icon keyed by that suffix after normalization. When no
 * extension matches, the result is null, so callers must handle a missing item.
 */
package app.landmarks;

import java.io.File;

public class CalibratableFileFactory
implements
    MapItemFactory {

    public static final String[] supportedExtensions
        = Compat.getSupportedDecodeFormats();

    private final MapsCalibrationFeature controller;

    public CalibratableFileFactory(
        MapsCalibrationFeature controller) {
        this.controller = controller;
    }

    /**
     * Maps "JPEG" in any letter case to "JPG" so both spellings share one icon. Any other value,
     * including null, is returned unchanged.
     */
    public static String normalizeExtension(
        String suffix) {
        if (StringUtils.equalsIgnoreCaseNullSafe(
            suffix,
            "JPEG")) {
            suffix = "JPG";
        }
        return suffix;
    }

    @Override
    public MapFileItem createMapItem(
        File location,
        String name) {
        MapFileItem item = null;
        // Recognize by filename extension
        for (String extension : supportedExtensions) {
            // The match is case-sensitive on the name. The label drops the extension's first
            // character and upper-cases the rest.
            if (name.endsWith(
                extension)) {
                String suffix
                    = StringUtils.upperCase(
                        extension.substring(1));
                String description
                    = ResourceStrings
                        .getString(
                            StringResourceIds
                                .core_explorer_name_file_typed_1p,
                            suffix);
                item
                    = new CalibratableMapFile(
                        controller,
                        location,
                        description,
                        IconLoader
                            .getDrawable(
                                DrawableRes
                                    .atk_toolkit_explorer_cell_file_map_36,
                                    normalizeExtension(suffix)));
                break;
            }
        }
        return item;
    }
}
