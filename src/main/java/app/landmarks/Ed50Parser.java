/*
 * Variant of MgrsParser2 that sets its CRS to EPSG:4230 after construction; a failed lookup is
 * only logged.
 */
package app.landmarks;

@SuppressWarnings("JavaDoc")
public class Ed50Parser extends MgrsParser2 {
  public Ed50Parser(final BaseCoordinateSystem parser) {
    super(parser);
    try {
      setCrs(CrsRegistry.getCrs("EPSG:4230"));
    } catch (final Throwable t) {
      AppLog.logSilentException(this, t, "setDatumTransformation");
    }
  }
}
