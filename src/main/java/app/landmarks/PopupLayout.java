/*
 * Contract for popup placement used by BubbleView: attach to a parent, measure and position
 * against the canvas size, draw the background, hit-test touches, and finish.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.view.ViewGroup;

public interface PopupLayout extends Finishable {


  public void measure(int canvasW, int canvasH);

  public void draw(Canvas canvas);

  public boolean contains(float x, float y);


  public void attach(ViewGroup parent);


}
