/*
 * Base for an export column: a header name plus one cell value per feature.
 */
package app.landmarks;

public abstract class Column {

  public abstract String getName();

  public abstract String getValue(Feature node);

}
