/*
 * Static registry that resolves coordinate-system ids to CoordinateOperation instances and
 * rebuilds them from a binary stream. getCrs checks already created systems first, then imported
 * WKT strings, then the built-in CrsCatalog, caching many of the results under their normalized
 * key. WKT text goes through WktParser, then a PROJCS or GEOGCS reader into a CsDefinition, then a
 * projected or geographic parser. readCrs dispatches on a leading int tag to each type's reader.
 */
package app.landmarks;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;

public class CrsRegistry {

    /**
     * Both maps are keyed by normalizeKey(id). The first holds WKT text registered from imports;
     * the second holds built systems, whether registered or cached by getCrs.
     */
    private static final HashMap importedDefinitions = new HashMap();
    private static final HashMap createdCrs = new HashMap();

    public static void registerImported(String id, String wkt) {
        importedDefinitions.put(normalizeKey(id), wkt);
    }

    public static void registerCreated(String id, CoordinateOperation cs) {
        createdCrs.put(normalizeKey(id), cs);
    }

    /**
     * Stores the result under the already normalized key and returns it, so it can be used inline
     * in an assignment.
     */
    private static CoordinateOperation cache(String key, CoordinateOperation result) {
        createdCrs.put(key, result);
        return result;
    }

    public static String normalizeKey(String key) {
        return StringUtils.stripSeparators(key);
    }

    /**
     * Returns the coordinate system with id {@code id}, looked up in the created systems,
     * the imported WKT definitions and the built-in catalog, in that order.
     *
     * @param id - well-known identifier
     * @return the coordinate system with id {@code id}
     * @throws WktParseException if no definition exists or parsing the definition failed
     */
    public static CoordinateOperation getCrs(String id) throws WktParseException {
        // Ids are normalized before every lookup so they match the keys stored by the register
        // methods.
        id = normalizeKey(id);
        if (id != null) {
            CoordinateOperation result = (CoordinateOperation) createdCrs.get(id);
            if (result != null) {
                return result;
            }

            final String wkt = (String) importedDefinitions.get(id);
            if (wkt != null) {
                // Any system built from an imported definition is cached, so it is parsed only
                // once.
                result = parseOgcWkt(id, wkt);
                AppLog.logValue(CrsRegistry.class,
                        result.getAuthority() + ": successfully created from imported values");
                result = cache(id, result);
            } else {
                // A full catalog is created on each call that reaches this branch.
                final CrsCatalog cat = CrsCatalog.createFull();
                final CsDefinition entry = cat.findEntry(id);
                if (entry != null) {
                    result = buildFromDefinition(entry, id);
                    AppLog.logValue(CrsRegistry.class,
                            result.getAuthority() + ": successfully created from built-in values");
                    // Catalog results are cached only when the id has a colon after its first
                    // character, as in "EPSG:4326". Other ids are rebuilt on every call.
                    if (id.indexOf(':') > 0) {
                        result = cache(id, result);
                    }
                } else {
                    final String catWkt = cat.findCode(id);
                    if (catWkt != null) {
                        result = parseOgcWkt(id, catWkt);
                        AppLog.logValue(CrsRegistry.class,
                                result.getAuthority() + ": successfully created from built-in values");
                        if (id.indexOf(':') > 0) {
                            result = cache(id, result);
                        }
                    }
                }
            }
            if (result != null) {
                return result;
            }
        }
        // Reached for a null normalized id or when no source yields a system.
        throw new WktParseException("Missing CRS: '" + id + "'");
    }

    public static CoordinateOperation createFromWkt(String id, String wkt) throws WktParseException {
        // Unlike getCrs, this always parses and never stores the result.
        return parseOgcWkt(normalizeKey(id), wkt);
    }

    public static CoordinateOperation createDegreeCrs(String projection, String ellipsoid) throws WktParseException {
        final ProjectedCrs projected = createProjectedCrs(projection, ellipsoid);
        // RAD_TO_DEG is 180/π, degrees per radian. Dividing by the semi-major axis gives degrees
        // per metre at the equator: for a = 6378137, about 8.98e-6.
        final double degPerMeter = GeoUtils.RAD_TO_DEG / projected.getEllipsoid().getSemiMajorAxis();
        // A ProjectedCrs is never a ShiftTransform, so combine always creates a new wrapper here,
        // with equal x and y scale and zero offset.
        return ShiftTransform.combine(projected, degPerMeter, degPerMeter, 0.0, 0.0);
    }

    public static ProjectedCrs createProjectedCrs(String projection, String ellipsoid) throws WktParseException {
        final Ellipsoid ellips;
        if (ellipsoid == null) {
            // With no ellipsoid name the sphere is used, so a null ellipsoid with "mercator"
            // selects the EPSG:3857 code.
            ellips = Ellipsoids.SPHERE;
        } else {
            ellips = Ellipsoids.getEllipsoid(ellipsoid);
        }
        if (ellips == null) {
            throw new WktParseException("Unsupported SPHEROID: " + ellipsoid);
        } else {
            // Codes are chosen only for Mercator, matched case-insensitively: a spherical
            // ellipsoid gives EPSG:3857, a standard one gives EPSG:3395, and every other
            // combination stays "EPSG:NONE".
            String code = "EPSG:NONE";
            if (ellips.isSphere() && StringUtils.equalsIgnoreCaseNullSafe(projection, "MERCATOR")) {
                code = "EPSG:3857";
            } else if (ellips.isStandard() && StringUtils.equalsIgnoreCaseNullSafe(projection, "MERCATOR")) {
                code = "EPSG:3395";
            }
            final AbstractProjection result = ProjectionFactory.createProjection(projection, code, null,
                    ellips, ProjectionSettings.createDefault());
            if (result == null) {
                throw new WktParseException("Unsupported PROJECTION: " + projection);
            }
            return result;
        }
    }

    private static CoordinateOperation parseOgcWkt(String id, String wkt) throws WktParseException {
        try {
            final WktNode node = WktParser.parse(wkt);
            final CsDefinition definition = toCsDefinition(node);
            final CoordinateOperation result = buildFromDefinition(definition, id);
            if (AppLog.debugEnabled) {
                AppLog.debugValue(CrsRegistry.class,
                        result.getAuthority() + ": WGS84 > " + result.getScope() + " > X/Y");
            }
            return result;
        } catch (ConfigException e) {
            AppLog.logException(CrsRegistry.class, e, "_parseCsFromOgcWktOrFail('" + wkt + "')");
            throw new WktParseException("Unsupported OGC WKT definition '" + wkt + "':" + AppLog.describe(e));
        }
    }

    private static CsDefinition toCsDefinition(WktNode node) throws WktParseException {
        final CsDefinition result;
        // A PROJCS node is preferred when present. Only when it is absent is a top-level GEOGCS
        // used.
        final WktNode projcsNode = node.findNode("PROJCS");
        if (projcsNode != null) {
            result = new ProjCrsWktReader(projcsNode).read();
        } else {
            final WktNode gcsNode = node.findNode("GEOGCS");
            if (gcsNode == null) {
                throw new WktParseException("Unsupported OGC WKT definition '" + node
                        + "': no PROJCS or GEOGCS found!");
            }
            result = new GeogCrsWktReader(gcsNode).read();
        }
        return result;
    }

    private static CoordinateOperation buildFromDefinition(CsDefinition definition, String id) throws WktParseException {
        final CoordinateOperation result;
        // Only the ProjCrs and GeogCrs definition types can be built; anything else is rejected.
        if (definition instanceof ProjCrs) {
            result = new ProjectedCrsParser((ProjCrs) definition).parse(id);
        } else if (definition instanceof GeogCrs) {
            result = new GeographicCrsParser((GeogCrs) definition).parse(id);
        } else {
            throw new WktParseException("Unsupported CS definition '" + definition + "': unknown type!");
        }
        return result;
    }

    public static CoordinateOperation readCrs(DataInputStream in) throws IOException, WktParseException {
        final CoordinateOperation result;
        // Each wrapper's readFrom calls back into this method for its base. A nested chain is
        // therefore read outermost tag first, matching the order writeTo emits.
        final int typeId = in.readInt();
        if (typeId == ShiftTransform.typeId) {
            result = ShiftTransform.readFrom(in);
        } else if (typeId == AbstractProjection.TYPE_TAG) {
            result = AbstractProjection.read(in);
        } else if (typeId == LatLong.magic) {
            result = LatLong.read(in);
        } else if (typeId == GeographicCrs.GEOGRAPHIC_TYPE) {
            result = GeographicCrs.read(in);
        } else if (typeId == AffineProjection.AFFINE_TAG) {
            result = AffineProjection.read(in);
        } else if (typeId == PolygonalProjection.POLY_TAG) {
            result = PolygonalProjection.read(in);
        } else if (typeId == ProjectiveProjection.PROJ_TAG) {
            result = ProjectiveProjection.read(in);
        } else if (typeId == CompositeProjection.COMPOSITE_TAG) {
            result = CompositeProjection.read(in);
        } else if (typeId == MeridianOffsetTransform.typeId) {
            result = MeridianOffsetTransform.readFrom(in);
        } else if (typeId == HelmertTransform.typeId) {
            result = HelmertTransform.readFrom(in);
        } else if (typeId == ChinaOffsetTransform.typeId) {
            result = ChinaOffsetTransform.readFrom(in);
        } else {
            throw new WktParseException("Unknown fromData id #" + typeId + "!");
        }
        return result;
    }
}
