/*
 * Turns a projection method name into a concrete projection object. The name is first normalized
 * through CrsRegistry, then checked against alias groups in the order written; the first group
 * holding a case-insensitive whole-string match picks the class. All five arguments go unchanged
 * to that class's constructor. A name that matches no group is logged as a warning and yields
 * null, so callers must be ready for a null result.
 */
package app.landmarks;

public class ProjectionFactory {

    /**
     * Find a suitable projection for given projection method name and ellipsoid and parameters
     */
    public static AbstractProjection createProjection(String projectionMethodName,
                                                      String projectionName,
                                                      String ellipsoidName,
                                                      Ellipsoid ellipsoid,
                                                      ProjectionSettings parameters) {
        // The normalized key, not the raw argument, is what every alias comparison sees and what
        // the warning at the end reports, so aliases are written in the same normalized form.
        projectionMethodName = CrsRegistry.normalizeKey(projectionMethodName);

        // mercator
        if (matchesAnyIgnoreCase(projectionMethodName,
                "POPULARVISUALISATIONPSEUDOMERCATOR",
                "MERCATORAUXILIARYSPHERE",
                "EPSG:1024")) {
            // This group and the next both build the spherical Mercator class, whatever the
            // ellipsoid, so a spherical projection is forced for these names even on a flattened
            // ellipsoid.
            return new MercatorSpherical(projectionName, ellipsoidName, ellipsoid, parameters);
        } else if (matchesAnyIgnoreCase(projectionMethodName,
                "MERCATORSPHERICAL",
                "EPSG:1026")) {
            return new MercatorSpherical(projectionName, ellipsoidName, ellipsoid, parameters);
        } else if (matchesAnyIgnoreCase(projectionMethodName,
                "MERCATOR",
                "MERCATOR1SP",
                "MERCATORVARIANTA",
                "EPSG:9804")) {
            // Only this group looks at the ellipsoid: a sphere gets the spherical formulas, any
            // other ellipsoid the ellipsoidal Mercator. The ellipsoid must be non-null here,
            // because isSphere is called on it.
            return ellipsoid.isSphere() ?
                    new MercatorSpherical(projectionName, ellipsoidName, ellipsoid, parameters) :
                    new Mercator(projectionName, ellipsoidName, ellipsoid, parameters);
        } else if (matchesAnyIgnoreCase(projectionMethodName,
                "MERCATOR2SP",
                "MERCATORVARIANTB",
                "EPSG:9805")) {
            // The two-standard-parallel variant has its own class and does not check for a sphere.
            return new MercatorStandardParallel(projectionName, ellipsoidName, ellipsoid, parameters);
        }

        // transverse mercator
        else if (matchesAnyIgnoreCase(projectionMethodName,
                "CASSINISOLDNER",
                "EPSG:9806")) {
            return new CassiniSoldnerProjection(projectionName, ellipsoidName, ellipsoid, parameters);
        } else if (matchesAnyIgnoreCase(projectionMethodName,
                "TRANSVERSEMERCATOR",
                "GAUSSBOAGA",
                "GAUSSKRUGER",
                "TM",
                "EPSG:9807")) {
            // Matching ignores case but needs the whole string, so "GaussKruger" or "tm" land here
            // while "TM3" falls through to later groups.
            return new TransverseMercator(projectionName, ellipsoidName, ellipsoid, parameters);
        } else if (matchesAnyIgnoreCase(projectionMethodName,
                "TRANSVERSEMERCATORSOUTHORIENTATED",
                "EPSG:9808")) {
            return new TransverseMercatorSouthOrientated(projectionName, ellipsoidName, ellipsoid, parameters);
        } else if (matchesAnyIgnoreCase(projectionMethodName,
                "OBLIQUESTEREOGRAPHIC",
                "DOUBLESTEREOGRAPHIC",
                "ROUSSILHE",
                "EPSG:9809")) {
            return new StereographicProjection(projectionName, ellipsoidName, ellipsoid, parameters);
        }

        // oblique mercator
        else if (matchesAnyIgnoreCase(projectionMethodName,
                "HOTINEOBLIQUEMERCATOR",
                "HOTINEOBLIQUEMERCATORVARIANTA",
                "EPSG:9812")) {
            // Variant A and variant B of the oblique Mercator are split across two classes by
            // their alias groups.
            return new HotineObliqueMercator(projectionName, ellipsoidName, ellipsoid, parameters);
        } else if (matchesAnyIgnoreCase(projectionMethodName,
                "OBLIQUEMERCATOR",
                "HOTINEOBLIQUEMERCATORVARIANTB",
                "EPSG:9815")) {
            return new ObliqueMercator(projectionName, ellipsoidName, ellipsoid, parameters);
        }

        // equidistant cylindrical projection:
        else if (matchesAnyIgnoreCase(projectionMethodName,
                "EQUIDISTANTCYLINDRICAL",
                "EQUIRECTANGULAR",
                "EPSG:1028",
                "EPSG:9842")) {
            return new EquidistantCylindricalEllipsoidal(projectionName, ellipsoidName, ellipsoid, parameters);
        } else if (matchesAnyIgnoreCase(projectionMethodName,
                "EQUIDISTANTCYLINDRICALSPHERICAL",
                "EPSG:1029",
                "EPSG:9823")) {
            // The spherical form and the ellipsoidal form above are picked by name alone, not by
            // the ellipsoid passed in.
            return new EquidistantCylindrical(projectionName, ellipsoidName, ellipsoid, parameters);
        } else if (matchesAnyIgnoreCase(projectionMethodName,
                "PSEUDOPLATECARREE",
                "EPSG:9825")) {
            return new PseudoPlateCarreeProjection(projectionName, ellipsoidName, ellipsoid, parameters);

        }
        // conic projections
        else if (matchesAnyIgnoreCase(projectionMethodName,
                "LAMBERTCONICCONFORMAL1SP",
                "LAMBERTCONFORMALCONIC1SP",
                "EPSG:9801",
                "EPSG:9817")) {
            // Single-parallel aliases come here; a Lambert name with no suffix, such as
            // "LAMBERTCONFORMALCONIC", goes to the two-parallel class in the next group.
            return new LambertConformalConic(projectionName, ellipsoidName, ellipsoid, parameters);
        } else if (matchesAnyIgnoreCase(projectionMethodName,
                "LAMBERTCONICCONFORMAL2SP",
                "LAMBERTCONFORMALCONIC2SP",
                "LAMBERTCONFORMALCONIC",
                "LAMBERTCONICCONFORMAL",
                "EPSG:9802")) {
            return new LambertConformalConic2SP(projectionName, ellipsoidName, ellipsoid, parameters);
        } else if (matchesAnyIgnoreCase(projectionMethodName,
                "LAMBERTCONICCONFORMALWESTORIENTATED",
                "LAMBERTCONFORMALCONICWESTORIENTATED",
                "EPSG:9826")) {
            return new LambertConformalConicWestOrientated(projectionName, ellipsoidName, ellipsoid, parameters);
        } else if (matchesAnyIgnoreCase(projectionMethodName,
                "BONNE",
                "EPSG:9827")) {
            return new BonneProjection(projectionName, ellipsoidName, ellipsoid, parameters);
        } else if (matchesAnyIgnoreCase(projectionMethodName,
                "BONNESOUTHORIENTATED",
                "EPSG:9828")) {
            return new BonneSouthProjection(projectionName, ellipsoidName, ellipsoid, parameters);
        }
        // Reached only when no group matched; the failure is logged without throwing, and null is
        // returned.
        AppLog.logSilentWarning(ProjectionFactory.class, "_find",
                "no projection method found for '" + projectionMethodName + "'");
        return null;
    }

    /**
     * Returns true as soon as s equals one of the aliases ignoring case, and false when none match
     * or no aliases are given. s must be non-null, since equalsIgnoreCase is called on it.
     */
    private static boolean matchesAnyIgnoreCase(String s, String... others) {
        boolean matches = false;
        for (String other : others) {
            // Stops scanning at the first match, because later aliases cannot change the result.
            if (s.equalsIgnoreCase(other)) {
                matches = true;
                break;
            }
        }
        return matches;
    }

}
