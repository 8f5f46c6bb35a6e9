package app.landmarks;

import java.util.ArrayList;

/**
 * The settings of a custom map as CustomMapParser gathers them from the AQX tags, kept as text
 * until a zoom level is built from them.
 */
public class MapSpec
{
	public String zoomValues;
	public String[] clearColor;
	public boolean chinaOffset;
	public boolean insecure;
	public String ignoreErrors;
	public String projectionCode;
	public String projectionWkt;
	public String projectionName;
	public String projectionGeoid;
	public String resolution;
	public String scaleDenominator;
	public String factorX;
	public String factorY;
	public boolean scaleSet;
	public String trueOriginX;
	public String trueOriginY;
	public String falseOriginX;
	public String falseOriginY;
	public String offsetX;
	public String offsetY;
	public String tilesBounds;
	public String tilesSizeX;
	public String tilesSizeY;
	public String maxThreads;
	public String updateDelay;
	public String keyUrl;
	public String userAgent;
	public final ArrayList<String> headers = new ArrayList<String>();
	public final ArrayList<String> servers = new ArrayList<String>();
}
