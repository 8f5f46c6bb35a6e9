package app.landmarks;

/**
 * The values an event is fired with, plus the result a listener may set and the consumed mark
 * that stops a chained dispatch. The callers read the values under several names: by position
 * (first, second, third, or numbered from 1), or as the first value of a given class.
 */
public class EventArgs {
  private Object[] values;
  private Object result;
  private boolean chained;
  private boolean consumed;

  public EventArgs() {
    this.values = new Object[0];
  }

  public EventArgs(Object... values) {
    this.values = values != null ? values : new Object[0];
  }

  /** Arguments whose dispatch stops at the first listener that consumes them. */
  public static EventArgs create(Object... values) {
    EventArgs args = new EventArgs(values);
    args.chained = true;
    return args;
  }

  public static EventArgs of(Object[] values) {
    return new EventArgs(values);
  }

  public Object[] getValues() {
    return values;
  }

  public boolean isChained() {
    return chained;
  }

  public boolean isConsumed() {
    return consumed;
  }

  public boolean isHandled() {
    return consumed;
  }

  public void consume() {
    consumed = true;
  }

  public Object getResult() {
    return result;
  }

  public void setResult(Object result) {
    this.result = result;
  }

  /** Drops the values once the dispatch is over; the result and the consumed mark stay readable. */
  public void recycle() {
    values = new Object[0];
  }

  private Object valueAt(int index, Object defaultValue) {
    return index >= 0 && index < values.length ? values[index] : defaultValue;
  }

  /** The value at position (1 for the first), or defaultValue when there are fewer values. */
  public Object getOrDefault(int position, Object defaultValue) {
    return valueAt(position - 1, defaultValue);
  }

  public Object getAt(int position, Object defaultValue) {
    return getOrDefault(position, defaultValue);
  }

  public Object get(int position) {
    return getOrDefault(position, null);
  }

  public Object getArg(int position) {
    return getOrDefault(position, null);
  }

  public <T> T getArg(int position, Class<T> type) {
    return at(position - 1, type);
  }

  /** The first value that is an instance of type, or null. */
  @SuppressWarnings("unchecked")
  public <T> T find(Class<T> type) {
    for (Object value : values) {
      if (type.isInstance(value))
        return (T) value;
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  private <T> T at(int index, Class<T> type) {
    Object value = valueAt(index, null);
    return type == null || type.isInstance(value) ? (T) value : null;
  }

  // first value
  public Object getFirst() { return valueAt(0, null); }
  public <T> T getFirst(Class<T> type) { return at(0, type); }
  public <T> T getFirstAs(Class<T> type) { return at(0, type); }
  public Object getFirstOr(Object defaultValue) { return valueAt(0, defaultValue); }
  public Object getArg() { return getFirst(); }
  public Object getArg1() { return getFirst(); }
  public Object getFirstArg() { return getFirst(); }
  public Object getArgument() { return getFirst(); }
  public Object getPayload() { return getFirst(); }
  public Object getSender() { return getFirst(); }
  public Object getSource() { return getFirst(); }
  public Object getValue() { return getFirst(); }
  public Object getKey() { return getFirst(); }
  public Object getMenu() { return getFirst(); }
  public Object getPlace() { return getFirst(); }
  public Object get() { return getFirst(); }
  public Object getTarget() { return getFirst(); }
  public Object getData() { return getFirst(); }

  // second value
  public Object getSecond() { return valueAt(1, null); }
  public <T> T getSecond(Class<T> type) { return at(1, type); }
  public <T> T getSecondAs(Class<T> type) { return at(1, type); }
  public Object getSecondOr(Object defaultValue) { return valueAt(1, defaultValue); }
  public Object getArg2() { return getSecond(); }
  public Object getSecondArg() { return getSecond(); }
  public <T> T getSecondArg(Class<T> type) { return at(1, type); }
  // the arguments after the sender
  public Object getFirstArgument() { return getSecond(); }
  public Object getSecondPayload() { return getSecond(); }
  public Object getSubject() { return getSecond(); }
  public Object getExtra() { return getSecond(); }
  public Object getClipboard() { return getSecond(); }
  public <T> T getPrevious(Class<T> type) { return at(1, type); }

  // third value
  public Object getThird() { return valueAt(2, null); }
  public Object getSecondArgument() { return getThird(); }
  public <T> T getThird(Class<T> type) { return at(2, type); }
  public <T> T getThirdAs(Class<T> type) { return at(2, type); }
  public Object getThirdArg() { return getThird(); }
  public <T> T getThirdArg(Class<T> type) { return at(2, type); }
  public Object getOptional(Object defaultValue) { return valueAt(2, defaultValue); }

  // the first value of a class
  public <T> T get(Class<T> type) { return find(type); }
  public <T> T getAs(Class<T> type) { return find(type); }
  public <T> T getAsOrNull(Class<T> type) { return find(type); }
  public <T> T findAs(Class<T> type) { return find(type); }
  public <T> T findArg(Class<T> type) { return find(type); }
  public <T> T getArgOf(Class<T> type) { return find(type); }
  public <T> T getArg(Class<T> type) { return find(type); }
  public <T> T getArgument(Class<T> type) { return find(type); }
  public <T> T getArgAs(Class<T> type) { return find(type); }
  public <T> T getArgOfType(Class<T> type) { return find(type); }
  public <T> T getArgumentAs(Class<T> type) { return find(type); }
  public <T> T getOfType(Class<T> type) { return find(type); }
  public <T> T getValueOf(Class<T> type) { return find(type); }
  public <T> T getValue(Class<T> type) { return find(type); }
  public <T> T getDataAs(Class<T> type) { return find(type); }
  public <T> T getExtraOfType(Class<T> type) { return find(type); }
  public <T> T getTarget(Class<T> type) { return find(type); }
  public <T> T adaptTo(Class<T> type) { return find(type); }
}
