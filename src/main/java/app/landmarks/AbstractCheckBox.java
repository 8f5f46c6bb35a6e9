/*
 * Base for image-based check boxes that keeps the checked and enabled flags, toggles on click, and
 * leaves drawing to subclasses through updateState. updateState is called whenever either flag
 * changes. Tapping toggles the box only after a CheckedChangeListener has been set, because only
 * then does the view register itself as its own click listener.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class AbstractCheckBox extends ImageView implements View.OnClickListener
{
    private CheckedChangeListener listener = null;
	
    /**
     * Mirrors the value passed to setEnabled so it can be handed to updateState together with the
     * checked flag.
     */
    private boolean enabled = true;
    private boolean checked = false;
	
	// constructors
	// ------------------------------------------------------------
	
	public AbstractCheckBox(Context context)
	{
		super(context);
		
        this.setScaleType(ScaleType.CENTER);
        // Runs before any subclass constructor body, so an updateState override sees its own
        // fields uninitialised; the flags are false and true here.
        updateState(checked, enabled);
	}
	
	// protected
	// ------------------------------------------------------------
	
    protected abstract void updateState(boolean checked, boolean enabled);
	
    // public
    //-------------------------------------------------------------
	
    public void setOnCheckedChangeListener(CheckedChangeListener listener)
    {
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
        // Returns without effect when the state is unchanged, so the listener fires only on a real
        // change, whether programmatic or from a tap.
        if (this.checked != checked)
        {
            this.checked = checked;
            updateState(this.checked, enabled);
			
            if (listener != null)
            {
                listener.onCheckedChanged(this, checked);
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
			setChecked(!checked);
		}
		catch (Throwable t)
        {
            AppLog.logSilentException(this, t, "onClick");
        }
    }
}
