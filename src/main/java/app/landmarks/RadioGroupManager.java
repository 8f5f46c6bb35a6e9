/*
 * Keeps a set of radio buttons mutually exclusive by becoming each button's listener. When one
 * button is checked, the manager unchecks every other button, then passes the change on to that
 * button's own listener.
 */
package app.landmarks;

import java.util.ArrayList;
import java.util.HashMap;

public class RadioGroupManager implements RadioCheckedListener
{
    private final ArrayList radioButtons = new ArrayList();
    private final HashMap listeners = new HashMap();
	
	// public
	// ----------------------------------------------------------------------
	
	public AbstractRadioButton addRadioButton(AbstractRadioButton button, RadioCheckedListener listener)
	{
		// Replaces any listener already on the button.
		button.setOnCheckedChangeListener(this);
		radioButtons.add(button);
		
		if (listener != null)
		{
			listeners.put(button, listener);
		}
		return button;
	}
	
	public RadioButtonRow addRow(RadioButtonRow row)
	{
		this.addRadioButton(row.getRadioButton(), null);
		return row;
	}
	
	// RadioCheckedListener
	// ----------------------------------------------------------------------
	
	@Override public void onCheckedChanged(AbstractRadioButton button, boolean checked)
	{
        try
        {
			if (checked)
			{
				for (AbstractRadioButton r : (ArrayList<AbstractRadioButton>) radioButtons)
				{
					if (r != button)
					{
						// Each uncheck re-enters this method with false, so the other buttons'
						// listeners fire before the checked button's: checking B while A is
						// checked calls A's listener with false, then B's with true.
						r.setChecked(false);
					}
				}
			}
			
			final RadioCheckedListener listener = (RadioCheckedListener)listeners.get(button);
			
			if (listener != null)
			{
				listener.onCheckedChanged(button, checked);
			}
		}
		catch (Throwable t)
        {
            AppLog.logSilentException(this, t, "onClick");
        }
	}
	
}
