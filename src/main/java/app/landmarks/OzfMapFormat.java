/*
 * Recognises OziExplorer .map files and turns each one into a map item, choosing by the data file
 * it names. OZF2 data, and OZFX3 data when the setting allows it, becomes a tiled OzfMap; other
 * images small enough to decode whole become a bitmap-backed OzfMap; larger ones are offered as
 * importable items instead. Parsed maps go through ItemCache2, keyed by the absolute path of the
 * .map file, so a cached map is not parsed again. The format joins a scan by adding itself to the
 * list carried by the scanner request event, and it registers or unregisters as an importer
 * through destroy and stop.
 */
package app.landmarks;

import omp3.GenReadMapsModule;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class OzfMapFormat implements Stoppable, Destroyable, MapItemFactory, FileImporter, EventListener
{
	/**
	 * This is a limit per side in pixels, but the checks compare the image area against its
	 * square, so the default 1024 allows up to 1,048,576 pixels.
	 */
	private static final int maxImageSizePx = AppEnvironment.registry.getInt(
			"maps.features.offlinemaps.formats.ozf.max_image_size_px",
			1024);
	private static final boolean supportOzfx3 = AppEnvironment.registry.getBoolean(
			"maps.features.offlinemaps.formats.ozf.support_ozfx3.a",
			true);
	public static final String[] dataFileExtensions = Compat.getSupportedDecodeFormats();

	private final CoreBuilder context;
	private final OnboardMapProvider mapFormats;
	private final GenReadMapsModule mapSettings;
	private final MapImportModule mapFactory;
	private final ImportableMapsEvents mapLayers;

	public OzfMapFormat(CoreBuilder context, OnboardMapProvider mapFormats, GenReadMapsModule mapSettings, MapImportModule mapFactory)
	{
		this.context = context;
		this.mapFormats = mapFormats;
		this.mapSettings = mapSettings;
		this.mapFactory = mapFactory;
		this.mapLayers = this.mapFactory.getRegistry();
	}

	@Override
	public void destroy()
	{
		// Registration happens here: the format becomes an importer and listens for scanner
		// requests, and stop undoes both.
		mapSettings.getRegistry().addImporter(this);
		mapLayers.scannerRequestEvent.addListener(this);
	}

	@Override
	public void stop()
	{
		mapSettings.getRegistry().removeImporter(this);
		mapLayers.scannerRequestEvent.removeListener(this);
	}

	@Override
	public String getName()
	{
		return "Ozf";
	}

	public void importMap(ExplorerController explorerController, OzfMap map, IntPoint imageSize)
	{
		if (map.getFile() != null)
		{
			// Only a map that is still backed by a file can be imported; the importer gets the
			// parsed data file options and the known image size.
			OziMapImporter importer = new OziMapImporter(this.context, this.mapFormats, map.getDataFile(), imageSize);
			importer.importMap(explorerController, LocalFile.forFile(map.getFile()), null);
		}
		else
		{
			AppLog.logConcern(this, "onImportMap_UIT", "File is deleted!");
		}
	}

	@Override
	public boolean accepts(File file, String ext)
	{
		return ext.equalsIgnoreCase(".map");
	}

	@Override
	public boolean importInto(ArrayList items, File input, String ext)
			throws IOException
	{
		boolean result = true;
		// A cached item for this path is reused and no header is read.
		OfflineMapItem item = ItemCache2.get(input.getAbsolutePath(), OzfMap.class);
		if (item != null)
		{
			result = items.add(item);
		}

		else
		{
			AppLog.logValue(this, "loading header of OZF map '" + input.getAbsolutePath() + "' (" + FileUtil2.formatSize(input.length()) + ")...");
			long t0 = System.currentTimeMillis();
			OziMapReader reader = new OziMapReader();
			OzfOptions header = reader.readMap(input);
			File dataFile = header.getDataFile();
			// A missing data file makes the result false but returns normally, after logging the
			// file name given in the header.
			if (dataFile == null || !dataFile.exists())
			{
				result = false;
				AppLog.logConcern(this, "doesPreloadMapFile_AT", "Failed to locate data file '" + header.getDataFileName() + "' for OZF map '" + input + "'!");
				AppLog.logValue(this, " - done in " + (System.currentTimeMillis() - t0) + "ms (data file error: '" + dataFile + "')");
			}

			else
			{
				String dataExt = FileUtil2.extensionOrDefault(dataFile, "?");
				if (isOzfFile(dataExt, supportOzfx3))
				{
					OzfFileReader ozfReader = new OzfFileReader();
					OzfDocument document = ozfReader.read(header, dataFile);
					items.add(ItemCache2.register(new OzfMap(
							new OzfDecoderFactory(this.mapSettings, this),
							new OzfMapSource(document),
							header)));
					AppLog.logValue(this, " - done in " + (System.currentTimeMillis() - t0) + "ms");
				}

				else
				{
					IntPoint dataFileBounds = getDataImageBounds(dataFile, dataExt);
					if (dataFileBounds != null)
					{
						// The products are widened to long so they cannot overflow int; for
						// example 2000x600 is 1,200,000 pixels, above the default 1,048,576, so
						// this map is rejected here and must be imported instead.
						if ((long) dataFileBounds.x * dataFileBounds.y <= (long) maxImageSizePx * maxImageSizePx)
						{
							OzfMapFactory mapFactory = new OzfMapFactory();
							OziMap ozi = mapFactory.createMap(header, dataFileBounds);
							OziMapLayer layer = new OziMapLayer(this.mapSettings, this, dataFileBounds);
							items.add(ItemCache2.register(new OzfMap(layer, ozi, header)));
							AppLog.logValue(this, " - done in " + (System.currentTimeMillis() - t0) + "ms");
						}
						else
						{
							result = false;
							AppLog.logValue(this, " - done in " + (System.currentTimeMillis() - t0) + "ms (data file '" + header.getDataFile() + "' must be imported)");
						}
					}

					else
					{
						result = false;
						AppLog.logValue(this, " - done in " + (System.currentTimeMillis() - t0) + "ms (data file '" + header.getDataFile() + "' not loadable)");
					}
				}
			}
		}

		return result;
	}

	@Override
	public MapFileItem createMapItem(File file, String ext)
	{
		MapFileItem result = null;
		// An item is produced only for non-OZF data images whose size is known and above the area
		// limit; cached, OZF, small or unsized maps return null because importInto handles them.
		if (ext.endsWith(".map"))
		{
			try
			{
				OfflineMapItem imported = ItemCache2.get(file.getAbsolutePath(), OzfMap.class);
				if (imported == null)
				{
					AppLog.logValue(this, "loading importable header of OZF map '" + file.getAbsolutePath() + "' (" + FileUtil2.formatSize(file.length()) + ")...");
					long t0 = System.currentTimeMillis();
					OziMapReader reader = new OziMapReader();
					OzfOptions param = reader.readMap(file);
					File dataFile = param.getDataFile();
					if (dataFile == null || !dataFile.exists())
					{
						AppLog.logConcern(this, "doAcceptsAndHandleImportableMapOpt_UIT", "Failed to locate data file '" + param.getDataFileName() + "' for OZF map '" + file + "'!");
					}
					
					else
					{
						String dataExt = FileUtil2.extensionOrDefault(dataFile, "?");
						if (!isOzfFile(dataExt, supportOzfx3))
						{
							IntPoint dataFileBounds = getDataImageBounds(dataFile, dataExt);
							if (dataFileBounds != null && (long) dataFileBounds.x * dataFileBounds.y > (long) maxImageSizePx * maxImageSizePx)
							{
								AppLog.logValue(this, " - done in " + (System.currentTimeMillis() - t0) + "ms (data file '" + param.getDataFile() + "' not loadable)");
								result = new OziMapItem(
										new OziMapImporter(this.context, this.mapFormats, param, dataFileBounds),
										param,
										ResourceStrings.getString(StringResourceIds.core_explorer_name_file_typed_1p, "OZF"),
										TextIcons.textIcon(DrawableRes.atk_toolkit_explorer_cell_file_map_36, "OZF"));
							}
						}
					}
				}
			}
			
			catch (Throwable ex)
			{
				// Any failure, including a header read error, is logged silently and leaves the
				// result null.
				AppLog.logSilentConcern(this, "", "failed to load importable OZF map header: " + AppLog.describe(ex));
			}
		}

		return result;
	}

	private boolean isOzfFile(String dataExt, boolean supportOzfx3)
	{
		// .ozf2 always counts as tiled data; .ozfx3 counts only when the registry flag is on,
		// otherwise it goes down the image path.
		return StringUtils.equalsIgnoreCaseNullSafe(dataExt, ".ozf2") ||
			(supportOzfx3 && StringUtils.equalsIgnoreCaseNullSafe(dataExt, ".ozfx3"));
	}

	private IntPoint getDataImageBounds(File dataFile, String dataExt)
	{
		IntPoint result = null;
		try
		{
			// The size is decoded only for extensions the platform can decode; any other
			// extension, a size that is not positive, or an exception gives null.
			for (String ext : dataFileExtensions)
			{
				if (StringUtils.equalsIgnoreCaseNullSafe(dataExt, ext))
				{
					IntPoint params = BitmapUtils.decodeSize(dataFile.getAbsolutePath());
					if (params.x > 0 && params.y > 0)
					{
						result = params;
					}
					break;
				}
			}
		}
		catch (Throwable ex)
		{
			AppLog.logConcern(this,
			                  "_getDataFileBoundsOpt", "Failed to load OZF data image '" + dataFile + "'");
		}

		return result;
	}

	@Override
	public void onEvent(EventSource2 src, EventArgs args)
	{
		// The first event argument is the list of importers being gathered for a scan.
		if (src == this.mapLayers.scannerRequestEvent)
		{
			((ArrayList)args.getFirst()).add(this);
		}
	}
}
