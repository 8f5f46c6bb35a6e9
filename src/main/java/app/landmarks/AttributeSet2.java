package app.landmarks;

import java.util.HashMap;

/**
 * Stores a collection of markup tag attribute pairs
 */
public class AttributeSet2 {
  private HashMap attributes = null;

  public void put(final String name, final String value) {
    this.store(new Attribute(name, value));
  }

  public void put(final String name) {
    this.store(new Attribute(name));
  }

  private void store(final Attribute attribute) {
    if (attributes == null) {
      // The map is created on first store, so an empty set allocates nothing and lookups return
      // null.
      attributes = new HashMap();
    }
    // Keys are stored lowercased, so the same name in any case replaces the earlier attribute.
    attributes.put(StringUtils.lowerCase(attribute.getName()), attribute);
  }

  /** Return the value for this parameter,
   * or null if not found.
   */
  public String getValue(final String arg) {
    final Attribute attribute = this.getAttribute(arg);
    return (attribute != null) ? attribute.getValue() : null;
  }

  /** Return the value for the first parameter found among the specified,
   * or null if not found.
   */
  public String getFirstValue(final String... keys) {
    for(final String key : keys) {
      final String value = getValue(key);
      // An attribute stored without a value counts as absent, so the search moves on to the next
      // key.
      if(value != null) { return value; }
    }
    return null;
  }

  public Attribute getAttribute(final String name) {
    // The lookup uses the name exactly as given, so callers must pass lowercase names to match
    // stored keys.
    return (attributes != null) ? (Attribute) attributes.get(name) : null;
  }
}
