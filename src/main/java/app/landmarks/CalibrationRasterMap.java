/*
 * PgdMap copy whose per-level projections can be replaced at runtime with a projective fit from
 * four calibration corners. The constructor takes each level's projection and a scale factor
 * relative to the last level. applyCalibration builds the new top-level projection, derives every
 * other level by scaling it and moves the outline. writeChanges stores the outline, calibration
 * bytes and each level's projection back into the map's archive, and a private lock guards
 * levelMaps and tileProvider.
 */
package app.landmarks;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CalibrationRasterMap extends PgdMap
{
	private final Object lock = new Object();
	private CoordinateOperation[] levelMaps = null;
	private Outline outline = null;
	private final double[] levelScales;
	private MapScales tileProvider;
	
	@Override
	public Coordinate getTileInfo()
	{
		return (getDataSource());
	}
	
	public CalibrationRasterMap(PgdMapProvider source, PgdMap copy)
	{
		super(source, copy.getChannel());
		
		int numberOfLevels = copy.getLevelCount();
		
		AltitudePoint center = copy.getDataSource();
		levelScales = new double[numberOfLevels];
		levelMaps = new CoordinateOperation[numberOfLevels];
		
		for(int levelIdx = 0; levelIdx < numberOfLevels; levelIdx++)
		{
			levelMaps[levelIdx] = copy.getProjection(levelIdx);
			
			// levelScales is filled from the last level downwards so each entry can use the one
			// above it.
			int scaleIdx = numberOfLevels - 1 - levelIdx;
			
			if(levelIdx == 0)
			{
				levelScales[scaleIdx] = 1.0;
			}
			else
			{
				// Example: three levels where each level's getScale is double the previous level's
				// give ratio 2 twice, so levelScales becomes {4, 2, 1}; a NaN or infinite ratio is
				// replaced by 2.
				double baseScale =
					copy.getProjection(scaleIdx).getScale(center);
				double scaleLoDivHi =
					copy.getProjection(scaleIdx + 1).getScale(center)
						/ baseScale;
				
				// A ratio other than 2 is only logged and is still used.
				if(scaleLoDivHi != 2.0)
				{
					AppLog
						.logSilentWarning(
							this, "mbCalibrationPgdRasterMap", "non 2 ratio: " + scaleLoDivHi);
				}
				
				if(Double.isNaN(scaleLoDivHi)
					|| Double.isInfinite(scaleLoDivHi))
				{
					scaleLoDivHi = 2.0;
				}
				
				levelScales[scaleIdx] = scaleLoDivHi * levelScales[scaleIdx + 1];
			}
		}
		
		if(copy.isDynamic())
		{
			outline = copy.getHistory().first();
		}
		
		// Under- and overscaling are three times the defaults; writeChanges stores 3 for
		// PGD_RASTER_USF and PGD_RASTER_OSF.
		tileProvider =
			new MapScales(this,
				3 * MapScales.DEFAULT_UNDERSCALING, 3
					* MapScales.DEFAULT_OVERSCALING);
	}
	
	@Override
	public MapScales getScales()
	{
		return (tileProvider);
	}
	
	@Override
	public CoordinateOperation getProjection(int level)
	{
		if(levelMaps == null)
		{
			// levelMaps is not assigned yet while the superclass
			// constructor runs
			return (super.getProjection(level));
		}
		
		// Reads under the same lock that applyCalibration holds while replacing entries.
		synchronized(lock)
		{
			return (levelMaps[level]);
		}
	}
	
	public void setOutline(Outline outline)
	{
		this.outline = outline;
	}
	
	@Override
	public boolean isDynamic()
	{
		// A map counts as dynamic exactly when it has an outline, which also limits valid tiles
		// and sets the centroid returned by getDataSource.
		return (outline != null);
	}
	
	@Override
	public ShapeList getHistory()
	{
		return (outline != null ? new ShapeList(outline)
			: null);
	}
	
	@Override
	public boolean isTileValid(Coordinate point)
	{
		return (outline != null ? outline.contains(point)
			: true);
	}
	
	@Override
	public AltitudePoint getDataSource()
	{
		return (outline != null
			? new AltitudePoint(outline.getCentroid())
			: null);
	}
	
	private CoordinateOperation buildProjectiveMap(CalibrationData data)
	{
		CalibrationCorner[] corners = data.getCorners();
		IntPoint topSize = data.getTopScale();
		CoordinateOperation baseProjection = data.getBaseMap();
		
		// solve the projective coefficients from the four corner pairs
		ProjectiveTransform mapTopLevel =
			ProjectiveSolver.solve(
				corners[0].getScreenPoint(), corners[1].getScreenPoint(),
				corners[2].getScreenPoint(), corners[3].getScreenPoint(),
				corners[0].getGeoPoint(), corners[1].getGeoPoint(),
				corners[2].getGeoPoint(), corners[3].getGeoPoint(),
				baseProjection);
		
		// An invalid fit is only logged; the composite projection is built and used regardless.
		if(!mapTopLevel.isValid())
		{
			AppLog
				.logSilentWarning(
					this, "mbCalibrationPgdRasterMap", "IMG Calibrate: invalid projective coefficients (base level)!");
		}
		
		return (new CompositeProjection("EPSG:NONE", null,
			mapTopLevel, topSize, baseProjection));
	}
	
	private CoordinateOperation scaleMap(CoordinateOperation map,
		double scale)
	{
		// Example: a level scale of 4 gives a 0.25 factor on both axes.
		scale = 1.0 / scale;
		return (ShiftTransform.create(map, scale, scale,
			0.0, 0.0));
	}
	
	public void applyCalibration(CalibrationData data)
	{
		CoordinateOperation baseMap = buildProjectiveMap(data);
		Outline outline = data.getOutline();
		Polygon outlinePixel = data.getProjectedOutline();
		
		// Recomputes each outline point's geographic position from its stored projected
		// coordinates through the new projection. This Outline is the object CalibrationData
		// passed to setOutline, so the map's outline moves too.
		for(int i = 0; i < outlinePixel.size(); i++)
		{
			baseMap.inverseTransform(outlinePixel.get(i),
				outline.pointAt(i));
		}
		
		synchronized(lock)
		{
			int levelCount = getLevelCount();
			for(int levelIdx = 0; levelIdx < levelCount; levelIdx++)
			{
				double scale = levelScales[levelIdx];
				
				// A level scale of exactly 1.0, as set for the last level, uses the projection
				// directly.
				if(scale == 1.0)
				{
					levelMaps[levelIdx] = baseMap;
				}
				else
				{
					levelMaps[levelIdx] = scaleMap(baseMap, scale);
				}
			}
			
			tileProvider =
				new MapScales(this,
					3 * MapScales.DEFAULT_UNDERSCALING, 3
						* MapScales.DEFAULT_OVERSCALING);
		}
	}
	
	public void writeChanges(CalibrationData calibrationData)
	{
		// Takes the map lock first, then the channel source's monitor; other code holding both
		// should take them in the same order.
		synchronized(lock)
		{
			synchronized(channel.getSource())
			{
				try
				{
					GroupNode group = channel.getChannel();
					
					if(!isDynamic())
					{
						group.getData().remove("PGD_CO");
					}
					else
					{
						group.getData().putString("PGD_CO", outline.toOutlineString());
					}
					
					// When serialize returns null, the calibration bytes stored earlier are left
					// as they are.
					byte[] data = CalibrationData.serialize(calibrationData);
					
					if(data != null)
					{
						group.getData().putBytes("calibration-data", data);
					}
					
					group.getData().putInt("PGD_RASTER_USF", 3);
					group.getData().putInt("PGD_RASTER_OSF", 3);
					
					group.load();
					
					int numberOfLevels = getLevelCount();
					
					// Each level gets the outline and its own projection, written into the content
					// with uid 1.
					for(int level = 0; level < numberOfLevels; level++)
					{
						GroupNode subList = getLevel(level).getChannel();
						if(outline == null)
						{
							subList.getData().remove("PGD_CO");
						}
						else
						{
							subList.getData().putString("PGD_CO", outline.toOutlineString());
						}
						
						subList.load();
						CoordinateOperation levelMap = levelMaps[level];
						
						Content pgdPixels =
							subList.getContentByUid(1);
						// The projection is written out first, so a failure neither stores part of
						// it nor leaves the archive's stream taken.
						ByteArrayOutputStream levelBytes = new ByteArrayOutputStream();
						levelMap.writeTo(new DataOutputStream(levelBytes));
						OutputStream scaleMapStream = pgdPixels.openOutput(this);
						scaleMapStream.write(levelBytes.toByteArray());
						scaleMapStream.close();
					}
				}
				catch(IOException t)
				{
					// Only IOException is caught here, and a failure on one level skips all
					// remaining levels.
					AppLog.logSilentException(this, t,
						"doWriteChanges");
				}
			}
		}
	}
}
