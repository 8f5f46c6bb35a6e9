/*
 * Builds the compass settings form in three drop-down sections: compass type, reference north and,
 * on a hidden panel, the sensor source. Each drop-down marks the current value in bold. Each one
 * hands the user's choice to a small listener that writes straight to the orientation controller
 * or its compass provider, so a change applies as soon as it is picked. Pressing OK then activates
 * the compass.
 */
package app.landmarks;

import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Collection;

public class CompassSettingsDialog extends FormDialog implements ClickListener
{
    final OrientationController orientation;
    final OrientationProvider compass; 
    
    
    public CompassSettingsDialog(Context context, OrientationController orientation)
    {
        super(context, StringResourceIds.orientation_submenu_title);
        this.orientation = orientation;
        this.compass = orientation.getCompass();
        
        /* Compass type */
        contentView.addTitle(StringResourceIds.orientation_submenu_compass);
        int compassType = this.orientation.getCompassType();
        DropDownAdapter list;
        {
            // Item ids 0 and 1 are the compass type values. CompassTypeClickListener reads the id
            // back from this adapter, which it captures below before the list variable is reused
            // for the later sections.
            list = new DropDownAdapter(
                    new DescriptionAdapter(context));
            list.addItem(new TitledItem(0, 
                ResourceStrings.getString(StringResourceIds.orientation_setting_compass_standard_name),
                ResourceStrings.getString(StringResourceIds.orientation_setting_compass_standard_desc),
                null, null).setBold(compassType == 0));
            list.addItem(new TitledItem(1, 
                "Topochaix\u00ae",
                ResourceStrings.getString(StringResourceIds.orientation_setting_compass_topochaix_desc),
                null, null).setBold(compassType == 1));
            list.setListener(new CompassTypeClickListener(this, list));
            list.attachSpinner(contentView.addSpinner());
        }
        
        /* Reference north */
        contentView.addSpacer();
        contentView.addTitle(ResourceStrings.getString(StringResourceIds.settings_display_reference_north_title)+ 
                " (" + ResourceStrings.getString(StringResourceIds.orientation_submenu_compass)+ ")");
        {
            GeoModel referenceNorth = this.orientation.getReferenceNorth();
            list = new DropDownAdapter(
                    new DescriptionAdapter(context));
            // The bold item is found by reference identity with the controller's current model.
            // Each item carries its GeoModel as its value, for ReferenceNorthClickListener to
            // read.
            for(GeoModel model : (Collection<GeoModel>)GeoModels.allModels())
            {
                list.addItem(new ListItem(0, model.getName()).setBold(referenceNorth == model)).setValue(model);
            }
            list.setListener(
                    new ReferenceNorthClickListener(this));
            list.attachSpinner(contentView.addSpinner());
        }
        
        /* Sensor */
        FormLayout formLayout = createHiddenPanel();
        ArrayList sources = compass.getSourceList();
        // The sensor section is added only when the provider reports at least one source. Items
        // are added in list order, so SensorClickListener can map a selected position back into
        // this same list.
        if(sources.size() > 0) 
        {
            String sourceName = compass.getSourceName();
            list = new DropDownAdapter(new ItemListAdapter(context));
            for(String name : (ArrayList<String>)sources)
            {
                list.addItem(new ListItem(0, name).setBold(StringUtils.equalsNullSafe(name, sourceName)));
            }
            list.setListener(new SensorClickListener(this, sources));
            formLayout.addTitle(StringResourceIds.orientation_setting_sensor);
            list.attachSpinner(formLayout.addSpinner());
        }
        
        setCallback(this);
        addOkButton();
    }


    @Override
    public void onClick_UIT(Object target, int action)
    {
        // Only the positive button acts; any other action leaves the compass as it is.
        if(action == DialogInterface.BUTTON_POSITIVE) {
            compass.activate(true);
        }
    }
}
