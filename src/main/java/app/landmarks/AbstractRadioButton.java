/*
 * Base for image-based radio buttons, mirroring AbstractCheckBox: it keeps checked and enabled
 * flags, calls the subclass's updateState on each change, and reports changes to one
 * RadioCheckedListener. A click can only check the button. Clearing it is left to
 * setChecked(false), as RadioGroupManager does for the other buttons in its group.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class AbstractRadioButton extends ImageView implements View.OnClickListener
{
    private RadioCheckedListener listener = null;
	
    private boolean enabled = true;
    private boolean checked = false;
	
	// constructors
	// ------------------------------------------------------------
	
	public AbstractRadioButton(Context context)
	{
		super(context);
		
        this.setScaleType(ScaleType.CENTER);
        // Runs before subclass constructor bodies, so an updateState override cannot rely on its
        // own fields yet.
        updateState(checked, enabled);
	}
	
	// protected
	// ------------------------------------------------------------
	
    protected abstract void updateState(boolean checked, boolean enabled);
	
    // public
    //-------------------------------------------------------------
	
    public void setOnCheckedChangeListener(RadioCheckedListener listener)
    {
        // Click handling is attached only when the listener goes from null to set, and detached
        // when it is cleared, so a button without a listener does not react to taps.
        if (this.listener == null && listener != null)
        {
            this.setOnClickListener(this);
        }
        else if (this.listener != null && listener == null)
        {
            this.setOnClickListener(null);
        }
        this.listener = listener;
    }
	
    public void setChecked(boolean checked)
    {
        if (this.checked != checked)
        {
            this.checked = checked;
            updateState(this.checked, enabled);
			
            if (listener != null)
            {
                listener.onCheckedChanged(this, this.checked);
            }
        }
    }
	
    public boolean isChecked()
    {
        return checked;
    }
	
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
		
		this.enabled = enabled;
        updateState(checked, this.enabled);
    }
	
	public boolean isEnabled()
	{
		return super.isEnabled();
	}
	
    // View.OnClickListener
    // ------------------------------------------------------------
	
    public void onClick(View view)
    {
        try
        {
			// An already checked button ignores the click, so tapping the selected option never
			// clears it.
			if (!checked)
			{
				setChecked(true);
			}
		}
		catch (Throwable t)
        {
            AppLog.logSilentException(this, t, "onClick");
        }
    }
}
