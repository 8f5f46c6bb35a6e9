package app.landmarks;

import java.util.ArrayList;

/**
 * Scale levels of a map source, completed by scaled copies of its levels below the first level, between two levels
 * and above the last level.
 */
public class ScaleLevelList extends ArrayList<ScaleLevel> implements ScaleLevels {
	
	public ScaleLevelList(final MapSource source) {
		buildLevels(source);
	}
	
	private void buildLevels(final MapSource source) {
		// create space-guard layers for underscaling
		// create layers for each supported scale level
		// create space-guard layers for overscaling
		final MapScales scales = source.getScales();
		final double startScale = scales.getScale(0);
		CoordinateOperation level_transform;
		final IntPoint tile_size;
		
		level_transform = source.getProjection(0);
		tile_size = source.getTileSizeAt(0);
		double underScale;
		
		// Each pass halves the scale and inserts at index 0, so smaller scales come first and the
		// list stays ascending. Stops once the scale is no longer above MIN_SCALE_LIMIT. Level
		// index -1 marks a scaled copy.
		for (double divide = 0.5; (underScale = divide * startScale) > MapScales.MIN_SCALE_LIMIT; divide /= 2.0) {
			final ShiftTransform scaled_transform = ShiftTransform.create(level_transform, divide, divide, 0, 0);
			final double threshold = computeScale(underScale, underScale / 2.0);
			
			add(0, new ScaleLevel(threshold, underScale, -1, scaled_transform, tile_size));
		}
		
		for (int index = 0; index < scales.getLevelCount(); index++) {
			final double root_scale = scales.getScale(index);
			final double lo_scale = scales.getLowerLimit(index);
			double lo_level;
			
			if (index == 0) {
				lo_level = computeScale(root_scale, root_scale / 2.0);
			}
			else {
				final double prev_level = scales.getScale(index - 1);
				
				level_transform = source.getProjection(index - 1);
				final IntPoint prev_size = source.getTileSizeAt(index - 1);
				
				// Fills the gap up to the level's lower limit with doubles of the previous scale
				// while 110% of them fits: previous 100 and lower limit 500 add 200 and 400, not
				// 800.
				for (double divide = 2.0; ((divide * prev_level) * 1.1f) <= lo_scale; divide *= 2.0) {
					final double scaled_scale = (divide * prev_level);
					
					// create the shift compared to the real origin/source
					final ShiftTransform scaled_transform = ShiftTransform
							.create(level_transform, divide, divide, 0, 0);
					final double threshold = computeScale(scaled_scale, scaled_scale / 2.0);
					
					add(new ScaleLevel(threshold, scaled_scale, -1, scaled_transform, prev_size));
				}
				
				lo_level = lo_scale;
			}
			
			add(new ScaleLevel(lo_level, root_scale, index, source.getProjection(index), source.getTileSizeAt(index)));
		}
		
		final double lastScale = scales.getScale(scales.getMaxIndex());
		level_transform = source.getProjection(scales.getMaxIndex());
		double overScale;
		final IntPoint last_size = source.getTileSizeAt(scales.getMaxIndex());
		
		// Doubles the last scale while 110% of it stays within MAX_SCALE_LIMIT.
		for (double factor = 2.0; (overScale = factor * lastScale) * 1.1f <= MapScales.MAX_SCALE_LIMIT; factor *= 2.0) {
			final ShiftTransform scaled_transform = ShiftTransform.create(level_transform, factor, factor, 0, 0);
			final double threshold = computeScale(overScale, overScale / 2.0);
			
			add(new ScaleLevel(threshold, overScale, -1, scaled_transform, last_size));
		}
	}
	
	/**
	 * Always called with half_way = root_scale / 2, so for positive scales the 80% side wins: 100
	 * gives 80.
	 */
	private double computeScale(final double root_scale, final double half_way) {
		// threshold is the larger of 80% of the scale and 110% of the half-way value
		final double lo_scale = root_scale * 0.8f;
		final double lo_level = Math.max(lo_scale, half_way * 1.1f);
		
		return lo_level;
	}
	
	public CoordinateOperation getTileSize(final int index) {
		return get(index).projection;
	}
	
	public IntPoint getTileSource(final int index) {
		return get(index).tileSize;
	}
	
	@Override
	public double getScale(final int index) {
		return get(index).scale;
	}
	
	@Override
	public int getMaxIndex() {
		return size() - 1;
	}
	
	/**
	 * @param scale the scale to retrieve the level index for
	 * @return the index of the first scale level to match the given scale, it assumes the levels are sorted ascending
	 */
	@Override
	public int indexOfScale(final double scale) {
		// Returns the first index whose next threshold exceeds the scale, else the last index; an
		// empty list gives -1.
		final int size = size();
		int oldIndex = size - 1;
		
		for (int index = 0; index < oldIndex; index++) {
			if (scale < get(index + 1).threshold) {
				oldIndex = index;
				break;
			}
		}
		
		return oldIndex;
	}
}
