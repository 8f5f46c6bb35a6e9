/*
 * One popup entry: a main view, an optional list of child views shown beside it in a row, an
 * optional target, and an integer key for lookups that is 0 when not given.
 */
package app.landmarks;

import android.view.View;

import java.util.ArrayList;

public class ContentCell {

  private final View view;
  private final GeoPoint target;
  private final int key;

  /**
   * Created on the first addChild call; until then getChildren returns null, so callers check
   * hasChildren.
   */
  private ArrayList children = null;


  public ContentCell(int key, View view, GeoPoint target) {
    this.key = key;
    this.view = view;
    this.target = target;
  }

  public ContentCell(View view) {
    this(0, view, null);
  }

  public ContentCell(int key, View view) {
    this(key, view, null);
  }

  public ContentCell(View view, GeoPoint target) {
    this(0, view, target);
  }

  public int getKey() {
    return key;
  }

  public View getView() {
    return view;
  }

  public GeoPoint getTarget() {
    return target;
  }

  public void addChild(View child) {
    if (children == null) {
      children = new ArrayList();
    }
    children.add(child);
  }

  public ArrayList getChildren() {
    return children;
  }

  public boolean hasChildren() {
    return (children != null && children.size() > 0);
  }


}
