/*
 * Builds an import dialog that previews the first record of a file and gives each column a button
 * for choosing the field it should fill. loadPreview shows a wait message and runs PreviewLoadTask
 * on a worker thread; that task reads the preview through previewProvider and posts
 * PreviewLoadedTask through taskQueue, which calls populateFields to rebuild the rows.
 * populateFields either restores the user's earlier choices or guesses each field from its column
 * name. The location and field menus write into the shared importSettings and the buttons list,
 * and a positive click copies every button's tag into importSettings.fields before the parent
 * dialog handles it.
 */
package app.landmarks;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BaseImportView extends ImportOptionsDialog {
    /**
     * Posts the preview result from the loader thread back so that populateFields runs through
     * this dispatcher rather than directly on the worker thread.
     */
    protected final HandlerDispatcher taskQueue = new HandlerDispatcher();
    protected final ArrayList buttons = new ArrayList(); // one field button per preview column

    /**
     * These two flags gate both the name guessing in assignTagByName and the menu groups offered
     * by FieldTypeMenuClickListener.
     */
    protected boolean includeLocation = true;
    protected boolean includeMetadata = true;
    /**
     * Preset label and tag given to each new button when the preview has column names; setDefaults
     * replaces both together so label and tag stay matched.
     */
    protected FieldType defaultTag = FieldType.DESC;
    protected CharSequence defaultLabel = ResourceStrings.getString(StringResourceIds.atk_metadata_description);
    /**
     * Set to true by FieldTypeMenuItemListener once the user picks a field, so a preview reload
     * keeps those picks when the column count is unchanged.
     */
    protected boolean keepSelections = false;

    protected final Context context;
    protected final ExtendedOptions importSettings;
    protected final TagMapper previewProvider;
    /**
     * Holds either the single status line from showError or the field layout from populateFields;
     * it is only attached to the dialog by showContainer.
     */
    protected final LinearLayout container;

    @Override
    public ParserOptions getImportOptions() {
        // Hands the parent dialog the same settings object that collectTags and setButtonFormat
        // write into, so it sees the chosen fields and location format.
        return getImportSettings();
    }

    protected BaseImportView(Context context, final ExtendedOptions importSettings, TagMapper previewProvider, String titleSuffix, PlaceDescriptor target, ClickListener listener) {
        // The title is the import button text, a space, then titleSuffix.
        super(context, importSettings, new StringBuilder().append(ResourceStrings.getString(StringResourceIds.core_button_import)).append(" ").append(titleSuffix).toString(), target, listener);
        this.context = context;
        this.importSettings = importSettings;
        this.previewProvider = previewProvider;
        // The container is created here but stays detached until a subclass calls showContainer.
        this.container = Services.getRegistry().createLayout(this.context, LinearLayout.VERTICAL);
        setDefaults(FieldType.DESC, ResourceStrings.getString(StringResourceIds.atk_metadata_description));
    }

    public ExtendedOptions getImportSettings() {
        return importSettings;
    }

    @Override
    protected void onCharsetChanged() {
        // A new charset can change how the column names and values decode, so the whole preview is
        // read again.
        loadPreview();
    }

    protected void setDefaults(FieldType tag, CharSequence label) {
        defaultTag = tag;
        defaultLabel = label;
    }

    protected void showContainer() {
        addView(container, LayoutRules.DEFAULT_PARAMS);
    }

    protected Button createLocationButton() {
        // Adds a titled button showing the current location format label; tapping it opens the
        // format chooser through LocationFormatClickListener2.
        contentView.addTitle(StringResourceIds.settings_display_location_title);

        final Button button = contentView.addButton(StringUtils.upperCaseLocale(importSettings.styles.getLabel()));
        button.setOnClickListener(new LocationFormatClickListener2(this, this, button));
        return button;
    }

    protected void showFormatChooser(LocationFormatListener callback) {
        new LocationFormatDialog(context, false, true, callback)
                .showFormats(ResourceStrings.getString(StringResourceIds.settings_display_location_title), importSettings.styles.getFormatId());
    }

    protected void setButtonFromKey(Button button, String key) {
        setButtonFormat(button, LocationFormats.findFormatById(key));
    }

    protected void setButtonFormat(Button button, LocationFormat format) {
        // Storing the format in importSettings.styles also changes the coordinates label that
        // FieldTypeMenuClickListener shows the next time the menu opens.
        importSettings.styles = format;
        button.setText(StringUtils.upperCaseLocale(format.getLabel()));
        updateCoordinateButtons(format);
    }

    protected void updateCoordinateButtons(LocationFormat nmea) {
        // Only buttons currently tagged COORDINATES are relabelled, as the coordinates text plus
        // the format label in parentheses; other tags keep their text.
        for (Button button : (ArrayList<Button>) buttons) {
            if (button.getTag() == FieldType.COORDINATES) {
                button.setText(new StringBuilder().append(ResourceStrings.getString(StringResourceIds.atk_metadata_location_coordinates)).append(" (").append(nmea.getLabel()).append(")").toString());
            }
        }
    }

    protected void loadPreview() {
        // The wait message goes through showError, which clears the container, so stale rows
        // disappear while the loader runs.
        showError(ResourceStrings.getStringWithEllipsis(StringResourceIds.core_toolkit_please_wait));
        Tasks.runInThread("PreviewLoader", new PreviewLoadTask(this, this));
    }

    private void showError(String error) {
        // Replaces everything in the container with one padded text line, used for both the wait
        // message and the load error.
        container.removeAllViews();
        container.addView(Services.getRegistry().applyPadding(Services.getRegistry().createText(context, DetailResourceIds.atk_details_line_title, error), 0, 10, 0, 5), LayoutRules.DEFAULT_PARAMS);
        container.requestLayout();
    }

    void populateFields(final StringArrayPair preview) {
        // A copy is needed because addFieldRows appends the new buttons to the same list that is
        // cleared on the next line.
        final ArrayList oldButtons = new ArrayList(buttons);
        buttons.clear();
        LinearLayout layout = Services.getRegistry().createLayout(context, LinearLayout.VERTICAL);

        // A null preview or null values array means loading failed, so the error line is shown and
        // buttons stays empty.
        if (preview != null && preview.values != null) {
            addFieldRows(layout, preview.names, preview.values);
            final int count = buttons.size();

            // restore the previous assignments while the column count is unchanged
            boolean found = false;
            // found becomes true only if at least one restored tag is not NONE; if every restored
            // button was NONE, the name guessing below still runs.
            if (keepSelections && oldButtons.size() == count) {
                found = false;
                for (int i = 0; i < count; ++i) {
                    Button button = (Button) buttons.get(i);
                    Button old = (Button) oldButtons.get(i);
                    button.setText(old.getText());
                    button.setTag(old.getTag());
                    if (old.getTag() != FieldType.NONE) {
                        found = true;
                    }
                }
            }

            // Guessing needs one name per button; for example 3 names and 4 value columns give 4
            // buttons, so nothing is guessed and the defaults stay.
            if (!found && count > 0) {
                final String[] names = preview.names;
                if (names != null && names.length == count) {
                    for (int idx = 0; idx < count; ++idx) {
                        // strip separators before guessing the field from the column name
                        final String fixedName = StringUtils.replaceText(StringUtils.replaceText(StringUtils.replaceText(StringUtils.emptyToNull(names[idx]), ".", ""), "-", ""), "_", "");
                        if (fixedName != null) {
                            assignTagByName((Button) buttons.get(idx), fixedName);
                        }
                    }
                }
            }

            // The new layout is built off screen and swapped in at once, so the container never
            // shows a half-built list.
            container.removeAllViews();
            container.addView(layout, LayoutRules.DEFAULT_PARAMS);
            container.requestLayout();

        } else {
            showError(ResourceStrings.getString(StringResourceIds.core_toolkit_error_occured_s));
        }

        oldButtons.clear();
    }

    /**
     * Adds one row per column: a spacer, the column name if there is one, the quoted value, and a
     * field button.
     */
    private void addFieldRows(final LinearLayout layout, final String[] names, final String[] values) {
        final boolean hasNames = names != null;
        // With names the row count is the longer of the two arrays, for example 3 names and 2
        // values give 3 rows, the third showing "?" as its value.
        final int count = hasNames ? Math.max(names.length, values.length) : values.length;

        for (int i = 0; i < count; ++i) {

            // Without names every row gets no name line, and createFieldButton starts its button
            // as "-" with tag NONE.
            final String name = hasNames ? (i < names.length ? names[i] : null) : null;
            final String value = i < values.length ? values[i] : "?";

            layout.addView(ViewUtils.createSpacer(context, 14), LayoutRules.DEFAULT_PARAMS);

            if (name != null) {
                layout.addView(Services.getRegistry().wrapInPadded(Services.getRegistry().createText(context, name)), LayoutRules.DEFAULT_PARAMS);
            }

            layout.addView(Services.getRegistry().createText(context, "\"" + value + "\""), LayoutRules.DEFAULT_PARAMS);
            layout.addView(createFieldButton(hasNames), LayoutRules.DEFAULT_PARAMS);
        }
    }

    private Button createFieldButton(final boolean hasNames) {
        // Each button is registered in buttons in row order, which is the order collectTags later
        // writes into importSettings.fields.
        final Button b = Services.getRegistry().createButton(context);
        if (hasNames) {
            setButtonState(b, defaultLabel, defaultTag);
        } else {
            setButtonState(b, "-", FieldType.NONE);
        }
        b.setOnClickListener(new FieldTypeMenuClickListener(this, this, b));
        buttons.add(b);
        return b;
    }

    void setButtonState(Button btn, CharSequence text, FieldType tag) {
        btn.setText(text);
        btn.setTag(tag);
    }

    /**
     * Matches the cleaned column name case-insensitively against fixed aliases; a name with no
     * match leaves the button's existing label and tag unchanged.
     */
    private void assignTagByName(final Button button, final String name) {
        if (includeLocation) {
            if (name.equalsIgnoreCase("location") || name.equalsIgnoreCase("coordinate") || name.equalsIgnoreCase("coordinates")) {
                setButtonState(button, ResourceStrings.getString(StringResourceIds.atk_metadata_location_coordinates) , FieldType.COORDINATES);
            } else {
                if (name.equalsIgnoreCase("longitude") || name.equalsIgnoreCase("lon") || name.equalsIgnoreCase("long")  || name.equalsIgnoreCase("lng") || name.equalsIgnoreCase("lg") || name.equalsIgnoreCase("x")) {
                    setButtonState(button, new StringBuilder().append(ResourceStrings.getString(StringResourceIds.atk_metadata_location_longitude)).append(" / X").toString(), FieldType.LONGITUDE);
                } else {
                    if (name.equalsIgnoreCase("latitude") || name.equalsIgnoreCase("lat") || name.equalsIgnoreCase("lt")  || name.equalsIgnoreCase("y")) {
                        setButtonState(button, new StringBuilder().append(ResourceStrings.getString(StringResourceIds.atk_metadata_location_latitude)).append(" / Y").toString(), FieldType.LATITUDE);
                    } else {
                        if (name.equalsIgnoreCase("elevation (egm96)") || name.equalsIgnoreCase("altitude") || name.equalsIgnoreCase("altitudes") || name.equalsIgnoreCase("alt") || name.equalsIgnoreCase("elevation") || name.equalsIgnoreCase("elevations") || name.equalsIgnoreCase("ele")) {
                            setButtonState(button, new StringBuilder().append(ResourceStrings.getString(StringResourceIds.atk_metadata_location_elevation)).append(" (Geoid/EGM96)").toString(), FieldType.ELEVATION_EGM96);
                        } else {
                            if (name.equalsIgnoreCase("elevation (wgs84)")) {
                                setButtonState(button, new StringBuilder().append(ResourceStrings.getString(StringResourceIds.atk_metadata_location_elevation)).append(" (GPS/WGS84)").toString(), FieldType.ELEVATION_WGS84);
                            } else {
                                if (name.equalsIgnoreCase("accuracy") || name.equalsIgnoreCase("accuracies") || name.equalsIgnoreCase("acc")) {
                                    setButtonState(button, ResourceStrings.getString(StringResourceIds.atk_metadata_location_accuracy), FieldType.ACCURACY);
                                } else {
                                    if (name.equalsIgnoreCase("pressure") || name.equalsIgnoreCase("pressures") || name.equalsIgnoreCase("press") || name.equalsIgnoreCase("hpa")) {
                                        setButtonState(button, ResourceStrings.getString(StringResourceIds.atk_metadata_pressure), FieldType.PRESSURE);
                                    } else {
                                        if (name.equalsIgnoreCase("time") || name.equalsIgnoreCase("times") || name.equalsIgnoreCase("timestamp")) {
                                            setButtonState(button, new StringBuilder().append(ResourceStrings.getString(StringResourceIds.atk_metadata_statistics_time)).append(" (ms unix timestamp)").toString(), FieldType.TIME);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs after the location checks, but no alias appears in both lists, so one name sets at
        // most one field.
        if (includeMetadata) {
            if (name.equalsIgnoreCase("name") || name.equalsIgnoreCase("label") || name.equalsIgnoreCase("lbl")) {
                setButtonState(button, ResourceStrings.getString(StringResourceIds.atk_metadata_name), FieldType.NAME);
            } else {
                if (name.equalsIgnoreCase("description") || name.equalsIgnoreCase("desc")) {
                    setButtonState(button, ResourceStrings.getString(StringResourceIds.atk_metadata_description), FieldType.DESC);
                } else {
                    if (name.equalsIgnoreCase("comment") || name.equalsIgnoreCase("cmt")) {
                        setButtonState(button, ResourceStrings.getString(StringResourceIds.atk_metadata_comment), FieldType.COMMENT);
                    } else {
                        if (name.equalsIgnoreCase("color")) {
                            setButtonState(button, ResourceStrings.getString(StringResourceIds.atk_metadata_color), FieldType.COLOR);
                        } else {
                            if (name.equalsIgnoreCase("icon")) {
                                setButtonState(button, ResourceStrings.getString(StringResourceIds.atk_metadata_icon), FieldType.ICON);
                            } else {
                                if (name.equalsIgnoreCase("id") || name.equalsIgnoreCase("uid")) {
                                    setButtonState(button, ResourceStrings.getString(StringResourceIds.atk_metadata_id), FieldType.ID);
                                } else {
                                    if (name.equalsIgnoreCase("website") || name.equalsIgnoreCase("link") || name.equalsIgnoreCase("url")) {
                                        setButtonState(button, ResourceStrings.getString(StringResourceIds.atk_metadata_url), FieldType.URL);
                                    } else {
                                        if (name.equalsIgnoreCase("version")) {
                                            setButtonState(button, ResourceStrings.getString(StringResourceIds.atk_metadata_version), FieldType.VERSION);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    protected void collectTags() {
        // Turns the buttons into a FieldType array in row order, so each column index of the file
        // maps to the tag chosen for that column.
        int count = buttons.size();
        FieldType[] tags = new FieldType[count];

        int i = 0;
        for (Iterator it = buttons.iterator(); it.hasNext(); i++) {
            Button button = (Button) it.next();
            tags[i] = (FieldType) button.getTag();
        }
        importSettings.fields = tags;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        try {
            // Tags are only collected on the positive button and before super.onClick, so the
            // parent sees the final fields when it starts the import.
            if (id == DialogInterface.BUTTON_POSITIVE) {
                collectTags();
            }
            super.onClick(dialog, id);

        } catch (Throwable error) {
            // Any failure while collecting or in the parent handler is logged and swallowed, so
            // the click never crashes the dialog.
            AppLog.logSilentException(this, error, "onClick");
        }
    }
}
