/*
 * Builds and shows a sectioned menu of location formats and reports the chosen format id to a
 * LocationFormatListener. Loaded runtime and imported formats are filtered by whether they offer a
 * CRS or a parser. Unloaded formats are grouped into expandable sections by group name, and the
 * currently selected format is shown bold. The dialog is its own item listener. The optional
 * Import button opens DatumImportDialog, whose result is filtered by FormatFilterListener and
 * reaches the same listener.
 */
package app.landmarks;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;

public class LocationFormatDialog implements ItemSelectListener
    {
    /**
     * Receives the chosen id, or "-" for the None item; FormatFilterListener also calls it
     * directly.
     */
    protected final LocationFormatListener listener;
    protected final Context context;
    /**
     * Together with includeCrs, selects which formats are listed: a format appears if it has a CRS
     * and CRS formats are included, or it has a parser and parser formats are included.
     */
    protected final boolean includeParser;
    protected final boolean includeCrs;

    public LocationFormatDialog(final Context context, final boolean includeCrs, final boolean includeParser, final LocationFormatListener listener)
        {
        this.context = context;
        this.listener = listener;
        this.includeCrs = includeCrs;
        this.includeParser = includeParser;
        }

    /**
     * Replaces "degree" or "metre", matched in any case, with the localized unit name; any other
     * value, null included, is returned unchanged.
     */
    public static String unitName(String unit)
        {
        if ("degree".equalsIgnoreCase(unit))
            {
            unit = ResourceStrings.getString(StringResourceIds.core_utils_units_angle_degree);
            }
        else if ("metre".equalsIgnoreCase(unit))
            {
            unit = ResourceStrings.getString(StringResourceIds.core_utils_units_distance_meter);
            }
        return unit;
        }

    /**
     * Shows every loaded and unloaded format without a None entry.
     */
    public void showFormats(final CharSequence title, final String currentFormatId)
        {
        showFormats(title, currentFormatId, LocationFormats.getLoadedFormats(), LocationFormats.getUnloadedFormats(), false);
        }

    public void showFormats(final CharSequence title, final String selFormatId,
                            final Collection loadedFormats, final Collection unloadedFormats, final boolean includeNone)
        {
        ActionDialog dialog = new SectionedMenu(context);
        dialog.setStyle(3);
        dialog.setCancelButton();

        // The None item is bold when nothing is selected or the selection is the pseudo-id "-".
        if (includeNone)
            {
            MenuItems itemsHeader = new MenuItems().setDelaySeconds(0);

            ListItem noneItem = new ListItem(StringResourceIds.core_button_none);
            noneItem.setBold(selFormatId == null || StringUtils.equalsNullSafe(selFormatId, "-"));
            itemsHeader.add(noneItem);

            dialog.addItems(itemsHeader);
            }

        MenuItems itemsRuntime = new MenuItems().setDelaySeconds(1);

        ExpandableSection itemsImport = new ExpandableSection(StringResourceIds.settings_display_location_imported);
        itemsImport.setExpanded(false);
        itemsImport.setDelaySeconds(2);

        //runtime (0) and imported (2) formats
        for (final LocationFormat struct : (Collection<LocationFormat>) loadedFormats)
            {
            // Only types 0 and 2 are listed from the loaded formats; type 2 goes to the collapsed
            // imported section and type 0 to the runtime section.
            if (struct.getType() == 0 || struct.getType() == 2)
                {
                if ((includeCrs && struct.hasCrs()) || (includeParser && struct.hasParser()))
                    {
                    ListItem item;
                    // A BasicParser format gets a single-line item with a cloud icon; any other
                    // format gets a titled item whose subtitle comes from formatLocation.
                    if (struct.getParser() instanceof BasicParser)
                        {
                        item = new LevelItem(0, struct.getLabel(), 0, DrawableRes.app_action_cloud_24);
                        }
                    else
                        {
                        item = new TitledItem(0, struct.getLabel(), formatLocation(struct.getPattern(), struct.getExample(), struct.getHint()), null, null);
                        }
                    // Ids are compared without regard to case, so the selection "utm" bolds a
                    // format whose id is "UTM".
                    item.setBold(StringUtils.equalsIgnoreCaseNullSafe(selFormatId, struct.getFormatId()));
                    item.setValue(struct.getFormatId());

                    if (struct.getType() == 2)
                        {
                        itemsImport.add(item);
                        // The imported section starts collapsed and opens only when it holds the
                        // selected format.
                        if (item.isBold())
                            {
                            itemsImport.setExpanded(true);
                            }
                        }
                    else
                        {
                        itemsRuntime.add(item);
                        }
                    }
                }
            }

        //add runtime section
        dialog.addItems(itemsRuntime);

        //import section
        dialog.addItems(itemsImport);

        //build section per list and groups
        if (unloadedFormats != null)
            {
            int sectionNo = 0;
            // Sections are built in the order groupByFormat returns them, each numbered from 0
            // upward and offset by 50.
            for (final LocationFormatGroup group : (ArrayList<LocationFormatGroup>) groupByFormat(unloadedFormats, selFormatId))
                {
                ExpandableSection section;
                section = new ExpandableSection(CountryLabels.formatCountryName(group.groupName));
                section.setDelaySeconds(sectionNo + 50);
                // A group is expanded only if groupByFormat found the selected id among its items.
                section.setExpanded(group.selected);
                for (final UnloadedFormat item : (ArrayList<UnloadedFormat>) group.items)
                    {
                    TitledItem spinnerItem = new TitledItem(
                            0, item.getLabel(), formatLocation(item.getPattern(), item.getExample(), item.getHint()), null, null);
                    spinnerItem.setBold(StringUtils.equalsIgnoreCaseNullSafe(selFormatId, item.getFormatId()));
                    spinnerItem.setValue(item.getFormatId());
                    section.add(spinnerItem);
                    }
                dialog.addItems(section);
                sectionNo++;
                }
            }

        // The Import button is added only when the feature key is present in
        // AppEnvironment.uniqueSet.
        if (AppEnvironment.uniqueSet.contains("Core.LocationFormat.Importer"))
            {
            ClickListener importer = new ImportClickListener(this);
            dialog.setNeutralButton(StringResourceIds.core_button_import, ResourceStrings.getStringWithEllipsis(StringResourceIds.core_button_import), importer);
            }

        // Passing this makes onItemSelected_UIT receive every pick.
        dialog.show(this, title);
        }

    /**
     * Returns null when both pattern and example are null, even if a hint is given. Otherwise
     * parts are joined with a middle dot between non-breaking spaces. For example, pattern
     * "DD.DDD", example null and hint "degree" gives "DD.DDD · ? · " followed by the localized
     * degree name.
     */
    private String formatLocation(String pattern, String example, String hint)
        {
        String ret = null;
        if (pattern != null || example != null)
            {
            ret = "";
            if (pattern != null)
                {
                ret += pattern + "\u00A0\u00B7\u00A0";
                }
            if (example != null)
                {
                ret += example;
                }
            else
                {
                ret += "?";
                }
            if (hint != null)
                {
                ret += "\u00A0\u00B7\u00A0" + unitName(hint);
                }
            }

        return ret;
        }

    /**
     * Only adjacent items with equal group names (compared without case) share a group, so the
     * input must already be ordered by group; the order A, B, A yields three groups.
     */
    private ArrayList groupByFormat(final Collection list, final String selectedFormatId)
        {
        ArrayList groups = new ArrayList();

        LocationFormatGroup group = null;
        for (final UnloadedFormat item : (Collection<UnloadedFormat>) list)
            {
            if (group == null || !StringUtils.equalsIgnoreCaseNullSafe(group.groupName, item.getGroupName()))
                {
                group = new LocationFormatGroup(item.getGroupName());
                groups.add(group);
                }
            group.addItem(item);

            if (StringUtils.equalsIgnoreCaseNullSafe(selectedFormatId, item.getFormatId()))
                {
                group.selected = true;
                }
            }

        return groups;
        }

    /**
     * The importer's result is passed through FormatFilterListener, so only formats matching this
     * dialog's CRS or parser filter are reported.
     */
    final void showImporter()
        {
        DatumImportListener filter = new FormatFilterListener(this);
        new DatumImportDialog(context, filter).show();
        }

    @Override
    public void onItemSelected_UIT(final ActionDialog dialog, final ListItem item, final int id)
        {
        // A null item is ignored; an item whose value is not a String, such as None, reports "-".
        if (item != null)
            {
            if (item.getValue() != null && item.getValue() instanceof String)
                {
                final String formatId = item.getAs(String.class);
                listener.onLocationFormatChosen_UIT(formatId);
                }
            else
                {
                //items without a string value report the pseudo-id (-)
                listener.onLocationFormatChosen_UIT("-");
                }
            }
        }
    }
