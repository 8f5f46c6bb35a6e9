/*
 * Receives the color picker's string result and parses it, using the owning preference's default
 * as the fallback. It stores the number through _doSetNewIntValue_UIT, and any failure is only
 * logged.
 */
package app.landmarks;

class IntChoiceCallback implements ColorListener
{
    final IntChoiceDialogPreference owner;

    IntChoiceCallback(IntChoiceDialogPreference owner)
    {
        this.owner=owner;
    }
    @Override
    public void onColorSelected(String result)
    {
        try {
            int defaultValue=owner._doGetDefaultIntValue();
            int color=ColorUtils.parseColorOrDefault(result, defaultValue);
            owner._doSetNewIntValue_UIT(color);

        } catch (Throwable ex) {
            AppLog.logSilentException(this, ex, "onColorChoosen_UIT");
        }
    }
}
