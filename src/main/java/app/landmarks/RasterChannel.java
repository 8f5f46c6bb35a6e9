package app.landmarks;

/**
 * Read-side view of a raster channel.
 */
public interface RasterChannel 
{
	boolean isTiled();
	int getBandCount(); // raster band count

}
