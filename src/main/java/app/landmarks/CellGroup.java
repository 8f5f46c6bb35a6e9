/*
 * Collects the content cells meant for one popup, together with a single geographic target merged
 * from the cells' targets. A group joins its CellGroupList only through commit, and only when it
 * holds at least one cell.
 */
package app.landmarks;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressWarnings("unchecked")
public class CellGroup {

  private final CellGroupList group;
  /**
   * Insertion order is display order; addCell with first set to true puts a cell on top.
   */
  private final ArrayList cells = new ArrayList();
  private GeoPoint target = null;


  public CellGroup(CellGroupList group, GeoPoint target) {
    this.group = group;
    this.target = target;
  }

  public CellGroup(CellGroupList group) {
    this(group, null);
  }


  /**
   * Passes the change to the owning list, which unregisters its listener view.
   */
  public void notifyGroupChanged() {
    group.notifyChanged();
  }

  public void commit() {
    if (cells.size() > 0) {
      group.add(this);
    }
  }

  public void addCell(ContentCell cell) {
    addCell(cell, false);
  }

  public void addCell(ContentCell cell, boolean first) {
    if (first) {
      cells.add(0, cell);
    } else {
      cells.add(cell);
    }
    if (cell.getTarget() != null) {
      mergeTarget(cell.getTarget());
    }
  }

  public int getCellCount() {
    return cells.size();
  }

  public ArrayList getCells() {
    return cells;
  }

  /**
   * Returns the first match or null; keys default to 0, so several cells may share key 0.
   */
  public ContentCell getCellByKey(int key) {
    for (Iterator it = cells.iterator(); it.hasNext();) {
      ContentCell cell = (ContentCell) it.next();
      if (cell.getKey() == key) {
        return cell;
      }
    }
    return null;
  }


  /**
   * The first target seen is copied in; a later, different position invalidates it, and an invalid
   * target stays invalid. E.g. cells at A, A, B leave getActiveTarget returning null.
   */
  public void mergeTarget(GeoPoint newTarget) {
    if (newTarget != null) {
      if (target == null) {
        target = new GeoPoint(newTarget);
      } else if (target.isValid() && !target.equalsPosition(newTarget)) {
        target.setInvalid();
      }
    }
  }

  // return target only if it is present and valid
  public GeoPoint getActiveTarget() {
    return (target != null && target.isValid()) ? target : null;
  }


}
