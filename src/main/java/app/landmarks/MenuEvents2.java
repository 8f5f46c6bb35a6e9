/*
 * Holds the named canvas events for submenu display, hiding and expansion; PopupView.collapse
 * fires beforeSubmenuExpanded.
 */
package app.landmarks;

public class MenuEvents2 extends EventSet
{
    // Submenu lifecycle
    //--------------------------------------------------------
    
    public final CanvasEvent beforeSubmenuDisplayed = new CanvasEvent("beforeSubmenuDisplayed");
    public final CanvasEvent afterSubmenuHidden = new CanvasEvent("afterSubmenuHidden");

    public final CanvasEvent beforeSubmenuExpanded = new CanvasEvent("beforeSubmenuExpanded");
}
