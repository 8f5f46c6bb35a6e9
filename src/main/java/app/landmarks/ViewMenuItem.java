/*
 * Wraps an arbitrary view as a menu entry with id 0; PopupView adds the view directly, with no row
 * of its own.
 */
package app.landmarks;

import android.view.View;

public class ViewMenuItem extends MenuItem3
{
    private final View view;
    
    public ViewMenuItem(final View v)
    {
        super(0);
        
        view = v;
    }
    
    public View getView()
    {
        return view;
    }
}
