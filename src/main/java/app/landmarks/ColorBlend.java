package app.landmarks;

import android.graphics.Color;

/**
 * Utility class for Colors manipulations.
 *
 */
public class ColorBlend {
   /**
    * Method that blends two colors with alpha value.
    * <p>
    * 
    * @param fg
    *           Front color (color with the alpha component set)
    * @param bg
    *           Background color (color with the alpha component set)
    * @return A new color that is the result of the blend of the two colors.
    */
   public static int blend(final int fg, final int bg) {
      // Blends fg over bg as non-premultiplied ARGB ints. The resulting alpha is used as the
      // divisor for every channel.
      final int bgA = Color.alpha(bg);
      final int fgA = Color.alpha(fg);
      final int a = combineAlpha(fgA, bgA);
      
      return Color.argb(a,
            blendChannel(Color.red(fg), fgA, Color.red(bg), bgA, a),
            blendChannel(Color.green(fg), fgA, Color.green(bg), bgA, a),
            blendChannel(Color.blue(fg), fgA, Color.blue(bg), bgA, a));
   }

   /**
    * Alpha is blended assuming 0-255 range.
    * <p>
    * Alpha formula:
    * <ul>
    * <li>totalAlpha = 255 - ( ((255 - bgAlpha) * (255 - fgAlpha)) / 255 )</li>
    * </ul>
    * 
    * @param fgAlpha
    *           The foreground alpha component (0-255)
    * @param bgAlpha
    *           The background alpha component (0-255)
    * @return The resulting alpha (0-255)
    */
   private static int combineAlpha(final int fgAlpha, final int bgAlpha) {
      // Integer division truncates. For example, fg alpha 128 over bg alpha 128 gives 255 -
      // 127*127/255 = 255 - 63 = 192. Either alpha at 255 gives 255.
      return 255 - (255 - bgAlpha) * (255 - fgAlpha) / 255;
   }

   /**
    * Method that returns the correct value for a specified channel component
    * for a blend.
    * <p>
    * Color channel formula:
    * <ul>
    * <li>totalColorComponent = ( (fgColor * 255 * fgAlpha) + (bgColor * bgAlpha *
    * (255 - fgAlpha)) ) / (totalAlpha * 255)</li>
    * </ul>
    * <p>
    * 
    * @param fgColor
    *           The foreground color (0-255)
    * @param fgAlpha
    *           The alpha component for the foreground color (0-255)
    * @param bgColor
    *           The background color (0-255)
    * @param bgAlpha
    *           The alpha component for the background color (0-255)
    * @param totalAlpha
    *           The alpha value for the blend (0-255)
    * @return The color component value for the blend (0-255).
    */
   private static int blendChannel(
         final int fgColor,
         final int fgAlpha,
         final int bgColor,
         final int bgAlpha,
         final int totalAlpha) {
      // Both alphas 0 gives a total of 0. Returning 0 here avoids dividing by zero.
      if (totalAlpha == 0) {
         return 0;
      }

      // The largest numerator, about 2*255^3, still fits in an int. Example: red 255 at alpha 128
      // over red 0 at alpha 255, total 255, gives 255*255*128/(255*255) = 128.
      return (fgColor * 255 * fgAlpha + bgColor * bgAlpha * (255 - fgAlpha)) / (totalAlpha * 255);
   }

   public static int withAlpha(int color, int alpha) {
	  if (alpha < 0 || alpha > 255) {
	     throw new IllegalArgumentException("alpha must be between 0 and 255.");
	  }

      // The alpha of color is replaced, not combined. With alpha above 127 the result is a
      // negative int, as usual for ARGB values.
      return (color & 0x00ffffff) | (alpha << 24);
   }
}
