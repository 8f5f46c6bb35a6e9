/*
 * Imports KML ground overlays as tiled maps. importOverlays walks the overlay list with progress
 * messages. For each overlay, importOverlay resolves the image from a KMZ entry, a local file, or
 * a download cached to a temporary file. It then reads only the image size, chooses a tile size,
 * and builds an affine or projective transform from the LatLonBox or LatLonQuad. Image, transform
 * and metadata go to one shared PgdTilesImporter. Failures are collected per overlay instead of
 * ending the loop. After the loop the importer commits or discards, and collected errors are shown
 * only when that call returns false.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class OverlayImporter2
{
	public OverlayImporter2()
		{
		}
		
	/**
	 * An empty list only logs a concern. When p_progress.isReady() turns true, the loop stops
	 * after the current overlay, but commitOrDiscard still runs on the overlays handled so far.
	 */
	public void importOverlays(ProgressDialog p_progress, StorageFile p_kmzFile, File p_destRootFolder, OverlayList p_overlays) throws IOException
		{
		int tmp_count = p_overlays.getCount();
		if (tmp_count>0)
			{
			// Created lazily, so null means no overlay has failed.
			ArrayList<String> tmp_errors = null;
			// One importer serves all overlays so the single commitOrDiscard after the loop covers
			// them together.
			PgdTilesImporter tmp_importer = new PgdTilesImporter(p_destRootFolder, p_progress);						
			int tmp_index = 0;
			String tmp_msg;
			for (OverlayValues tmp_ov : p_overlays)
				{
				tmp_index++;
				// Progress text is 1-based, e.g. the second of five overlays named 'Park' shows
				// '2/5: Park', or just '2/5' without a name.
				if (tmp_ov.getMetadata().hasKey("name"))
					tmp_msg = Integer.toString(tmp_index)+"/"+Integer.toString(tmp_count)+": "+tmp_ov.getMetadata().getString("name");
				else
					tmp_msg = Integer.toString(tmp_index)+"/"+Integer.toString(tmp_count);
				
				AppLog.logValue(this, "loading overlay "+tmp_msg+"...");
				p_progress.lookup(tmp_msg);
							
				// Any Throwable is caught per overlay, so one bad overlay does not abort the rest.
				// Its message keeps the same 'index/count' prefix.
				try
					{
					importOverlay(p_kmzFile, p_destRootFolder, tmp_importer, tmp_ov, p_progress);
					}
				catch(Throwable t)
					{
					// handle this overlay's error...
					AppLog.logConcern(this, "doImport", AppLog.describe(t));
					if (tmp_errors==null) tmp_errors=new ArrayList<>();
					tmp_errors.add(Integer.toString(tmp_index)+"/"+Integer.toString(tmp_count)+": "+AppLog.describe(t));
					}
				
				if (p_progress.isReady())
					break;
				}
			
			// The error dialog appears only when commitOrDiscard returns false and at least one
			// overlay failed. A true result leaves collected errors only in the log.
			if (!tmp_importer.commitOrDiscard())
				{
				if (tmp_errors!=null)
					{
					// Messages are joined with each one followed by a line break, e.g. two
					// failures give two lines starting '1/3:' and '3/3:'.
					String tmp_errorString = "";
					for (String s : tmp_errors)
						{
						tmp_errorString += s+"\n";
						}
					
					// show an error message box
					Dialogs.showErrorOkDialog(p_progress.getHost(),
							ResourceStrings.getString(StringResourceIds.core_toolkit_error_action_failed_s_1p, ResourceStrings.getString(StringResourceIds.core_button_import)),
							tmp_errorString);

                    return;
                    }
                }
            }
        else
            AppLog.logConcern(this, "doImportOverlays_BT","no overlays found in file...");
        }
	
	/**
	 * The steps depend on each other in this order: the image size is needed for the tile size,
	 * both feed the transform, and the bitmap stream is opened last. The outer finally deletes a
	 * temporary download on every path, including failures before the bitmap exists.
	 */
	private void importOverlay(StorageFile p_kmzFile, File p_destRootFolder, PgdTilesImporter p_importer, OverlayValues p_ov, ProgressDialog p_progress) throws IOException
        {
		ImageSource tmp_imageSrc = resolveImage(p_kmzFile, p_ov.getHref(), p_progress);
		
		try
            {
			IntPoint tmp_imageSize = decodeImageSize(tmp_imageSrc);
			
			// Decided from the image name and size before tiling, and passed on to
			// RegionBitmapSource.
			boolean tmp_nativeBounds = RegionBitmapSource.requiresNativeBoundsDecoding(tmp_imageSrc.getImageName(), tmp_imageSize);
						
			// 1. determine the raster tile size
			IntPoint tmp_tileSize = p_importer.clampTileSize(tmp_imageSize);
			
			// 2. calculate map coordinates and resolutions (from the image size and bounds)
			CoordinateOperation tmp_crs = createMapTransform(p_ov, tmp_imageSize, tmp_tileSize);
			
			// populate metadata
			Extensions tmp_md = new Extensions();
			// Name, description and date are copied from the overlay metadata. original_projection
			// records which bounds form was present, with LatLonBox taking precedence as in
			// createMapTransform.
			tmp_md.putString("name", p_ov.getMetadata().getString("name"));
			tmp_md.putString("desc", p_ov.getMetadata().getString("desc"));
			tmp_md.putString("original_date", p_ov.getMetadata().getString("date"));
			if (p_ov.getLatLonBox()!=null)
				tmp_md.putString("original_projection","KML_LATLONBOX");
			else if (p_ov.getLatLonQuad()!=null)
				tmp_md.putString("original_projection","KML_LATLONQUAD");
			
			if (tmp_imageSrc.getImageName()!=null)
				tmp_md.putString("source",tmp_imageSrc.getImageName());
			
			// convert to a tiled bitmap source
			RegionBitmapSource tmp_srcBitmap = new RegionBitmapSource(tmp_imageSrc.openStream(), tmp_imageSize, tmp_nativeBounds);
			
			// create and import the map...
			try
				{
				p_importer.importMapTiles(tmp_srcBitmap, tmp_imageSrc.getImageName(), tmp_imageSize, tmp_tileSize, tmp_crs, tmp_md);
				}
			finally
				{
				tmp_srcBitmap.cancel();                           // close the source before the temporary file is deleted
				}
            }
		finally
            {
			
			// release resources
			tmp_imageSrc.deleteTmp();
            }
        }
	
	/**
	 * Decodes only the dimensions. A negative dimension raises WriteIoException and a zero one
	 * raises ReadIoException, e.g. a reported 0x480 is rejected as an invalid size.
	 */
	private IntPoint decodeImageSize(ImageSource p_imageSrc) throws IOException
		{
		// only decode the image bounds, not the whole (possibly huge) image
		IntPoint tmp_imageSize = BitmapUtils.decodeStreamSize(
								p_imageSrc.openStream(),
								true);
		if (tmp_imageSize.x<0 || tmp_imageSize.y<0)
			{
			throw new WriteIoException("failed to decode bounds of image '"+p_imageSrc.getImageName()+"' ("+tmp_imageSize.x+"x"+tmp_imageSize.y+")!");
            }
		
		if (tmp_imageSize.x==0 || tmp_imageSize.y==0)
			{
			throw new ReadIoException("size of image '"+p_imageSrc.getImageName()+"' is not valid ("+tmp_imageSize.x+"x"+tmp_imageSize.y+")!");
            }

		return tmp_imageSize;
        }
	
	/**
	 * LatLonBox is checked first, so an overlay carrying both forms takes the affine path. With
	 * neither, ReadIoException is thrown.
	 */
	private CoordinateOperation createMapTransform(OverlayValues p_ov, IntPoint p_imageSize, IntPoint p_tileSize) throws ReadIoException, WriteIoException
		{
		CoordinateOperation tmp_crs;
		
		// simple rectangular bounds?
		PointRect tmp_bounds = p_ov.getLatLonBox();
		if (tmp_bounds!=null)
			{
			AppLog.debugValue(this, "KML LatLonBox found, using an affine map transformation...");
			
			// Maps the image's pixel extent onto the box bounds, applying the overlay's rotation.
			AffineTransform tmp_affine = AffineFactory.create(p_imageSize.x, p_imageSize.y,
					tmp_bounds,
					p_ov.getRotation());

			tmp_crs = new AffineProjection("EPSG:NONE", null, tmp_affine, p_tileSize);
            }
		else
			{
			// "deformed" bounding quad?
			Outline tmp_quad = p_ov.getLatLonQuad();
			if (tmp_quad!=null)
				{
				AppLog.debugValue(this, "KML LatLonQuad found, using an projective map transformation...");
				// A quad needs exactly four corners, e.g. a 5-point outline fails here.
				if (tmp_quad.size()!=4) throw new WriteIoException("KML Overlay bounds quad size is "+tmp_quad.size()+"!");
				
				GeoPoint tmp_p0 = tmp_quad.pointAt(0);
				GeoPoint tmp_p1 = tmp_quad.pointAt(1);
				GeoPoint tmp_p2 = tmp_quad.pointAt(2);
				GeoPoint tmp_p3 = tmp_quad.pointAt(3);
				
				// the quad points are passed in reverse order
				ProjectiveTransform tmp_trafo = ProjectiveSolver.solve(
						p_imageSize.x, p_imageSize.y,
						tmp_p3,
						tmp_p2,
						tmp_p1,
						tmp_p0);
				// An invalid solution aborts this overlay with WriteIoException instead of
				// producing a projection.
				if (!tmp_trafo.isValid()) throw new WriteIoException("KMX Overlay: invalid projective coefficients!");
				
				tmp_crs = new ProjectiveProjection("EPSG:NONE", null, tmp_trafo, p_tileSize);
                }
			else
                {
				throw new ReadIoException("KML Overlay has no bounds!");
                }
            }
		
		return tmp_crs;
		}
	
	/**
	 * Resolution order: a URL is downloaded into the external file cache. A file path, or a path
	 * starting with a backslash, is used directly. Anything else is an entry of the KMZ archive,
	 * or for a plain KML file a path relative to that file's folder. For example, 'img\a.png' next
	 * to '/maps/x.kml' becomes '/maps/img/a.png'.
	 */
	private ImageSource resolveImage(StorageFile p_kmzFile, String p_imageUrl, ProgressDialog p_progress) throws IOException
		{
		// 1. obtain a readable stream/file from the image url
		ImageSource tmp_imageSrc;
		
		if (StringUtils.isUrl(p_imageUrl))
			{
			// the overlay image is available online?!
			AppLog.debugValue(this, "  downloading '"+p_imageUrl+"'...");
			
			// The previous progress message is saved here and restored on each exit of the
			// download branch, including the error paths.
			String tmp_prevMsg = p_progress.lookup(ResourceStrings.appendEllipsis(p_imageUrl));
			RequestTask tmp_req = new RequestTask(p_imageUrl);
			tmp_req.addHeader("Accept","*/*");
			HttpResponse tmp_resp = tmp_req.execute();
			if (tmp_resp!=null)
				{
				// Any 2xx or 3xx code with a body counts as success, e.g. 304 with a stream is
				// accepted and 404 is not.
				if (tmp_resp.responseCode>=200 && tmp_resp.responseCode<400 && tmp_resp.stream!=null)
					{
					// store to temporary file
					FileEntry tmp_cache = Compat.getExternalFileCache(p_progress.getHost().getContext());
					if (tmp_cache!=null)
						{
						// The cache file is named after the KMZ file plus '.tmp'. Two downloads
						// for the same source therefore share one path, and the file is deleted
						// after its overlay is imported.
						File tmp_file = new File(tmp_cache.getNormalizedPath()+p_kmzFile.getName()+".tmp");
						AppLog.debugValue(this, "  using cache file '"+tmp_file+"'");

						OutputStream tmp_fos = FileUtil2.openOutputUnbuffered(tmp_file);
						try
							{
							FileUtil2.copyStream(tmp_resp.stream, tmp_fos,false);
							}
						finally
							{
							// Both the file output and the HTTP response are closed even when
							// copying fails.
							tmp_fos.close();
							tmp_resp.close();
							}
						
						p_progress.lookup(tmp_prevMsg);
						tmp_imageSrc = ImageSource.ofTmpFile(tmp_file);
                        }
                    else
                        {
						tmp_resp.close();
						p_progress.lookup(tmp_prevMsg);
						throw new IOException("no cache space!");
                        }
                    }
                else
                    {
					tmp_resp.close();
					p_progress.lookup(tmp_prevMsg);
					throw new IOException(ResourceStrings.getString(StringResourceIds.core_toolkit_error_network));
                    }
				}
			else
                {
				p_progress.lookup(tmp_prevMsg);
				throw new IOException(ResourceStrings.getString(StringResourceIds.core_toolkit_error_network));
                }
			}
		else
            {
			if (StringUtils.isFilePath(p_imageUrl) || p_imageUrl.startsWith("\\"))
				{
				// directly specified file name
				File tmp_file = new File(StringUtils.replaceChars(p_imageUrl, '\\', '/'));
				
				tmp_imageSrc = ImageSource.ofFile(tmp_file);
                }
            else
                {
				if (KmzUtils.isKmzFile(p_kmzFile))
					{
					tmp_imageSrc = ImageSource.ofKmz(p_kmzFile, p_imageUrl);
                    }
                else
                    {
					// direct KML file...:   --> direct file
					File tmp_file = p_kmzFile.getRawFile();
					if (tmp_file!=null)
						{
						File tmp_imageFile = new File(tmp_file.getParentFile().getAbsolutePath()+"/"+StringUtils.replaceChars(p_imageUrl, '\\', '/'));
						tmp_imageSrc = ImageSource.ofFile(tmp_imageFile);
                        }
                    else
                        {
						throw new IOException("Unable to retrieve url '"+p_imageUrl+"'");
                        }
                    }
                }
            }
		
		return tmp_imageSrc;
        }
}
