package app.landmarks;

/**
 * Applies Helmert parameters through earth-centred coordinates: transform takes a point of the
 * source datum to the target (WGS84), apply takes a target point back to the source datum.
 */
public class HelmertMath
{
	private static final double ARC_SECOND = Math.PI / 648000.0;

	private final HelmertParams params;
	private final double[] xyz = new double[3];

	public HelmertMath(HelmertParams params)
	{
		this.params = params;
	}

	public HelmertParams getParams()
	{
		return params;
	}

	/**
	 * Source datum longitude and latitude to the target datum.
	 */
	public synchronized Coordinate transform(double lon, double lat, Coordinate result)
	{
		toCartesian(params.getSource(), lon, lat, xyz);
		shift(xyz, 1.0);
		return toGeodetic(params.getTarget(), xyz, result);
	}

	/**
	 * Target datum longitude and latitude back to the source datum.
	 */
	public synchronized Coordinate apply(double lon, double lat, Coordinate result)
	{
		toCartesian(params.getTarget(), lon, lat, xyz);
		shift(xyz, -1.0);
		return toGeodetic(params.getSource(), xyz, result);
	}

	/**
	 * Position vector transformation; sign -1 gives its inverse to first order.
	 */
	private void shift(double[] p, double sign)
	{
		double dx = sign * params.getValue(0);
		double dy = sign * params.getValue(1);
		double dz = sign * params.getValue(2);
		double rx = sign * params.getValue(3) * ARC_SECOND;
		double ry = sign * params.getValue(4) * ARC_SECOND;
		double rz = sign * params.getValue(5) * ARC_SECOND;
		double s = 1.0 + sign * params.getValue(6) * 1E-6;
		double x = p[0], y = p[1], z = p[2];
		p[0] = dx + s * (x - rz * y + ry * z);
		p[1] = dy + s * (rz * x + y - rx * z);
		p[2] = dz + s * (-ry * x + rx * y + z);
	}

	private static void toCartesian(Ellipsoid e, double lon, double lat, double[] p)
	{
		double phi = lat * GeoUtils.DEG_TO_RAD;
		double lambda = lon * GeoUtils.DEG_TO_RAD;
		double sinPhi = Math.sin(phi);
		double n = e.getSemiMajorAxis() / Math.sqrt(1.0 - e.getEccentricitySquared() * sinPhi * sinPhi);
		p[0] = n * Math.cos(phi) * Math.cos(lambda);
		p[1] = n * Math.cos(phi) * Math.sin(lambda);
		p[2] = n * (1.0 - e.getEccentricitySquared()) * sinPhi;
	}

	private static Coordinate toGeodetic(Ellipsoid e, double[] p, Coordinate result)
	{
		double a = e.getSemiMajorAxis();
		double e2 = e.getEccentricitySquared();
		double r = Math.sqrt(p[0] * p[0] + p[1] * p[1]);
		double lambda = Math.atan2(p[1], p[0]);
		// Iterates the latitude from the geocentric one; a few steps reach millimetres.
		double phi = Math.atan2(p[2], r * (1.0 - e2));
		for (int i = 0; i < 10; i++)
		{
			double sinPhi = Math.sin(phi);
			double n = a / Math.sqrt(1.0 - e2 * sinPhi * sinPhi);
			double next = Math.atan2(p[2] + e2 * n * sinPhi, r);
			if (Math.abs(next - phi) < 1E-12)
			{
				phi = next;
				break;
			}
			phi = next;
		}
		result.setLatLon(lambda * GeoUtils.RAD_TO_DEG, phi * GeoUtils.RAD_TO_DEG);
		return result;
	}
}
