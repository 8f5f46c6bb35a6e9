/*
 * Represents one resolution level of a raster channel held in a document-store node. The
 * constructor reads, in this order: the level's CRS from content uid 1, then optional bounds and
 * outline strings from the node's properties, then the tile pixel size. It then caches the four
 * child leaves. readTile returns a tile's bytes after stripping a length-prefixed application data
 * block, and it does so while holding the container source's lock. The outline methods fall back
 * to the container when the level has none of its own.
 */
package app.landmarks;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ChannelLevel extends TileChannel {
	protected final RasterChannelImpl container;
	protected final PrefStore reader;
	protected final CoordinateOperation header;
	protected final IntBounds bounds;
	protected final Outline outline;
	protected final IntPoint projection;

	public ChannelLevel(RasterChannelImpl container, GroupNode in) throws IOException, WktParseException {
		super(in);
		this.container = container;
		this.reader = in.getData();
		this.header = this.readHeader();
		this.bounds = this.readBounds();
		// readOutline falls back to this.bounds and this.header, so both must already be assigned
		// before this call.
		this.outline = readOutline();
		// Tile size defaults to 256 by 256 when the PPTX or PPTY property is absent.
		this.projection = new IntPoint(this.reader.getInt("PPTX", 256), this.reader.getInt("PPTY", 256));

		// the four leaves are stored in fields inherited from TileChannel
		this.quadrant0 = channel.getLeaf(0);
		this.quadrant1 = channel.getLeaf(1);
		this.quadrant2 = channel.getLeaf(2);
		this.quadrant3 = channel.getLeaf(3);
	}

	protected CoordinateOperation readHeader() throws IOException, WktParseException {
		AppLog.debugProperty(this, "_doInitChannelLevelTileProjection");

		Content wktIn = channel.getContentByUid(1);
		DataInputStream tin = new DataInputStream(new BufferedInputStream(wktIn.openInput(this), 0x2000));
		try {
			CoordinateOperation crs = CrsRegistry.readCrs(tin);
			// Nested wrapper CRSs are unwrapped to reach the innermost base, which gets the
			// remark. The cast throws ClassCastException if that base is not an AbstractNamedCrs.
			CoordinateOperation base = crs;
			while (base instanceof AbstractWrappedCrs) base = ((AbstractWrappedCrs) base).getBase();
			// a level's CRS gives tiles, named as TiledProjection names its unit
			((AbstractNamedCrs) base).setRemark("tile");
			return crs;
		} finally {
			tin.close();
		}
	}

	protected IntBounds readBounds() {
		try {
			String val;
			// A missing PGD_CB property and any parse failure both yield null, after which
			// hasBounds reports false.
			if((val = this.reader.getString("PGD_CB")) != null) return IntBounds.parse(val);
		} catch(Throwable t) {
			AppLog.logException(this, t, "_doInitChannelLevelBounds");
		}
		return null;
	}

	protected Outline readOutline() {
		try {
			String val;
			// An explicit PGD_CO outline wins. Otherwise one is built from the bounds through the
			// header CRS. With neither, the result is null and getOutline and contains defer to
			// the container.
			if((val = this.reader.getString("PGD_CO")) != null)
				return Outline.parse(val);
			else if(this.bounds != null)
				return Outline.fromBounds(this.header, this.bounds);
		} catch(Throwable t) {
			AppLog.logException(this, t, "_doInitChannelLevelOutlineOpt");
		}
		return null;
	}

	public byte[] readTile(int x, int y) throws IOException {
		byte[] tile;
		// Every read through the same container source object is serialized on that object.
		synchronized(this.container.getSource()) {
			Content store = findTileStream(x, y);
			if(store != null) {
				int len = (int) store.getLength();
				// A stream of two bytes or less holds at most the length prefix, so it yields null
				// like a missing tile.
				if(len > 2) {
					InputStream in = store.openInput(this);
					int appDataLength;
					try {
						// skip the leading application data block
						appDataLength = (in.read() << 8) + in.read();
						if(appDataLength < 0 || appDataLength > len - 2)
							throw new IOException("invalid application data length: " + appDataLength + ", size=" + len);
						if(appDataLength > 0) in.skip(appDataLength);
					} catch(IOException e) {
						in.close();
						throw e;
					}

					try {
						// The buffer is exactly the remaining size: the total length minus the
						// 2-byte prefix minus the application data.
						tile = IoUtil.readFully(in, new byte[len - appDataLength - 2]);
					} finally {
						in.close();
					}
					return tile;
				}
			}

			tile = null;
		}

		return tile;
	}

	public CoordinateOperation getHeader() {
		return this.header;
	}

	public IntPoint getProjection() {
		return this.projection;
	}

	public boolean hasBounds() {
		return this.bounds != null;
	}

	public IntBounds getBounds() {
		return this.bounds;
	}

	public Outline getOutline() {
		return this.outline != null? this.outline : this.container.getOutline();
	}

	public boolean contains(Coordinate coord) {
		return this.outline != null? this.outline.contains(coord) : this.container.isInOutline(coord);
	}
}
