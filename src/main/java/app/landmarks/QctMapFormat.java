/*
 * Plugs QCT charts into the offline maps registry as an importer: files are accepted by extension,
 * each chart header is parsed once, and the map item is cached by absolute path. Drawing and
 * opening layers are handed to the module with ID 25, fetched at construction. exportMap copies
 * the finest level into a PGD map, reading it in 64 pixel blocks through QctRegions, which
 * stitches the blocks into bitmaps for PgdTilesImporter.
 */
package app.landmarks;

import omp3.GenReadMapsModule;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads QCT charts (*.qct) as offline maps. It registers with the maps registry between initialize
 * and uninitialize, and draws and imports its charts through the GenRead module (session service
 * 25).
 */
public class QctMapFormat implements UnloadableModule, FileImporter
{
	public static ModuleDescriptor createDescriptor(final CoreBuilder context)
	{
		return new AbstractModuleDescriptor(context, 37,
				ResourceStrings.getString(StringResourceIds.core_features_add_support_1p, "QCT"))
		{
			@Override
			public ModuleInstance createModule(boolean isReentry)
			{
				// Each call makes a new QctMapFormat, whatever isReentry is.
				return new QctMapFormat(context);
			}
		}
				.setInfo(MapsMenuModule.MENU_ITEM)
				.setIcon(new IconRowDrawable(ResourceHelper.getDrawable(DrawableRes.app_action_map_24)))
				.setTitle("\u2022\u00A0" + ResourceStrings.getString(StringResourceIds.maps_features_display_description_1p,
						"QCT (*.qct)"))
				.setSubtitle(HelpUrls.getReadGenHelpUri());
	}

	private final CoreBuilder context;
	private final GenReadMapsModule module;
	private boolean registered = false;

	public QctMapFormat(CoreBuilder context)
	{
		this.context = context;
		// Looked up once and cast, so that ID must resolve to a GenReadMapsModule; every registry,
		// drawing and import call later goes through it.
		this.module = (GenReadMapsModule)context.getNavigator().getModuleById(25);
	}

	@Override
	public void initialize(ValueStore arguments, boolean isReentry)
	{
		// Registration goes through retain, so a format already retained is not added a second
		// time.
		retain();
	}

	@Override
	public void uninitialize(ValueStore arguments)
	{
		// Removal is unconditional and resets the flag, so a later retain or initialize registers
		// the format again.
		module.getRegistry().removeImporter(this);
		registered = false;
	}

	/**
	 * Keeps this format registered while its charts are open.
	 */
	public void retain()
	{
		if (!registered)
		{
			module.getRegistry().addImporter(this);
			registered = true;
		}
	}

	@Override
	public String getName()
	{
		return "Qct";
	}

	@Override
	public boolean accepts(File file, String ext)
	{
		// Only the extension decides, compared with its dot and ignoring case; the file is not
		// opened.
		return ext.equalsIgnoreCase(".qct");
	}

	/**
	 * A chart already known by its path is reused. Version 3 charts need their .qc3 file beside
	 * them.
	 */
	@Override
	public boolean importInto(ArrayList items, File file, String restriction) throws IOException
	{
		// On a cache hit parsing is skipped, so importing the same path twice gives the same
		// QctMap item.
		OfflineMapItem item = ItemCache2.get(file.getAbsolutePath(), QctMap.class);
		if (item == null)
		{
			AppLog.logValue(this, "loading header of QCT map '" + file.getAbsolutePath() + "' (" + FileUtil2.formatSize(file.length()) + ")...");
			TileDataset dataset = new MapFileParser().readMap(file);
			// A version 3 chart without its .qc3 companion is rejected before anything is cached,
			// so a later attempt parses it again.
			if (dataset.isVersion3() && dataset.getQc3File() == null)
			{
				AppLog.logConcern(this, "importInto", "Failed to locate the .qc3 file of QCT map '" + file + "'!");
				return false;
			}
			item = ItemCache2.register(new QctMap(new OzfMapModeHandler(module, this), new QctHeader2(dataset)));
		}
		return items.add(item);
	}

	public boolean isReady()
	{
		return module.isAttached();
	}

	public void renderTile(OfflineMapsExplorer explorer, QctMap map, int flags)
	{
		module.openLayer(explorer, map, flags);
	}

	public void drawMap(UiContext ui, MapLayer2 map, Coordinate location, double scale, int flags)
	{
		module.displayMap(ui, map, location, scale, flags);
	}

	/**
	 * Imports the chart's full resolution image into a PGD map.
	 */
	public void exportMap(ExplorerController explorer, QctMap map)
	{
		// A null file means the chart is gone; the export is then only logged.
		if (map.getFile() != null)
		{
			new QctImporter(map.getQctHeader().getDataFile()).importMap(explorer, LocalFile.forFile(map.getFile()), null);
		}
		else
		{
			AppLog.logConcern(this, "onImportMap_UIT", "File is deleted!");
		}
	}

	private class QctImporter extends MapImporter
	{
		private final TileDataset dataset;

		QctImporter(TileDataset dataset)
		{
			super(context, module.getOnboardProvider());
			this.dataset = dataset;
		}

		@Override
		protected void doImport(ProgressDialog progress, StorageFile source, File target) throws IOException
		{
			// The storage may clamp the tile size it is offered; the clamped size feeds both the
			// projection and importMapTiles.
			IntPoint imageSize = dataset.getTileSpace();
			PgdTilesImporter storage = new PgdTilesImporter(target, progress);
			IntPoint tileSize = storage.clampTileSize(imageSize);
			CoordinateOperation mapping = new PolygonalProjection("EPSG:NONE", dataset.getTitle(), dataset.getProjection(), tileSize);
			Extensions extras = new Extensions();
			extras.putString("name", dataset.getTitle());
			extras.putString("source", source.getName());
			QctRegions regions = new QctRegions(new LevelReaderFactory(dataset).createReader(), imageSize);
			try
			{
				storage.importMapTiles(regions, source.getName(), imageSize, tileSize, mapping, extras);
			}
			finally
			{
				// cancel closes the tile reader, so doing it in finally releases the file whether
				// the import succeeds or throws.
				regions.cancel();
			}
		}
	}

	/**
	 * Regions of the chart at full resolution, put together from its 64 pixel blocks.
	 */
	private static class QctRegions implements TileCanvasSource
	{
		private final TileSource tiles;
		private final IntPoint imageSize;
		/**
		 * One ARGB buffer, reused for each block that readTile fills.
		 */
		private final int[] block = new int[64 * 64];

		QctRegions(TileSource tiles, IntPoint imageSize)
		{
			this.tiles = tiles;
			this.imageSize = imageSize;
		}

		@Override
		public Bitmap borrowBitmap(Rect region)
		{
			Bitmap bitmap = Bitmap.createBitmap(region.width(), region.height(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// The last level, the full resolution one, since levels run from the coarsest.
			int level = tiles.getSource().getLevelCount() - 1;
			try
			{
				// Covers every block touching the region: for top 100 and bottom 200, by runs 1,
				// 2, 3 and is drawn at offsets -36, 28 and 92; the canvas clips what spills over.
				for (int by = region.top / 64; by * 64 < region.bottom; by++)
				{
					for (int bx = region.left / 64; bx * 64 < region.right; bx++)
					{
						// A block that readTile turns down is skipped, leaving that area of the
						// new bitmap unfilled.
						if (tiles.readTile(level, bx, by, block))
						{
							Bitmap part = Bitmap.createBitmap(block, 64, 64, Bitmap.Config.ARGB_8888);
							canvas.drawBitmap(part, bx * 64 - region.left, by * 64 - region.top, null);
							// Each block bitmap is freed as soon as it has been drawn, so at most
							// one exists at a time.
							part.recycle();
						}
					}
				}
			}
			catch (IOException e)
			{
				// On a read error the partly drawn bitmap is recycled and null is returned instead
				// of throwing.
				AppLog.logSilentConcern(this, "borrowBitmap", AppLog.describe(e));
				bitmap.recycle();
				return null;
			}
			return bitmap;
		}

		@Override
		public void returnBitmap(Bitmap bitmap)
		{
			ResourceHelper.recycleBitmap(bitmap);
		}

		@Override
		public IntPoint getTileSize()
		{
			// Reports the size of the whole image, not of one 64 pixel block.
			return imageSize;
		}

		@Override
		public boolean isOpaque()
		{
			return true;
		}

		@Override
		public void cancel()
		{
			tiles.close();
		}
	}
}
