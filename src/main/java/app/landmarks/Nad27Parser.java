/*
 * Variant of MgrsParser2 that sets its CRS to EPSG:4267 after construction; a failed lookup is
 * only logged.
 */
package app.landmarks;

@SuppressWarnings("JavaDoc")
public class Nad27Parser extends MgrsParser2 {
  public Nad27Parser(final BaseCoordinateSystem parser) {
    super(parser);
    try {
      setCrs(CrsRegistry.getCrs("EPSG:4267"));
    } catch (final Throwable t) {
      AppLog.logSilentException(this, t, "setDatumTransformation");
    }
  }
}
