/*
 * Offline map item for a ZIP tile archive, built from a ZipMapLayer and its header.
 */
package omp3;

import app.landmarks.*;

public class ZipMapItem extends MapFileLayerBase
{




public ZipMapItem(ZipMapLayer layer, ZipTileMapHeader header)
{
	super(layer, header);
}



}
