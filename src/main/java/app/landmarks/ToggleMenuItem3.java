/*
 * A menu row with a divider and a toggle control on its right, kept in step with a toggle model.
 * User changes toggle the model, and dismissing the row copies the model's enabled and toggled
 * state back to the control.
 */
package app.landmarks;

import android.widget.CompoundButton;

public class ToggleMenuItem3 extends MenuRowView implements CompoundButton.OnCheckedChangeListener
{
	private final ToggleMenuItem2 model;
	private final CheckableItem checkBox;
	
	public ToggleMenuItem3(MenuPanel pageMenu, MenuItem2 menuItem, ToggleMenuItem2 toggleMenuItem)
	{
		super(pageMenu, menuItem, toggleMenuItem);
		model = toggleMenuItem;
		checkBox = Services.getRegistry().newSeekBarRow(getContext());
		checkBox.setOnCheckedChangeListener(this);
		Services.getRegistry().addPadding(this, 8, 0, 0, 0);
		Services.getRegistry().addToLayout(this, Services.getRegistry().addPadding(Services.getRegistry().createImageView(getContext(), new VerticalDivider()), 1, 12, 1, 12), LayoutRules.dividerParams);
		Services.getRegistry().addToLayout(this, Services.getRegistry().addPadding(checkBox.getView(), 16, 13, 16, 13), LayoutRules.checkBoxParams);
	}
	
	@Override
	public void dismiss()
	{
		super.dismiss();
		if (checkBox.isEnabled() != model.isEnabled() || checkBox.isChecked() != model.isToggled())
		{
			checkBox.setEnabled(model.isEnabled());
			checkBox.setChecked(model.isToggled());
		}
	}
	
	/* ++Callbacks */
	@Override
	public void onCheckedChanged(final CompoundButton button, final boolean isChecked)
	{
		try
		{
			// Toggles only on a real difference, so a setChecked from dismiss, which already
			// matches the model, does not toggle it again.
			if (model.isToggled() != isChecked)
			{
				model.toggle(callbacks);
			}
		}
		catch(Throwable e)
		{
			// Errors from toggling are logged silently and not rethrown.
			AppLog.logSilentException(this, e, "onCheckedChanged");
		}
	}
}
