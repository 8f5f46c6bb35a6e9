/*
 * Something with a label that can be switched active or inactive.
 */
package app.landmarks;

public interface Selectable
{
  String getLabel();
  boolean isActive();
  void setActive(boolean active);
}
