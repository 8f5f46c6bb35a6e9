/*
 * Turns CRS definition parts into usable operations for subclasses. Unit and spheroid references
 * held as CrsParam resolve either to the attached object or through a lookup by name.
 * buildCsTransform layers unit scaling, then a prime meridian offset, then a Helmert datum shift
 * around a base operation. Datum parameters come first from the TOWGS84 values, then from a
 * DatumRegistry keyed by datum name, then by datum description.
 */
package app.landmarks;

public class CrsBuilderBase
{
  /**
   * Falls back to degrees when the parameter is null or holds neither an object nor a name. An
   * attached object is used before a name and must be a Unit, or the cast fails.
   */
  protected Unit resolveUnit(CrsParam param) throws WktParseException
  {
    Unit unit = GeodeticUnits.DEGREE;

    if(param != null) {
      if (param.getObject() != null) {
        unit = (Unit) param.getObject();
      }
      else if (param.getName() != null) {
        unit = new GeodeticUnits().getUnit(param.getName());
      }
    }
    return unit;
  }

  /**
   * Unlike resolveUnit, there is no default. A null param throws NullPointerException at the first
   * getObject call, while a missing object and name, or an unknown name, throws WktParseException.
   */
  protected Ellipsoid resolveSpheroid(CrsParam param) throws WktParseException
  {
    Ellipsoid spheroid = null;

    if (param.getObject() != null) {
      spheroid = (Ellipsoid) param.getObject();
    }
    else if (param.getName() != null) {
      spheroid = Ellipsoids.getEllipsoid(param.getName());

      if (spheroid == null) {
        throw new WktParseException("Unkonwn SPHEROID '" + param.getName() + "'!");
      }
    }
    else {
      throw new WktParseException("No SPHEROID defined!");
    }
    return spheroid;
  }

  protected CoordinateOperation buildCsTransform(GeogCrs geogCs, AbstractNamedCrs cs, Unit unit)
          throws WktParseException
  {
    // Unit scaling is applied first and the meridian wrapper goes around it, so the meridian
    // offset is the outer operation of the two.
    CoordinateOperation transform = applyPrimeMeridian(geogCs,
            applyUnitScale(geogCs, cs, unit)
    );

    SpheroidDef sDef = geogCs.getDatum();
    // The Helmert parameters pair WGS84 with the ellipsoid of the operation being built, not with
    // the spheroid reference in the datum.
    Ellipsoid datumSpheroid = cs.getEllipsoid();
    HelmertParams pars = null;

    // TOWGS84 values from the definition take precedence; the registry is consulted only when none
    // were given.
    if (sDef.getTowgs84() != null) {
      pars = HelmertParams.fromTowgs84(Ellipsoids.WGS84, datumSpheroid,
              sDef.getTowgs84());

      AppLog.debugValue(CrsRegistry.class, sDef.getName() +
              " (" + sDef.getDescription() + ")" +
              " : using helmert params from TOWGS84" +
              " (Idty: " + pars.isIdentity() + ")");
    } else {
      DatumRegistry reg = new DatumRegistry();

      if (sDef.getName() != null) {
        pars = reg.createTransform(sDef.getName(), datumSpheroid);

        if (pars != null) {
          AppLog.debugValue(CrsRegistry.class, sDef.getName() +
                  " (" + sDef.getDescription() + ")" +
                  " : using helmert params from built-in code" +
                  " (Idty: " + pars.isIdentity() + ")");
        }
      }

      // The description is tried only when the name is null or found no match.
      if (pars == null && sDef.getDescription() != null) {
        pars = reg.createTransform(sDef.getDescription(), datumSpheroid);

        if (pars != null)
          AppLog.debugValue(CrsRegistry.class, sDef.getName() +
                  " (" + sDef.getDescription() + ")" +
                  " : using helmert params from built-in name" +
                  " (Idty: " + pars.isIdentity() + ")");
      }
    }

    if (pars != null) {
      //do not transform datum if is identity!
      transform = pars.isIdentity() ? transform :
              (CoordinateOperation) new HelmertTransform(transform, pars);
    } else {
      // Without parameters, a standard or spherical ellipsoid passes silently. Any other ellipsoid
      // is still returned without a datum shift, but the warning is written into the operation's
      // abbreviation and logged.
      if (!datumSpheroid.isStandard() && !datumSpheroid.isSphere()) {
        String errMsg = "Failed to correctly handle CS '" + cs.getAuthority() +
                "': no conversion parameters found for datum '" +
                sDef.getName() + " (" + sDef.getDescription() + ")" + "'!";
        cs.setAbbreviation(errMsg);
        AppLog.logWarning(CrsRegistry.class, "_applyCsTransform", errMsg);
      }
    }
    return transform;
  }

  private CoordinateOperation applyUnitScale(GeogCrs geogCs, CoordinateOperation cs, Unit unit)
  {
    if (unit.getFactor() != GeodeticUnits.DEGREE.getFactor()) {
      // When the unit's factor equals the degree factor, no wrapper is added. Otherwise the scale
      // is the degree factor divided by the unit factor, applied to both axes with zero shifts; a
      // unit with half the degree factor gives a scale of 2.
      double unitScale = GeodeticUnits.DEGREE.getFactor() / unit.getFactor();
      cs = ShiftTransform.create(cs, unitScale, unitScale, 0, 0);
    }
    return cs;
  }

  /**
   * A prime meridian of 0 adds no wrapper. A nonzero value, taken from the attached parameter or
   * looked up by name in PrimeMeridians, wraps the operation in a MeridianOffsetTransform.
   */
  private CoordinateOperation applyPrimeMeridian(GeogCrs geogCs, CoordinateOperation cs)
          throws WktParseException
  {
    CrsParam pm = geogCs.getPrimeMeridian();

    if (pm != null) {
      if (pm.getObject() != null) {
        DoubleParameter primem = (DoubleParameter) pm.getObject();

        if (primem.getValue() != 0) {
          cs = new MeridianOffsetTransform(cs, primem.getValue());
        }
      }
      else if (pm.getName() != null) {
        DoubleParameter primem = new PrimeMeridians().getMeridian(pm.getName());

        if (primem.getValue() != 0) {
          cs = new MeridianOffsetTransform(cs, primem.getValue());
        }
      }
    }
    return cs;
  }
}
