/*
 * Hosts an AxisPickerView that fills the whole frame and acts as a ContentView for it. The
 * constructor wraps the associated graphic in a SelectableGraphic with the action settings icon
 * and hands that to the picker. clearViews closes the SelectableGraphic, and the display callbacks
 * do nothing.
 */
package app.landmarks;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class ActionSettingsView extends FrameLayout implements ContentView
{
    private final SelectableGraphic actionButton;
    private final AxisPickerView    actionList;
    
    private final ContentEventsHandler eventsHandler;
    
    public ActionSettingsView(Context context, AxisGraphic associated)
    {
        super(context);
        
        this.eventsHandler = new ContentEventsHandler();
        
        this.actionButton = new SelectableGraphic(context, 
                                                  DrawableRes.app_action_settings_24,
                                                  associated);
        // The picker is built from the SelectableGraphic, not from the associated graphic
        // directly, so closing actionButton in clearViews affects the same object the picker
        // holds.
        this.actionList = new AxisPickerView(getContext(), actionButton);
        
        addView(actionList, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
                                                         LayoutParams.MATCH_PARENT));
    }

    @Override
    public void clearViews()
    {
        AppLog.debugDestructor(this);
        // This is the only cleanup step here; the picker view itself is left attached to the
        // frame.
        actionButton.close();
    }

    @Override
    public View getView()
    {
        return this;
    }

    @Override
    public boolean isAvailable()
    {
        // Always false, whatever state the view is in.
        return false;
    }

    @Override
    public void onDisplayed()
    {
    }

    @Override
    public ContentEventsHandler getContentViewEventsHandler()
    {
        return eventsHandler;
    }

    @Override
    public void onHidden()
    {
    }
}
