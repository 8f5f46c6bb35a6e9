/*
 * Turns a ProjCrs into a CoordinateOperation. parse resolves the geographic CRS, its angle unit
 * and the linear unit, and feeds them together with the definition's parameter store into
 * ProjectionSettings. It then asks ProjectionFactory for the projection, first by name and then by
 * description, and finally hands the projection to buildCsTransform. References given only by name
 * are resolved through the basic CrsCatalog, LinearUnits or a bare ProjectionDef.
 */
package app.landmarks;

public class ProjectedCrsParser extends CrsBuilderBase
{
  private final ProjCrs projCs;

  public ProjectedCrsParser(ProjCrs def)
  {
    projCs = def;
  }

  public CoordinateOperation parse(String name) throws WktParseException
  {
    GeogCrs geogCs = resolveGeogcs(projCs.getGeogCrs());
    // The geographic unit sets radians per degree in the settings, while buildCsTransform receives
    // degrees, so applyUnitScale adds no scaling around the projection.
    Unit unit = resolveUnit(geogCs.getUnit());
    ScaleParameter scale = resolveLinearUnit(projCs.getLinearUnit());

    ProjectionSettings params = ProjectionSettings.wrap(projCs.getParams());
    params.setRadiansPerDegree(unit.getFactor());
    params.setScale(scale.getScale());
    applyProjectionParams(projCs, params);

    //create the projection
    AbstractProjection proj = createProjection(projCs, geogCs, params, name);
    proj.setRemark(scale.getDescription());
    proj.setScope(geogCs.getDatum().getDescription());

    //apply transformations if any
    return buildCsTransform(geogCs, proj, GeodeticUnits.DEGREE);
  }

  /**
   * An attached object is used directly, while a name must resolve in the basic catalog to a
   * GeogCrs. A null reference, an empty reference, an unknown name and a name of the wrong type
   * each throw.
   */
  private GeogCrs resolveGeogcs(CrsParam param) throws WktParseException
  {
    GeogCrs gCs = null;

    if (param != null) {
      if (param.getObject() != null) {
        gCs = (GeogCrs) param.getObject();
      }
      else if (param.getName() != null) {
        CsDefinition def = CrsCatalog.createBasic().findEntry(param.getName());

        if (def == null) {
          throw new WktParseException("Unknown GEOGCS '" + param.getName() + "'!");
        } else if (!(def instanceof GeogCrs)) {
          throw new WktParseException("Mismatch: '" + param.getName() + "' is not a GEOGCS!");
        } else {
          gCs = (GeogCrs) def;
        }
      } else {
        throw new WktParseException("No GEOGCS defined!");
      }
    } else {
      throw new WktParseException("No GEOGCS defined!");
    }
    return gCs;
  }

  private ScaleParameter resolveLinearUnit(CrsParam param) throws WktParseException
  {
    // Defaults to metres when no linear unit was given.
    ScaleParameter unit = LinearUnits.METRE;

    if(param != null) {
      if (param.getObject() != null) {
        unit = (ScaleParameter) param.getObject();
      }
      else if (param.getName() != null) {
        unit = new LinearUnits().getUnit(param.getName());
      }
    }
    return unit;
  }

  private void applyProjectionParams(ProjCrs def, ProjectionSettings params)
  {
    //apply unit info
    if (def.getUnitCode() != 4400) {
      AxisParameter axisParam = ProjectionAxisFactory.forCode(def.getUnitCode());

      if (axisParam != null) {
        params.setEastLabel(axisParam.getPositive());
        params.setNorthLabel(axisParam.getNegative());
      }
    }
  }

  private AbstractProjection createProjection(ProjCrs def, GeogCrs gDef,
                                              ProjectionSettings pars, String name)
          throws WktParseException
  {
    // lookupName collects each name tried, each prefixed with ' / ', and substring(3) drops the
    // first separator. For example, a failing name A and description B give Unsupported
    // projection: 'A' / 'B'.
    String lookupName = "";
    Ellipsoid spheroid = resolveSpheroid(gDef.getDatum().getSpheroid());
    AbstractProjection proj = null;
    ProjectionDef potDef = resolveProjection(def.getProjection());

    // The name is tried before the description, and the first non-null factory result is returned.
    if (potDef.getName() != null) {
      proj = ProjectionFactory.createProjection(potDef.getName(), name,
              def.getDescription(), spheroid, pars);

      if (proj != null)
        return proj;

      lookupName += " / '" + potDef.getName() + "'";
    }

    if (potDef.getDescription() != null) {
      proj = ProjectionFactory.createProjection(potDef.getDescription(), name,
              def.getDescription(), spheroid, pars);

      if (proj != null)
        return proj;

      lookupName += " / '" + potDef.getDescription() + "'";
    }

    throw new WktParseException("Unsupported projection: " + lookupName.substring(3));
  }

  private ProjectionDef resolveProjection(CrsParam param) throws WktParseException
  {
    ProjectionDef projDef = null;

    if(param != null) {
      if (param.getObject() != null) {
        projDef = (ProjectionDef) param.getObject();
      }
      else if (param.getName() != null) {
        // A name given alone is passed as the code argument of ProjectionDef.create, with a null
        // name.
        projDef = ProjectionDef.create(param.getName(), null);
      }
    }

    // A null or empty reference throws here rather than returning null.
    if(projDef == null) {
      throw new WktParseException("No PROJECTION defined!");
    }
    return projDef;
  }
}
