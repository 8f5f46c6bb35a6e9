/*
 * Callbacks through which a clipboard content reports its state changes.
 */
package app.landmarks;

public interface ContentStateListener
{
  //-- Access --//

  public void onChecked(boolean isChecked);
  public void onUnchecked(boolean isSelected);
}
