/*
 * Holds one zoom level's computed values, which CustomMapParser fills and buildTileSource partly
 * rewrites, plus the token flags that select URL builders.
 */
package app.landmarks;

public class ZoomLevelParams
{

	/**
	 * Defaults apply when nothing is specified: 256-pixel tiles, unit factors, zero offsets, empty
	 * bounds and three threads.
	 */
	public double resolution = 0.0;
	public double scaleDenominator = 0.0;
	public final DoublePoint pixelOffset = new DoublePoint (0, 0);
	public final DoublePoint trueOrigin = new DoublePoint (0, 0);
	public final DoublePoint factor = new DoublePoint (1, 1);
	public final DoublePoint falseOrigin = new DoublePoint (0,0);
	public CoordinateOperation sourceMap = null;
	public final IntPoint tileSize = new IntPoint (256, 256);
	public final IntRect tileBounds = new IntRect (0, 0, 0, 0);
	public int threadCount = 3;
    // Generator features:
	public boolean useXYZ = false;
	public boolean useInvertedY = false;
	public boolean usePtc = false;
	public boolean useQuadKey = false;
	public boolean useBbox = false;
	public boolean useIntBbox = false;
	public boolean useAppCode = false;
	public boolean useParam = false;
	public boolean useSpeedTokens = false;
	public boolean useGmvTokens = false;
	public boolean useOgTokens = false;
}
