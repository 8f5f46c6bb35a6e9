/*
 * Builds a whole-image OziMap from parsed map options and the pixel size of its data image, and
 * loads that image as one bitmap for rendering. createMap takes its bounds from the border outline
 * when there is one, otherwise from the full image, and then adds three zoom levels at quarter,
 * half and full size.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class OzfMapFactory
{
	public OziMap createMap(OzfOptions options, IntPoint dataSize)
	{
		OziMapMetadata dataProps = new OziMapMetadata();
		dataProps.putLong("image_width_px", (long)dataSize.x);
		dataProps.putLong("image_height_px", (long)dataSize.y);

		CoordinateOperation imageTransform = options.createImageTransform(dataSize, dataSize);
		ShapeList bounds = new ShapeList();
		Polygon mapPixelBounds;
		// With a border, the geographic outline is kept as it is and is also projected into map
		// pixels; without one, the pixel bounds are the unit square and the origin is the image
		// centre mapped through the transform.
		if (options.hasBorder() && options.getBorderOutline() != null)
		{
			bounds.add(options.getBorderOutline());
			mapPixelBounds = transformPoints(imageTransform, options.getBorderOutline());
		}


		else
		{
			mapPixelBounds = Polygon.fromRect(new PreciseRect(0.0, 1.0, 1.0, 0.0));
			bounds.add(Outline.fromBounds(imageTransform, new IntBounds(0, 0, 1, 1)));
			bounds.setOrigin((GeoPoint)imageTransform.createVector(0.5, 0.5, new GeoPoint()));
		}

		OziMap result = new OziMap(options, dataProps, bounds, mapPixelBounds);

		// Zoom numbers start at 1 and follow the scales: a 1000x800 image gives level 1 at
		// 250x200, level 2 at 500x400 and level 3 at 1000x800.
		double[] scales = new double[] { 0.25, 0.5, 1.0 };
		int zoom = 1;
		for (double scale : scales)
		{
			IntPoint levelSize = new IntPoint((int)Math.round(dataSize.x * scale), (int)Math.round(dataSize.y * scale));
			Polygon mapOutline = scaleOutline(options, scale);
			result.addLayer(new OziZoomLevel(result, mapOutline, imageTransform, levelSize, zoom++));
		}

		return result;
	}

	public OziBitmapRenderer loadBitmap(OziMap map)
	{
		String warningMsg = map.getSource().getWarning();
		if (warningMsg != null)
		{
			AppLog.logWarning(this, "doLoadOzfImgData", warningMsg);
		}

		// decodeFile returns null when the image cannot be decoded, and that is turned into a
		// UsageException here rather than a renderer without a bitmap.
		Bitmap bitmap = BitmapFactory.decodeFile(map.getDataFile().getAbsolutePath(), null);
		if (bitmap == null)
		{
			throw new UsageException("Failed to load OZF image '" + map.getDataFile() + "'!");
		}

		return new OziBitmapRenderer(map, bitmap);
	}

	private Polygon transformPoints(CoordinateOperation transform, Outline points)
	{
		Polygon result = new Polygon();
		for (GeoPoint point : points.getPoints())
		{
			result.add(transform.transformInto(point, new DoublePoint()));
		}

		return result;
	}

	/**
	 * Returns null when there is no border polygon, so the levels then carry no outline.
	 */
	private Polygon scaleOutline(OzfOptions options, double scale)
	{
		Polygon result = null;
		if (options.hasBorder() && options.getBorderPolygon() != null)
		{
			result = new Polygon(options.getBorderPolygon());
			result.scale(scale);
		}

		return result;
	}
}
