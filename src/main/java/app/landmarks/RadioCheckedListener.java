package app.landmarks;

/**
 * Callback receiving the radio button and its new checked state on change.
 */
public interface RadioCheckedListener
{
    public void onCheckedChanged(AbstractRadioButton button, boolean checked);
}
