/*
 * Place whose description is set once its details have been built.
 */
package app.landmarks;

public interface DetailsItem extends Place {
  void setDescription(CharSequence description);
}
