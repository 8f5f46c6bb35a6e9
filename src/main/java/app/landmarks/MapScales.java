/*
 * Builds one sorted table of scale bounds for a map source and answers which level a given scale
 * falls in. The table holds 2·levelCount+1 values: level i's lower limit at 2i, its own scale at
 * 2i+1, and its upper limit at 2i+2, which is also the next level's lower limit. The outer bounds
 * are pushed out by powers of two, but never past the fixed scale limits. A parallel table of
 * natural logs serves log-based lookups.
 */
package app.landmarks;

/**
 * A static list of scale levels of compatible coordinates and hence tiles.
 */
public class MapScales implements ScaleLevels {
	
	/**
	 * Powers of two by which the outermost bounds may reach beyond the first and last level; the
	 * defaults are 2 and 4.
	 */
	public static final int DEFAULT_UNDERSCALING = AppEnvironment.registry.getInt("map.scales.default_underscaling_levels", 2);
	public static final int DEFAULT_OVERSCALING = AppEnvironment.registry.getInt("map.scales.default_overscaling_levels", 4);
	public static final double MIN_SCALE_LIMIT = ZoomResolutions.resolutionZoom1 * 0.8f;
	public static final double MAX_SCALE_LIMIT = ZoomResolutions.resolutionZoom20 * 2.0;
	
	
	private final int levelCount;
	private final double[] scales;
	private final double minScale;
	private final double maxScale;
	private final double scaleRange;

	private final double[] logScales;
	private final double logMin;
	private final double logMax;
	private final double logRange;

	
	public MapScales(final MapSource source) {
		this(source, DEFAULT_UNDERSCALING, DEFAULT_OVERSCALING);
	}
	
	public MapScales(final MapSource source, final int underscaling, final int overscaling) {
		levelCount = source.getLevelCount();
		scales = computeScales( source, underscaling, overscaling );
		// getMinScale and getMaxScale read the table, while these fields widen it to the fixed
		// limits; the log range below uses the widened values.
		minScale = Math.min( MIN_SCALE_LIMIT, getMinScale() );
		maxScale = Math.max( MAX_SCALE_LIMIT, getMaxScale() );
		scaleRange = maxScale - minScale;

		logScales = logScales( scales );
		logMin = Math.log( minScale );
		logMax = Math.log( maxScale );
		logRange = logMax - logMin;
	}
	
	private double[] computeScales( final MapSource source, final int underscaling, final int overscaling ) {
		final Coordinate drawInfo = source.getTileInfo();
		final int scaleCount = levelCount * 2 + 1;
		final double[] scaleList = new double[ scaleCount ];
		double scale = 0;

		// Each lower limit sits between the previous level's scale and this one, and level 0 uses
		// half its own scale as the previous one. For example, scales 10 and 20 give lower limits
		// 8 and 16 and a top bound of 40.
		for ( int level = 0; level < levelCount; level++ ) {
			final double firstScale = getTileScale( source, level, drawInfo );

			if ( level == 0 ) {
				scale = firstScale / 2;
			}

			scaleList[ level * 2 + 0 ] = scaleWithMargin( firstScale, scale );
			scaleList[ level * 2 + 1 ] = firstScale;
			scale = firstScale;
		}

		scaleList[ scaleCount - 1 ] = scale * 2;

		final double underFactor = Math.pow( 2, underscaling );
		final double overFactor = Math.pow( 2, overscaling );

		// With underscaling 2, a first level of 10 lowers the bottom bound from 8 to
		// max(MIN_SCALE_LIMIT, 2), because 10/4 = 2.5 gives max(2, 1.375).
		if ( scaleList[ 0 ] > MIN_SCALE_LIMIT ) {
			scaleList[ 0 ] = Math.max( MIN_SCALE_LIMIT, scaleWithMargin( scaleList[ 1 ] / underFactor, scaleList[ 1 ] / underFactor / 2 ) );
		}

		if ( scaleList[ scaleCount - 1 ] < MAX_SCALE_LIMIT ) {
			scaleList[ scaleCount - 1 ] = Math.min( MAX_SCALE_LIMIT, scaleWithMargin( scaleList[ scaleCount - 2 ] * overFactor, scaleList[ scaleCount - 2 ] * overFactor / 2 ) );
		}

		return scaleList;
	}
	
	private double getTileScale( final MapSource source, final int level, final Coordinate drawInfo ) {
		// A level's scale is its projection's scale at the source's tile info, multiplied by the
		// tile width at that level.
		return source.getProjection( level ).getScale( drawInfo ) * source.getTileSizeAt( level ).x;
	}
	
	private double scaleWithMargin( final double roofScale, final double bottomScale ) {
		// Returns the larger of about 80% of the upper value and about 110% of the lower one.
		return Math.max(roofScale * 0.8f, bottomScale * 1.1f);
	}

	private double[] logScales( final double[] list ) {
		final double[] scales = new double[ list.length ];

		for ( int index = 0; index < scales.length; index++ ) {
			scales[ index ] = Math.log( list[ index ] );
		}

		return scales;
	}

	/**
	 * @param scale the scale to retrieve the level index for
	 * @return the index of the first scale level to match the given scale, it assumes the MapScales are sorted ascending
	 */
	@Override
	public int indexOfScale( final double scale ) {
		final int index = levelCount - 1;
		// first level whose upper limit lies above the scale, the last level otherwise
		for ( int levelUp = 0; levelUp < index; levelUp++ ) {
			final double level = getUpperLimit( levelUp );

			if ( scale < level ) {
				return levelUp;
			}
		}

		return index;
	}

	public int getScaleIndexOrBound( final double scale ) {
		final int index;

		// Returns -1 below the table and -2 above it; otherwise returns the level index.
		if ( scale < getMinScale() ) {
			index = -1;
		}
		else if ( scale > getMaxScale() ) {
			index = -2;
		}
		else {
			index = indexOfScale( scale );
		}

		return index;
	}

	public double getScaleForZoom( final double zoom ) {
		return getScale( indexOfScale( zoom ) );
	}

	public boolean isWithinRange( final double scale ) {
		return scale >= getMinScale() && scale <= getMaxScale();
	}

	public int getLevelCount() {
		return levelCount;
	}

	@Override
	public int getMaxIndex() {
		return levelCount - 1;
	}
	
	public double getMinScale() {
		return scales[ 0 ];
	}

	public double getLowerLimit( final int level ) {
		return scales[ level * 2 + 0 ];
	}
	
	@Override
	public double getScale( final int level ) {
		return scales[ level * 2 + 1 ];
	}

	public double getUpperLimit( final int level ) {
		return scales[ level * 2 + 2 ];
	}
	
	public double getMaxScale() {
		return scales[ scales.length - 1 ];
	}

	public double getLogMin() {
		return logMin;
	}

	public double getLogFirstScale() {
		return logScales[ 0 ];
	}

	public double getLogLowerLimit( final int level ) {
		return logScales[ level * 2 + 0 ];
	}

	public double getLogScale( final int level ) {
		return logScales[ level * 2 + 1 ];
	}

	public double getLogUpperLimit( final int level ) {
		return logScales[ level * 2 + 2 ];
	}

	public double getLogMaxScale() {
		return logScales[ logScales.length - 1 ];
	}

	public double getLogRange() {
		return logRange;
	}
}
