/*
 * A StyleContainer that just forwards its constructors; PlacemarkHandler wraps the current
 * container in one during a multigeometry.
 */
package app.landmarks;

import java.io.IOException;

public class MultiGeometryHandler extends StyleContainer {

  public MultiGeometryHandler(ArchiveWriter output, ArchiveNode geometryHandler) {
    super(output, geometryHandler);
  }

  public MultiGeometryHandler(ArchiveWriter output, StyleContainer node) throws IOException {
    super(output, node);
  }
}
