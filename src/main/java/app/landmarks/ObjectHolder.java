package app.landmarks;

/**
 * <p>
 *   Boxes any kind of object; it will not try to do anything clever with
 *   it, including any methods commonly called something like 'close',
 *   'deref', etc.
 * </p>
 */
public class ObjectHolder implements Releasable {

  private Object val = null;
  public ObjectHolder() { }

  @Override
  public void release() {
    this.val = null;
  }

  /**
   * The class argument is ignored, and the holder itself is returned rather than the value.
   */
  public Object bind(Class cls, Object val) {
    this.val = val;
    return this;
  }

  public void setValue(Object newValue) {
    this.val = newValue;
  }
  public Object getValue() {
    return this.val;
  }
  /**
   * No cast or type check happens; the stored value is returned as is.
   */
  @SuppressWarnings("unchecked")
  public <T> T getAs(Class<T> classIgnored) {
    return (T) val;
  }
}
