/*
 * Builds arrow-shaped Paths and turns one into a repeating PathDashPathEffect stamped along a
 * stroke. The static factories make two kinds of shape, each centred on its length and optionally
 * shifted: a plain triangle and a notched arrow. An instance pairs one such shape with a spacing
 * size, and applyTo installs the effect on a Paint.
 */
package app.landmarks;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;

public class ArrowDashStyle
{
    private final Path arrowPath;
    private float size;
    
    public static Path arrowShape(boolean left, float size)
    {
        Path path = new Path();
        // Half the size, so the arrow is size tall and 2.5 * p long; for size 8, p = 4 and l = 10.
        float p = size * 0.5f;// h = 2*p
        final float l = 2.5f * p;
        
        if (left)
        {
            path.moveTo(0, -p);
            path.lineTo(l, 0);
            path.lineTo(0, p);
            path.close();
            
            // Shifting by half the length centres the triangle on the origin, here from x = -5 to
            // 5.
            path.offset(-l / 2f, 0);
        }
        else
        {
            path.moveTo(0, 0);
            path.lineTo(l, -p);
            path.lineTo(l, p);
            path.close();
            
            path.offset(-l / 2f, 0);
        }
        
        return path;
    }

    public static Path arrowShapeAt(boolean left, float size, float offset)
    {
        Path path = new Path();
        // The notched arrow is three times the size of arrowShape for the same input: size 2 gives
        // p = 3 and l = 7.5.
        float p = size  * 1.5f;// h = 2*p
        final float l = 2.5f * p;
        
        // Notch depth, half of p (1.5 in the example), cut into the tail so the arrow reads as a
        // chevron rather than a solid triangle.
        final float i = p * 0.5f;
        
        if (left)
        {
            path.moveTo(i, 0);
            path.lineTo(0, -p);
            path.lineTo(l, 0);
            path.lineTo(0, p);
            path.close();
            
            // The caller's offset moves the centred arrow along the stroke, which lets two stacked
            // arrows be staggered.
            path.offset(offset - (l / 2f), 0);
        }
        else
        {
            path.moveTo(0, 0);
            path.lineTo(l, -p);
            path.lineTo(l - i, 0);
            path.lineTo(l, p);
            path.close();
            
            path.offset(offset - (l / 2f), 0);
        }
        
        return path;
    }
    
    public ArrowDashStyle(Path path, float size)
    {
        arrowPath = path;
        this.size = size;
    }
    
    public void applyTo(Paint paint, float offset)
    {
        // Arrows repeat every 2 * size along the stroke, start size + offset in, and ROTATE turns
        // each one to follow the stroke's direction.
        PathDashPathEffect effect = new PathDashPathEffect(arrowPath, 
                                                           2 * this.size, 
                                                           this.size + offset, 
                                                           PathDashPathEffect.Style.ROTATE);
        paint.setPathEffect(effect);
    }
    
}
