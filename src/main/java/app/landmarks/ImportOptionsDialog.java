/*
 * Form dialog with OK and Cancel buttons that collects the ParserOptions for a landmark import and
 * the folder to import into. The public constructors funnel into the protected one, which stores
 * the options and the base place, and then call setupExplorer, which subclasses override to add
 * rows. Listener classes write the user's choices back into the shared options object, and callers
 * read the result afterwards through getImportOptions and getSelectedLandmarks.
 */
package app.landmarks;

import android.content.Context;

import java.nio.charset.Charset;
import java.util.Map;

public class ImportOptionsDialog
extends FormDialog {
    /**
     * Stays null unless setupExplorer received an explorer; in that case getSelectedLandmarks
     * falls back to place.
     */
    protected PlaceSet placeSet = null;
    protected final ParserOptions options;
    protected final PlaceDescriptor place;

    protected ImportOptionsDialog(Context context, ParserOptions parserOptions, String title, PlaceDescriptor place, ClickListener buttonCallback) {
        super(context, title, buttonCallback);
        this.options = parserOptions;
        this.place = place;
        this.addOkButton();
        this.addCancelButton();
    }

    public ImportOptionsDialog(Context context, PlaceDescriptor place, Explorer explorer, ClickListener buttonCallback) {
        // Chains to the options-taking constructor with fresh default ParserOptions.
        this(context, new ParserOptions(), place, explorer, buttonCallback);
    }

    public ImportOptionsDialog(Context context, String title, PlaceDescriptor place, Explorer explorer, ClickListener buttonCallback) {
        this(context, new ParserOptions(), title, place, explorer, buttonCallback);
    }

    public ImportOptionsDialog(Context context, ParserOptions parserOptions, PlaceDescriptor place, Explorer explorer, ClickListener buttonCallback) {
        this(context, parserOptions, ResourceStrings.getStringWithEllipsis(StringResourceIds.core_button_import), place, buttonCallback);
        // setupExplorer runs from inside the constructor, so a subclass override runs before the
        // subclass's own constructor body and field initializers.
        this.setupExplorer(explorer);
    }

    public ImportOptionsDialog(Context context, ParserOptions parserOptions, String title, PlaceDescriptor place, Explorer explorer, ClickListener buttonCallback) {
        // The title is the import label, a space, then the caller's text; for example, a label of
        // "Import" and a title of "GPX" give "Import GPX".
        this(context, parserOptions, ResourceStrings.getString(StringResourceIds.core_button_import) + " " + title, place, buttonCallback);
        this.setupExplorer(explorer);
    }

    protected void setupExplorer(Explorer explorer) {
        if (explorer != null) {
            this.contentView.addTitle(StringResourceIds.core_explorer_name_folder);
            this.attachPlace(explorer);
            this.contentView.requestLayout();
        }
        this.buildCharsetOptions();
    }

    public ParserOptions getImportOptions() {
        return this.options;
    }

    public FileEntry getSelectedLandmarks() {
        // Converts the picked entry to a FileEntry through adaptTo, or converts the base place
        // when no picker was built.
        return this.placeSet != null ? (FileEntry) this.placeSet.getSelected().adaptTo(FileEntry.class) : (FileEntry) this.place.adaptTo(FileEntry.class);
    }

    protected void attachPlace(Explorer explorer) {
        PlaceWrapper wrapper = new PlaceWrapper(explorer.getCurrentBox());
        // A set holding both the base place and the explorer's current location is built only when
        // that location is a FileEntry whose key differs from the base place's key; otherwise the
        // set holds the base place alone.
        this.placeSet = wrapper.getKey() instanceof FileEntry && !wrapper.getKey().equals(this.place.getKey()) ? PlaceMenuBuilder.createPlaceSet(this.place, wrapper) : PlaceMenuBuilder.createPlaceSet(this.place);
        new PlaceMenuBuilder(this, this.placeSet).buildMenu();
    }

    /**
     * Empty hook that CharsetSelectionListener calls after the encoding changes; subclasses may
     * override it.
     */
    protected void onCharsetChanged() {
    }

    protected void buildCharsetOptions() {
        String currentEncoding = this.options.encoding;
        DropDownAdapter dropDownAdapter = new DropDownAdapter(new ItemListAdapter(this.context));
        // availableCharsets returns a map sorted by canonical name, so the list appears in
        // alphabetical order.
        Map<String, Charset> map = Charset.availableCharsets();
        for (Charset charset : map.values()) {
            String charsetName = StringUtils.emptyToNull(charset.name());
            if (charsetName == null) continue;
            ListItem listItem = new ListItem(0, charset.displayName());
            // Matching ignores case, so an encoding stored as "utf-8" still bolds the UTF-8 entry.
            // The display name is what the user sees, while the canonical name is stored as the
            // value that CharsetSelectionListener reads.
            listItem.setBold(StringUtils.equalsIgnoreCaseNullSafe(charsetName, currentEncoding));
            listItem.setValue(charsetName);
            dropDownAdapter.addItem(listItem);
        }
        dropDownAdapter.setListener(new CharsetSelectionListener(this, dropDownAdapter));
        this.contentView.addTitle(StringResourceIds.atk_metadata_charset);
        dropDownAdapter.attachSpinner(this.contentView.addSpinner(StringResourceIds.atk_metadata_charset));
    }

    protected void addGpsWeekOption() {
        GpsWeekFixListener gpsWeekFixListener = new GpsWeekFixListener(this);
        // The checkbox starts from options.verbose, and GpsWeekFixListener writes changes back to
        // that same flag.
        this.contentView.addOption(StringResourceIds.landmarks_import_options_fix_gps_week_rollout, gpsWeekFixListener, this.options.verbose);
    }
}
