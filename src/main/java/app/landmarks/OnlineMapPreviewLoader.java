/*
 * Produces the preview bitmap for an online map. A preview file on disk is decoded when present.
 * Otherwise, for transparent maps only, one is fetched from a preview URL, rendered from a
 * location, or downloaded by map id, and then saved as JPEG at quality 90 for next time. Every
 * failure is logged and ends in a null bitmap.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.OutputStream;

public class OnlineMapPreviewLoader extends SourceBitmapSupplier {

	public OnlineMapPreviewLoader(OnlineMapItem aSource) {
		super(aSource);
	}

	@Override
	public Bitmap getBitmap() {
		Bitmap preview = null;
		// The path comes from the map itself, and the same file is both read and written.
		File f = new File(((OnlineMapItem) source).getPreviewPath());
		if (f.exists()) {
			preview = decodeFile(f);
		}
		else if (((OnlineMapItem) source).isTransparent()) {
			preview = loadPreviewFromLocation((OnlineMapItem) source);
			// Save to file
			if (preview != null) {
				try {
					// Parent folders are created first; any write error is logged and the bitmap
					// is still returned.
					f.getParentFile().mkdirs();
					OutputStream fo = FileUtil2.openOutputBuffered(f);
					try {
						preview.compress(Bitmap.CompressFormat.JPEG, 90, fo);
					}
					finally {
						fo.close();
					}
				}
				catch (Throwable e) {
					AppLog.logSilentConcern(this, "preview.compress", AppLog.describe(e));
				}
			}
		}
		return preview;
	}

	private Bitmap decodeFile(File aFile) {
		return ResourceHelper.getBitmapFile(aFile.getAbsolutePath());
	}

	private Bitmap loadPreviewFromLocation(OnlineMapItem onlineMap) {
		Bitmap preview = null;
		// With a preview URL, the preview comes from that URL, resolved. Otherwise a location
		// "lat,lon[,zoom]" is used, and zoom defaults to 12, so "48.1,11.5" means zoom 12.
		if (onlineMap.getInfo().getPreviewUrl() != null) {
			String url = UrlHolder.urls.resolvePreviewUrl(onlineMap.getInfo().getPreviewUrl());
			preview = loadFromUrl(url);
		} else {

			String location = AppEnvironment.registry.getString("maps.features.onlinemaps.preview_location", onlineMap.getInfo().getPreviewLocation());
			if (location != null) {
				try {
					// Fewer than two parts or a non-numeric part throws and is logged, leaving the
					// preview null; "47.3,8.5,15" renders at zoom 15 as a 512x256 image.
					String[] c = location.split(",");
					double lat = Double.parseDouble(c[0]);
					double lon = Double.parseDouble(c[1]);
					int zoom = c.length > 2 ? Integer.parseInt(c[2]) : 12;
					GeoPoint center = new GeoPoint(lat, lon);
					TileTaskFactory rc = new TileTaskFactory(onlineMap, AppEnvironment.registry.userAgentFetch);
					PreviewTileProvider tp = new PreviewTileProvider(this, rc);
					JoinedTileImageGenerator jt = new JoinedTileImageGenerator(onlineMap, 512, 256, tp);
					preview = jt.generateTile(center, zoom);
				} catch (Throwable t) {
					AppLog.logSilentConcern(this, "_currentMapPreviewLocation", AppLog.describe(t));
				}
			} else if(onlineMap.getInfo().getProvider().getPriority() < 9) {
				preview = loadFromUrl(UrlHolder.urls.resolveId(onlineMap.getInfo().getId()));
			}
		}
		return preview;
	}

	private Bitmap loadFromUrl(String url) {
		Bitmap preview = null;
		try {
			AppLog.debugInfo(this, "_getFromUrl", "loading online map preview from '" + url + "'");
			HttpRequest r = new HttpRequest(url);
			HttpClient c = new HttpClient();
			HttpResponse s = c.execute(r);
			byte[] data = null;
			try {
				data = c.readBytes(s, null);
			}
			catch (Throwable e) {
				AppLog.logSilentConcern(this, "getContentAsDataNN_BT", AppLog.describe(e));
			}
			s.close();
			// Read errors are logged and leave data null. The response is closed either way, and
			// bodies of 5 bytes or fewer are not decoded.
			if (data != null && data.length > 5) {
				preview = BitmapFactory.decodeByteArray(data, 0, data.length, TileLayerBase.DECODE_OPTIONS);
			}
		} catch (Throwable e) {
			AppLog.logSilentConcern(this, "_doGetFromUrlOpt_BT", AppLog.describe(e));
		}
		return preview;
	}

}
