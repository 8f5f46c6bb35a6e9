package app.landmarks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Seven Helmert parameters taking points of a source datum to a target datum (WGS84): the
 * translations in metres, the rotations in arc seconds (position vector convention) and the scale
 * in parts per million, with the two ellipsoids.
 */
public class HelmertParams
{
	private final Ellipsoid target;
	private final Ellipsoid source;
	private final double[] values;

	private HelmertParams(Ellipsoid target, Ellipsoid source, double[] values)
	{
		this.target = target;
		this.source = source;
		this.values = values;
	}

	/**
	 * @param ps seven values dx, dy, dz, rx, ry, rz, ds
	 */
	public static HelmertParams create(Ellipsoid target, Ellipsoid source, double[] ps)
	{
		return new HelmertParams(target, source, ps);
	}

	/**
	 * Takes the values of a WKT TOWGS84 node: three translations, or all seven values.
	 */
	public static HelmertParams fromTowgs84(Ellipsoid target, Ellipsoid source, double[] towgs84)
	{
		double[] ps = new double[7];
		System.arraycopy(towgs84, 0, ps, 0, Math.min(7, towgs84.length));
		return new HelmertParams(target, source, ps);
	}

	public Ellipsoid getTarget()
	{
		return target;
	}

	public Ellipsoid getSource()
	{
		return source;
	}

	public double getValue(int index)
	{
		return values[index];
	}

	/**
	 * No shift, no rotation, no scale and the same ellipsoid on both sides.
	 */
	public boolean isIdentity()
	{
		for (double v : values)
		{
			if (v != 0.0)
			{
				return false;
			}
		}
		return target.getSemiMajorAxis() == source.getSemiMajorAxis()
				&& target.getFlattening() == source.getFlattening();
	}

	@Override
	public String toString()
	{
		return "[" + values[0] + "," + values[1] + "," + values[2] + "," + values[3] + ","
				+ values[4] + "," + values[5] + "," + values[6] + "]";
	}

	public void writeTo(DataOutputStream out) throws IOException
	{
		target.write(out);
		source.write(out);
		for (int i = 0; i < 7; i++)
		{
			out.writeDouble(values[i]);
		}
	}

	public static HelmertParams readFrom(DataInputStream in) throws IOException
	{
		Ellipsoid target = Ellipsoid.read(in);
		Ellipsoid source = Ellipsoid.read(in);
		double[] ps = new double[7];
		for (int i = 0; i < 7; i++)
		{
			ps[i] = in.readDouble();
		}
		return new HelmertParams(target, source, ps);
	}
}
