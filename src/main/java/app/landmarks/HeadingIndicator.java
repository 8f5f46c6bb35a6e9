/*
 * Heading markers take a colour through setHeadingColor and paint through draw.
 */
package app.landmarks;

import android.graphics.Canvas;

public interface HeadingIndicator {
    void setHeadingColor(int headingColor);
    void draw(Canvas canvas);
}
