/*
 * Form row with a label field and an icon button for choosing an icon. Pressing the button, or
 * calling refresh, opens a new OptionsMenu with this view as its select listener. The chosen row's
 * value comes back through onItemSelected_UIT to setIcon_UIT, which stores the icon, shows its
 * drawable and fills the label with the icon's key or display name.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

public class IconChooserView extends AbstractRowView implements ClickListener, ItemSelectListener
{
    private final boolean useAltLabel;
    private final boolean allowNone;
    private final boolean allowSingles;
    private final boolean flatMode;
    private final EditText labelEdit;
    private final DrawableButton iconButton;
    public Icon selectedIcon=null;

    public IconChooserView(final Context context, boolean allowLabelEdit, boolean useAltLabel, boolean allowNone, boolean allowSingles,
                           boolean flatMode)
    {
        super(context);
        this.useAltLabel=useAltLabel;
        this.allowNone=allowNone;
        this.allowSingles=allowSingles;
        this.flatMode=flatMode;

        final ViewBuilder reg = Services.getRegistry();

        labelEdit=reg.createEditText(context,"",ResourceStrings.getString(StringResources.atk_metadata_icon));
        // When label editing is not allowed, the field still shows the chosen icon's label but
        // cannot be edited.
        if (!allowLabelEdit)
            labelEdit.setEnabled(false);

        Drawable icon=ResourceHelper.getDrawable(DrawableIds.app_action_landmark_24);
        iconButton=(DrawableButton)reg.setClickCallback(reg.createDrawableButton(context,icon),this);
        iconButton.setMinimumHeight(ROW_MIN_HEIGHT);
        iconButton.setRequestedImageSize_Px(DisplayScale.scaleRound(24.0f));

        setGravity(Gravity.BOTTOM);
        addView(labelEdit,LayoutRules.j);
        addView(iconButton,new LinearLayout.LayoutParams(ROW_HEIGHT,LinearLayout.LayoutParams.WRAP_CONTENT));

        // Starts in the empty state, with the default landmark drawable and an empty label.
        setIcon_UIT(null);
    }

    public void setIcon_UIT(Icon icon)
    {
        selectedIcon=icon;
        if (icon!=null) {
            iconButton.setImageDrawable_UIT(icon.getDrawable());
            if (useAltLabel)
                labelEdit.setText(icon.getKey());
            else
                labelEdit.setText(icon.getDisplayName());
        }
        else {
            // A null icon resets the button to the default drawable and clears the label, leaving
            // no selection.
            iconButton.setImageResource_UIT(DrawableIds.app_action_landmark_24);
            labelEdit.setText("");
        }
    }

    public EditText getEditText()
    {
        return labelEdit;
    }
    public Icon getSelectedIconOpt()
    {
        return selectedIcon;
    }
    
    @Override
    public void refresh()
    {
        onClick_UIT(iconButton,0);
    }

    @Override
    public void onClick_UIT(Object view, int id)
    {
        // A fresh menu is built on every click, so its groups are read again from the icon
        // registry each time.
        OptionsMenu menu=new OptionsMenu(getContext(),allowNone,allowSingles,flatMode,false);
        menu.setCancelButton();
        menu.show(this,StringResources.atk_metadata_icon);
    }

    @Override
    public void onItemSelected_UIT(ActionDialog dlg, ListItem item, int id)
    {
        // The item's value is cast to Icon, so every row that reaches this listener must carry an
        // Icon or null as its value.
        setIcon_UIT((Icon) item.getValue());
    }
}
