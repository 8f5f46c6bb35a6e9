package app.landmarks;

/**
 * Callback receiving the check box and its new state after each change.
 */
public interface CheckedChangeListener
{
    public void onCheckedChanged(AbstractCheckBox sender, boolean checked);
}
