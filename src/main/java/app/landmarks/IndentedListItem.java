/*
 * Explorer group carrying an indent level, which DrawerCell multiplies by its indent step to pad
 * each row; the title may be null.
 */
package app.landmarks;

public class IndentedListItem extends ExplorerGroup {
  private final int level;

  public IndentedListItem(final CellBuilder factory, final int level) {
    this(factory, null, level);
  }

  public IndentedListItem(final CellBuilder factory, final CharSequence title, final int level) {
    super(factory, title);
    this.level = level;
  }

  public int getLevel() {
    return level;
  }
}
