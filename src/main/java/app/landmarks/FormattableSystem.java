/*
 * A CoordinateSystem that also exposes a LocationFormatter through getFormatter.
 */
package app.landmarks;

public interface FormattableSystem extends CoordinateSystem
{
    LocationFormatter getFormatter();
}
