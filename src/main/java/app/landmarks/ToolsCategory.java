/*
 * Menu item list for the tools dialog that carries the context and target, so the event listeners
 * that fill it know where the menu was opened.
 */
package app.landmarks;

import android.content.Context;

@SuppressWarnings("unchecked")
public class ToolsCategory extends MenuItems {

  private final Context context;
  private final AltitudePoint target;


  public ToolsCategory(Context context, AltitudePoint target) {
    this.context = context;
    this.target = target;
  }


  public Context getContext() {
    return context;
  }

  public AltitudePoint getTarget() {
    return target;
  }


}
