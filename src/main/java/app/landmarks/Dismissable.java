/*
 * Declares one method for objects that can be dismissed on request.
 */
package app.landmarks;

public interface Dismissable
{
  public void dismiss();
}
