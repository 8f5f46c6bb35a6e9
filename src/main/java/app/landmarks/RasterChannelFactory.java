/*
 * Builds a RasterChannelImpl for a channel group whose PGD_CT entry is RASTER, the marker
 * ZoomLevelBuilder writes, and formats keys that join a plugin name with an index.
 */
package app.landmarks;

import java.io.IOException;

public class RasterChannelFactory 
{
	public static RasterChannel createChannel( MapFile mapFile, GroupNode channelGroup ) 
		throws IOException, WktParseException
	{
		final String ptx = StringUtils.emptyToNull( channelGroup.getData().getString( "PGD_CT" ) );
		// Any other type, or a missing or empty entry, yields null rather than an exception.
		if( ptx != null && StringUtils.equalsIgnoreCaseNullSafe( ptx, "RASTER" ) )
		{
			return new RasterChannelImpl( mapFile, channelGroup );
		}
		
		return null;
	}
	
	public static String joinWithIndex( String pluginName, int index ) 
	{
		// e.g. ("tiles", 3) gives "tiles>3".
		return pluginName + '>' + Integer.toString( index );  
	}

}
