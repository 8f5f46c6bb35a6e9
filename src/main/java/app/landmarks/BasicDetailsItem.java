/*
 * Virtual, terminal, navigable place showing the details of a non-null object. Its title is always
 * null, and its path and key are both the description given to setDescription, so both are null
 * until then.
 */
package app.landmarks;

public class BasicDetailsItem extends BasePlace implements DetailsItem {
  protected CharSequence description = null;
  protected final Place  parent;

  public BasicDetailsItem(final Object item, final Place parent) {
    super(item);
    // A null item ends construction with an exception; the one-argument constructor leaves the
    // parent null.
    if (item == null) {
      throw new NullPointerException("Cannot display details of null object!");
    }
    this.parent = parent;
  }

  public BasicDetailsItem(final Object item) {
    this(item, null);
  }

  @Override
  public void setDescription(final CharSequence description) {
    this.description = description;
  }
  
  @Override
  public CharSequence getTitle() {
    return null;
  }

  @Override
  public CharSequence getPath() {
    return this.description;
  }

  @Override
  public CharSequence getKey() {
    return this.description;
  }

  @Override
  public boolean isVirtual() {
    return true;
  }

  @Override
  public boolean isTerminal() {
    return true;
  }

  @Override
  public boolean isNavigable() {
    return true;
  }

  @Override
  public boolean isDirty() {
    return false;
  }

  @Override
  public boolean isRefreshing() {
    return false;
  }

  @Override
  public Place getParent() {
    return this.parent;
  }
}
