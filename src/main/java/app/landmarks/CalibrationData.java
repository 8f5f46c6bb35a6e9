/*
 * Holds the four calibration corners of a raster map and the outline derived from them. The
 * constructor takes each corner's geographic position from saved data, else from the first four
 * outline points of the last level, else from 0,0. It then computes each corner's raster pixel
 * through the top-level projection multiplied by the top tile size. load parses saved bytes from
 * map metadata and serialize writes corners back as E7 longitude and latitude integers; both
 * swallow failures and fall back.
 */
package app.landmarks;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class CalibrationData
{
	private final CalibrationRasterMap rasterMap;
	private final CoordinateOperation baseMap;
	/**
	 * Index order 0 to 3 matches the up-left, up-right, down-right and down-left handles in
	 * CalibrationOverlay and the button grid in CalibrationPanel.
	 */
	private final CalibrationCorner[] corners = new CalibrationCorner[] {
		new CalibrationCorner(ColorUtils.parseColorOrDefault("#1b81e5",
			-14774017)),
		new CalibrationCorner(ColorUtils.parseColorOrDefault("#c449a6",
			-7667573)),
		new CalibrationCorner(ColorUtils.parseColorOrDefault("#24b35e",
			-12799119)),
		new CalibrationCorner(ColorUtils.parseColorOrDefault("#f18705",
			-40121))
	};
	
	private final Outline outline;
	private final Polygon projectedOutline;
	
	private CalibrationData(CalibrationRasterMap rasterMap, PrefStore calibBundle)
	{
		this.rasterMap = rasterMap;
		
		CoordinateOperation topMap = getTopMap();
		IntPoint topScale = getTopScale();
		
		// Keeps the base CRS of an existing composite projection; otherwise the default projection
		// is created.
		if(topMap instanceof CompositeProjection)
		{
			this.baseMap = ((CompositeProjection)topMap).getBaseCrs();
		}
		else
		{
			this.baseMap = MapsCalibrationFeature.createProjection();
		}
		
		if(calibBundle != null)
		{
			//@off
			for(int i = 0; i < 4; ++i)
			{
				// Missing keys default to Integer.MAX_VALUE; allCornersSet below decides whether
				// the loaded values are usable.
				corners[i].getGeoPoint().setPosition(
					calibBundle.getInt("lon-" + i, Integer.MAX_VALUE),
					calibBundle.getInt("lat-" + i, Integer.MAX_VALUE)
				);
			}
			//@on
		}
		
		// One unusable corner causes all four to be replaced, not only that one.
		if(!allCornersSet())
		{
			// fall back to the outline of the map page
			Outline firstOutline = rasterMap.getLastLevel().getOutline();
			
			if(firstOutline != null && firstOutline.size() >= 4)
			{
				for(int i = 0; i < 4; ++i)
				{
					corners[i].getGeoPoint().copyFrom(firstOutline.pointAt(i));
				}
			}
			else
			{
				AppLog.logWarning(this, "mbCalibrationData", "Map has no outline!");
				for(int i = 0; i < 4; ++i)
				{
					corners[i].getGeoPoint().setPositionWrapped(0, 0, 0);
				}
			}
		}
		
		for(int i = 0; i < 4; ++i)
		{
			topMap.transformInto(corners[i].getGeoPoint(), corners[i].getScreenPoint());
			corners[i].getScreenPoint().x *= topScale.x;
			corners[i].getScreenPoint().y *= topScale.y;
		}
		
		// A dynamic map keeps its first history shape as outline; otherwise the outline is the
		// four corner positions. The same Outline object is handed to rasterMap, whose
		// applyCalibration later rewrites its points.
		if(this.rasterMap.isDynamic())
		{
			outline = new Outline(this.rasterMap.getHistory().first());
		}
		else
		{
			outline = new Outline();
			for(int i = 0; i < 4; i++)
			{
				outline.addPoint(new GeoPoint(corners[i].getGeoPoint()));
			}
		}
		
		rasterMap.setOutline(outline);
		
		projectedOutline = new Polygon();
		// Outline points in top-level projection coordinates without tile-size scaling;
		// applyCalibration maps them back through the new projection to move the outline.
		for(Coordinate gp : outline.getPoints())
		{
			projectedOutline.add(topMap.transformInto(gp, new DoublePoint()));
		}
	}
	
	private boolean allCornersSet()
	{
		for(CalibrationCorner cd : corners)
		{
			if(!cd.getGeoPoint().isValid())
			{
				return (false);
			}
		}
		
		return (true);
	}
	
	/**
	 * Returns null unless every corner is valid, in which case serialize writes nothing.
	 */
	private PrefStore toBundle()
	{
		if(allCornersSet())
		{
			PrefStore bundle = new PrefStore();
			
			//@off
			for(int i = 0; i < 4; ++i)
			{
				bundle.putInt("lon-" + i, corners[i].getGeoPoint().getLonE7());
				bundle.putInt("lat-" + i, corners[i].getGeoPoint().getLatE7());
			}
			//@on
			
			return bundle;
		}
		
		return null;
	}
	
	public IntPoint getTopScale()
	{
		return rasterMap.getTileSizeAt(rasterMap.getLevelCount() - 1);
	}
	
	public CoordinateOperation getTopMap()
	{
		return rasterMap.getProjection(rasterMap.getLevelCount() - 1);
	}
	
	public CoordinateOperation getBaseMap()
	{
		return baseMap;
	}
	
	public CalibrationCorner[] getCorners()
	{
		return corners;
	}
	
	public CalibrationCorner[] copyCorners()
	{
		return (new CalibrationCorner[] { new CalibrationCorner(corners[0]),
			new CalibrationCorner(corners[1]), new CalibrationCorner(corners[2]),
			new CalibrationCorner(corners[3]) });
	}
	
	/**
	 * Copies into the existing corner objects instead of replacing the array, because the
	 * controller, overlay and panel each keep a reference to it.
	 */
	public void setCorners(CalibrationCorner[] corners)
	{
		this.corners[0].copyFrom(corners[0]);
		this.corners[1].copyFrom(corners[1]);
		this.corners[2].copyFrom(corners[2]);
		this.corners[3].copyFrom(corners[3]);
	}
	
	public Outline getOutline()
	{
		return (outline);
	}
	
	public Polygon getProjectedOutline()
	{
		return (projectedOutline);
	}
	
	public static CalibrationData load(CalibrationRasterMap rasterMap)
	{
		byte[] calibrationData = rasterMap.getMetadata().getBytes("calibration-data");
		
		if(calibrationData != null)
		{
			try
			{
				PrefStore savedInfo = new PrefStore();
				
				PrefStore.read(new DataInputStream(
					new ByteArrayInputStream(calibrationData)), savedInfo);
				
				// An empty store, unreadable bytes or any thrown error all fall through to the
				// default construction below.
				if(!savedInfo.isEmpty())
				{
					return (new CalibrationData(rasterMap, savedInfo));
				}
			}
			catch(Throwable ignored)
			{
				
			}
		}
		
		return (new CalibrationData(rasterMap, null));
	}
	
	public static byte[] serialize(CalibrationData data)
	{
		PrefStore savedInfo = data.toBundle();
		
		if(savedInfo != null && !savedInfo.isEmpty())
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try
			{
				PrefStore.write(new DataOutputStream(baos), savedInfo);
				return (baos.toByteArray());
			}
			catch(Throwable ignored)
			{}
		}
		
		return (null);
	}
}
