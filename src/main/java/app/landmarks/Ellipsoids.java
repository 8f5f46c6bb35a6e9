/*
 * Looks up reference ellipsoids by normalized EPSG code, description or alias. A static shared map
 * holds the ellipsoids already in use, starting with Sphere and WGS 84. On a miss, getEllipsoid
 * builds a fresh instance whose constructor fills a private table of further ellipsoids, and moves
 * a match into the shared map so later lookups find it directly. Ellipsoids are built either from
 * both semi-axes or from the semi-major axis and the inverse flattening.
 */
package app.landmarks;

import java.util.HashMap;

public class Ellipsoids {

	/**
	 * This map is declared before the ellipsoid constants because their initializers call
	 * register, which writes to it. Static fields initialize in textual order, so a later
	 * declaration would leave the map null at that point.
	 */
	private static final HashMap ellipsoidsByName = new HashMap(); // shared ellipsoids

	/**
	 * Not registered, so getEllipsoid cannot return it by any name.
	 */
	public static final Ellipsoid UNITARY_SPHERE = Ellipsoid.fromAxes(1.0, 1.0, "?", "Unitary Sphere");
	public static final Ellipsoid SPHERE = register(Ellipsoid.fromAxes(6378137.0, 6378137.0, "EPSG:7059", "Popular Visualisation Sphere"), "Sphere");
	public static final Ellipsoid WGS84 = register(Ellipsoid.fromInverseFlattening(6378137.0, 298.257223563, "EPSG:7030", "WGS 84"), "WGS 1984");

	private final HashMap localEllipsoidsByName = new HashMap(); // only for local cache to create the singleton shared ellipsoids

	public Ellipsoids() {
		this.registerDefaults();
	}
	
	public static Ellipsoid getEllipsoid(String name)  {
		String key = CrsRegistry.normalizeKey(name);
		Ellipsoid ellipsoid = null;
		if (key != null) {
			ellipsoid = (Ellipsoid)Ellipsoids.ellipsoidsByName.get(key);
			if (ellipsoid == null) {
				// Each miss constructs a whole new instance and its table. A name found in neither
				// map returns null.
				ellipsoid = new Ellipsoids().getLocalEllipsoid(key);
				if (ellipsoid != null) {
					// The normalized query key is added as an alias, so the same query hits the
					// shared map next time.
					ellipsoid = register(ellipsoid, key);
				}
			}
		}
		return ellipsoid;
	}
	
	//---

	private Ellipsoid getLocalEllipsoid(String name) {
		return (Ellipsoid)this.localEllipsoidsByName.get(name);
	}
	
	private static Ellipsoid register(Ellipsoid ellipsoid, String... alternateNames) {
		// The name is stored as returned, while the description and the aliases go through
		// normalizeKey.
		ellipsoidsByName.put(ellipsoid.getName(), ellipsoid);
		ellipsoidsByName.put(CrsRegistry.normalizeKey(ellipsoid.getDescription()), ellipsoid);
		if (alternateNames != null) {
			for (String altName : alternateNames) {
				ellipsoidsByName.put(CrsRegistry.normalizeKey(altName), ellipsoid);
			}
		}
		return ellipsoid;
	}

	//---

	private void addEllipsoidSemiAxes(String srid, String description, double a, double b, String... alternateNames) {
		// Each entry is keyed by its normalized code, its normalized description and every
		// normalized alias, all pointing to the same ellipsoid object.
		String name = CrsRegistry.normalizeKey(srid);
		Ellipsoid ellipsoid = Ellipsoid.fromAxes(a, b, srid, description);
		this.localEllipsoidsByName.put(name, ellipsoid);
		this.localEllipsoidsByName.put(CrsRegistry.normalizeKey(description), ellipsoid);
		addAliases(ellipsoid, alternateNames);
	}

	private void addEllipsoidFlattening(String srid, String description, double a, double invf, String... alternateNames) {
		String name = CrsRegistry.normalizeKey(srid);
		Ellipsoid ellipsoid = Ellipsoid.fromInverseFlattening(a, invf, srid, description);
		this.localEllipsoidsByName.put(name, ellipsoid);
		this.localEllipsoidsByName.put(CrsRegistry.normalizeKey(description), ellipsoid);
		addAliases(ellipsoid, alternateNames);
	}

	private void addAliases(Ellipsoid ellipsoid, String[] alternateNames) {
		if (alternateNames != null) {
			for (String altName : alternateNames) {
				this.localEllipsoidsByName.put(CrsRegistry.normalizeKey(altName), ellipsoid);
			}
		}
	}

	//---

	private void registerDefaults() {
		addEllipsoidFlattening("EPSG:7001", "Airy 1830", 6377563.396, 299.3249646);
		addEllipsoidFlattening("EPSG:7002", "Airy Modified 1849", 6377340.189, 299.3249646);
		addEllipsoidFlattening("EPSG:7004", "Bessel 1841", 6377397.155, 299.1528128);
		addEllipsoidSemiAxes("EPSG:7007", "Clarke 1858", 6378293.645, 6356617.988);
		addEllipsoidSemiAxes("EPSG:7008", "Clarke 1866", 6378206.4, 6356583.8, "Clarke66");
		addEllipsoidSemiAxes("EPSG:7011", "Clarke 1880 (IGN)", 6378249.2, 6356515.0);
		addEllipsoidFlattening("EPSG:7012", "Clarke 1880 (RGS)", 6378249.145, 293.465);
		addEllipsoidFlattening("EPSG:7015", "Everest 1830 (1937 Adjustment)", 6377276.345, 300.8017);
		addEllipsoidFlattening("EPSG:7016", "Everest 1830 (1967 Definition)", 6377298.556, 300.8017);
		// Several keys can reach one entry: here GRS80 and International 1979 also resolve to GRS
		// 1980.
		addEllipsoidFlattening("EPSG:7019", "GRS 1980", 6378137.0, 298.257222101, "GRS80", "International 1979");
		addEllipsoidFlattening("EPSG:7020", "Helmert 1906", 6378200.0, 298.3);
		addEllipsoidFlattening("EPSG:7021", "Indonesian National Spheroid", 6378160.0, 298.247);
		addEllipsoidFlattening("EPSG:7022", "International 1924", 6378388.0, 297.0, "Hayford 1909");
		addEllipsoidFlattening("EPSG:7024", "Krassowsky 1940", 6378245.0, 298.3);
		addEllipsoidFlattening("EPSG:7027", "Plessis 1817", 6376523.0, 308.64);
		addEllipsoidFlattening("EPSG:7029", "War Office", 6378300.0, 296.0);

		addEllipsoidSemiAxes("EPSG:7042", "Everest (1830 Definition)", 6377299.365595379, 6356098.359005157);

		addEllipsoidFlattening("EPSG:7044", "Everest 1830 (1962 Definition)", 6377301.243, 300.8017255);
		addEllipsoidFlattening("EPSG:7045", "Everest 1830 (1975 Definition)", 6377299.151, 300.8017255);
		addEllipsoidFlattening("EPSG:7050", "GRS 1967 Modified", 6378160.0, 298.25);
		addEllipsoidFlattening("EPSG:7051", "Danish 1876", 6377019.27, 300.0);
		addEllipsoidFlattening("EPSG:7056", "Everest 1830 (RSO 1969)", 6377295.664, 300.8017);
	}

}
