/*
 * Shows a CheckMenuItem as a checkbox row and keeps the checkbox, its enabled state and its label
 * style in step with the item. A click goes through the item, which flips its checked value, and
 * PopupView.refreshRows later calls dismiss to copy that value back into the checkbox.
 */
package app.landmarks;

import android.view.View;

public class CheckboxRowView extends CheckBoxRow implements View.OnClickListener, Dismissable
{
    private final CheckMenuItem item;
    private final MenuPanel host;
    private final MenuItem2 callbacks;
    
    public CheckboxRowView(final MenuPanel manager, final MenuItem2 cb, final CheckMenuItem menuItem)
    {
        super(manager.getContext(), menuItem.getTitle(), 
                StyleResourceIds.mb_mods_map_submenu_checkbox, 
                StyleResourceIds.mb_mods_map_submenu_checkbox_disabled);

        host = manager;
        callbacks = cb;
        item = menuItem;
        
        updateEnabledState();
    }
    
    @Override
    public void dismiss()
    {
        // dismiss re-reads the item rather than closing anything, and only changes the checkbox
        // where its state differs from the item.
        if (checkBox.isChecked() != item.isChecked())
        {
            checkBox.setChecked(item.isChecked());
        }
        if (checkBox.isEnabled() != item.isEnabled())
        {
            updateEnabledState();
        }
        
        // Disabled rows keep the style set by updateEnabledState; enabled rows use the shouldbeoff
        // style only while both checked and flagged.
        if (checkBox.isEnabled())
        {
            if (checkBox.isChecked() && item.isShouldBeOff())
            {
                Compat.setTextAppearance(label, StyleResourceIds.mb_mods_map_submenu_checkbox_shouldbeoff);
            }
            else
            {
                Compat.setTextAppearance(label, enabledTextStyle);                
            }
        }
    }
    
    private void updateEnabledState()
    {
        if (item.isEnabled())
        {
            checkBox.setEnabled(true);
            Compat.setTextAppearance(label, enabledTextStyle);
            // Both branches apply the same edge values 8, 8, 2, 8; only the disabled branch clears
            // the background first.
            Services.getRegistry().detachAndPadEdges(this, 8, 8, 2, 8);
        }
        else
        {
            checkBox.setEnabled(false);
            Compat.setTextAppearance(label, disabledTextStyle);
            Services.getRegistry().clearBackground(this);
            Services.getRegistry().setPaddingEdges(this, 8, 8, 2, 8);
        }
    }
    
    @Override
    public void onClick(final View v)
    {
        // Failures from the item or its listener are logged instead of escaping the click handler.
        try
        {
            item.click(host, callbacks);
        }
        catch (final Throwable e)
        {
            AppLog.logSilentException(this, e, "onClick");
        }
    }
}
