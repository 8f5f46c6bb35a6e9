package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Fills the screen area above the projected top edge of the map with a gradient.
 */
public class BackgroundPainter
{
  private final RectF rect;
  private final Paint paint;

  private int color;

  private final TileMapRenderer model;

  {
    rect = new RectF();
    paint = new Paint();
    color = Color.WHITE;
  }

  public BackgroundPainter (TileMapRenderer context)
  {
    model = context;
    paint.setColor (color);
    paint.setStyle (Paint.Style.FILL);
  }

  public void setColor (int color)
  {
    // Used only by the next update that sees a visible top edge; the plain paint color set in the
    // constructor stays.
    this.color = color;
  }

  /**
   * Initializes itself based on current canvas matrix and bitmap size.
   */
  public void update (float zoom, float width)
  {
    CanvasMatrix projector = model.getProjector();
    // project the start of the gradient
    float[] result = projector.transformPoints (new float[] {0, model.getVisibleTileCount ()});
    float y1 = result[1];
    // project the top edge of the map
    result = projector.transformPoints (new float[] {0, 0});
    float y2 = result[1];
    // A top edge at or above the screen top leaves nothing to fill: the rect gets zero or negative
    // height and the shader is dropped.
    if (y2 > 0)
    {
      LinearGradient gradient = new LinearGradient (0, y1, 0, y2, color, Color.TRANSPARENT, Shader.TileMode.CLAMP);
      paint.setShader (gradient);
    }
    else
    {
      paint.setShader (null);
    }
    rect.set (0, 0, width, y2);
  }

  public void draw (Canvas canvas)
  {
    canvas.drawRect (rect, paint);
  }
}
