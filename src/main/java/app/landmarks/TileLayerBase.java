/*
 * Shared rendering for a map layer backed by a MapSource. As the display settings change (alpha,
 * blend mode, brightness, contrast, saturation, invert and a color-range knockout), they are
 * folded into one tile Paint and an optional BlendingBuffer. drawTile finds the source zoom for a
 * map tile, computes the block of source tiles covering it, projects each tile's corners onto the
 * canvas and hands them to the subclass's drawTileContent. drawBitmap renders a bitmap into such
 * corners, applying knockout, blending and a perspective transform. Scratch objects are instance
 * fields, so one instance paints one tile at a time.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Xfermode;

public abstract class TileLayerBase implements TileLayerSettings {
	public static final BitmapFactory.Options DECODE_OPTIONS;
	public static final boolean DEBUG = AppEnvironment.registry.getBoolean("maps.debug", false);
	public static final int BACKGROUND_LIGHT = ColorUtils.rgb(240, 240, 240);
	public static final int BACKGROUND_DARK = ColorUtils.rgb(140, 140, 140);
	static {
		DECODE_OPTIONS = new BitmapFactory.Options();
		DECODE_OPTIONS.inPreferredConfig = Bitmap.Config.ARGB_8888;
		if (StringUtils.equalsNullSafe(AppEnvironment.registry.getString("map.canvas.tiles.bitmap_config", null), "ARGB_8888")) {
			AppLog.logValue(TileLayerBase.class, "setting tiles bitmap config to " + "ARGB_8888");
			TileLayerBase.tileBitmapConfig = Bitmap.Config.ARGB_8888;
		} else {
			TileLayerBase.tileBitmapConfig = Bitmap.Config.RGB_565;
		}
	}
	
	
	
	/* # fields */
	
	private final Matrix matrix = new Matrix();
	/**
	 * Layer opacity from 0 to 255 as given to the paint; drawTile skips the layer below 10 and
	 * halves this value on rotated tiles.
	 */
	private int alpha = 0xff;
	/**
	 * These adjustments are percentages, clamped to -100..100 when the color matrix is built; 0
	 * means no change.
	 */
	private int saturation = 0;
	private int brightness = 0;
	private int contrast = 0;
	private boolean invert = false;
	/**
	 * 0 means no blending; other values are BlendModes constants, stored even when no Xfermode
	 * exists for them.
	 */
	private int blendMode = 0;
	/**
	 * Non-null only while the blend mode is MODE_MULTIPLY and an Xfermode exists for it.
	 */
	private BlendingBuffer blendingBuffer = null;
	private ColorRange colorFilterRange = null;
	private boolean colorFilterEnabled = false;
	/**
	 * Scratch objects reused for every source tile, together with the matrix above, so drawing a
	 * tile allocates none of them.
	 */
	private final GeoPoint tmpPoint = new GeoPoint();
	private final RotatedRect tmpQuad = new RotatedRect();
	private final PreciseRect tmpBounds = new PreciseRect();
	/**
	 * Holds four x,y pairs for the grid corners (x,y), (x+1,y), (x,y+1) and (x+1,y+1), in the same
	 * order as the bitmap rectangle handed to setPolyToPoly.
	 */
	private final float[] tileCorners = new float[8];
	
	public static Bitmap.Config tileBitmapConfig;
	
	protected final MapSource tileSource;
	private final Paint tilePaint;
	protected final Paint debugStrokePaint;
	protected final Paint debugTextPaint;
	
	/**
	 * The tile paint has antialiasing, dithering and filtering off. The debug paints exist only
	 * when DEBUG is set and stay null otherwise, so code using them must run under DEBUG.
	 */
	public TileLayerBase(MapSource tileSource) {
		this.tileSource = tileSource;
		this.tilePaint = new Paint();
		this.tilePaint.setAntiAlias(false);
		this.tilePaint.setDither(false);
		this.tilePaint.setFilterBitmap(false);
		if (DEBUG) {
			this.debugStrokePaint = new Paint();
			this.debugStrokePaint.setAntiAlias(true);
			this.debugStrokePaint.setStrokeWidth(1);
			this.debugStrokePaint.setStyle(Paint.Style.STROKE);
			this.debugTextPaint = new Paint();
			this.debugTextPaint.setAntiAlias(true);
			this.debugTextPaint.setColor(0xff000000);
			this.debugTextPaint.setTextAlign(Paint.Align.CENTER);
			this.debugTextPaint.setStyle(Paint.Style.FILL);
		} else {
			this.debugStrokePaint = null;
			this.debugTextPaint = null;
		}
	}
	
	@Override
	public void initialize() {
		/* nothing to initialize in super-class ... */
		
		AppLog.debugProperty(this, "initialize_BT(" + this.tileSource.getDisplayName() + ")");
	}
	
	@Override
	public void destroy() {
		/* nothing to do in super-class ... */
		
		AppLog.debugProperty(this, "destroy_BT(" + this.tileSource.getDisplayName() + ")");
	}
	
	@Override
	public String toString() {
		if (this.tileSource == null) return super.toString();
		return (new StringBuilder().append(this.getClass().getSimpleName()).append("[").append(this.tileSource.getDisplayName()).append("]").toString());
	}
	
	
	/* ## interface */
	
	@Override
	public MapSource getTileSource() {
		return this.tileSource;
	}
	
	/**
	 * Stores the pair without touching the paint; drawBitmap reads it for each bitmap.
	 */
	@Override
	public void setColorFilter(ColorRange range, boolean enabled) {
		this.colorFilterRange = range;
		this.colorFilterEnabled = enabled;
	}
	
	@Override
	public ColorRange getColorFilter() {
		return this.colorFilterRange;
	}
	
	@Override
	public boolean isColorFilterEnabled() {
		return ((this.colorFilterRange != null) && this.colorFilterEnabled);
	}
	
	@Override
	public int getAlpha() {
		return this.alpha;
	}
	
	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}
	
	/**
	 * Clears any previous Xfermode and hands the old BlendingBuffer to Releaser.cancelQuietly
	 * before applying the new mode. Multiply is not set on the paint; it goes through a
	 * BlendingBuffer so the tile is composed on white first. Other modes go straight onto the tile
	 * paint, and a mode with no Xfermode leaves plain drawing.
	 */
	@Override
	public void setBlendMode(int blendMode) {
		if (blendMode == this.blendMode) return;
		
		this.blendMode = blendMode;
		
		/* update PorterDuff mode */
		
		this.tilePaint.setXfermode(null);
		this.blendingBuffer = (BlendingBuffer) Releaser.cancelQuietly(this.blendingBuffer);
		
		final Xfermode mode = BlendModes.getXfermode(blendMode);
		if (mode != null) {
			if (blendMode == BlendModes.MODE_MULTIPLY) {
				this.blendingBuffer = new BlendingBuffer();
			} else {
				this.tilePaint.setXfermode(mode);
			}
		}
	}
	
	@Override
	public int getBlendMode() {
		return this.blendMode;
	}
	
	/**
	 * The saturation, brightness, contrast and invert setters rebuild the color filter only when
	 * the value actually changes.
	 */
	@Override
	public void setSaturation(int saturation) {
		if (saturation == this.saturation) return;
		
		this.saturation = saturation;
		updateColorFilter();
	}
	
	@Override
	public int getSaturation() {
		return this.saturation;
	}
	
	@Override
	public void setBrightness(int brightness) {
		if (brightness == this.brightness) return;
		
		this.brightness = brightness;
		updateColorFilter();
	}
	
	@Override
	public int getBrightness() {
		return this.brightness;
	}
	
	@Override
	public void setContrast(int contrast) {
		if (contrast == this.contrast) return;
		
		this.contrast = contrast;
		updateColorFilter();
	}
	
	@Override
	public int getContrast() {
		return this.contrast;
	}
	
	@Override
	public void setInvert(boolean invert) {
		if (invert == this.invert) return;
		
		this.invert = invert;
		updateColorFilter();
	}
	
	@Override
	public boolean isInvert() {
		return this.invert;
	}
	
	@Override
	public int getOffset() {
		/* nothing to do in super-class ... */
		return 0;
	}
	
	/**
	 * Builds one ColorMatrix from the active adjustments. Each step is post-concatenated, so it
	 * works on the output of the steps before it: invert, then brightness and contrast, then
	 * saturation. When every adjustment is neutral, the filter is removed rather than applying an
	 * identity matrix.
	 */
	private void updateColorFilter() {
		if (this.invert || (this.brightness != 0) || (this.contrast != 0) || (this.saturation != 0)) {
			final ColorMatrix colorMatrix = new ColorMatrix();
			
			if (this.invert) {
				applyInvert(colorMatrix);
			}
			
			if ((this.brightness != 0) || (this.contrast != 0)) {
				applyBrightnessContrast(colorMatrix, this.brightness, this.contrast);
			}
			
			if (this.saturation != 0) {
				applySaturation(colorMatrix, this.saturation);
			}
			
			this.tilePaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		} else {
			this.tilePaint.setColorFilter(null);
		}
	}
	
	/**
	 * Scales RGB by 1 + brightness/100 and adds (contrast/100 - brightness/100) * 255. Brightness
	 * 20 with contrast 0 gives scale 1.2 and offset -51, so a channel of 100 becomes 69 while 255
	 * stays 255; contrast 10 alone just adds 25.5 to every channel.
	 */
	private void applyBrightnessContrast(ColorMatrix target, int brightness, int contrast) {
		final int brightnessF = clampValue(brightness, 100);
		final int contrastF = clampValue(contrast, 100);
		
		final float contrastVal = (float) brightnessF / (float) 100;
		final float contrastTrans = ((float) contrastF / (float) 100) - (contrastVal);
		final float transFactor = contrastTrans * 255;
		
		final float[] cmValues = new float[] {
				1 + contrastVal, 0, 0, 0, transFactor,
				0, 1 + contrastVal, 0, 0, transFactor,
				0, 0, 1 + contrastVal, 0, transFactor,
				0, 0, 0, 1, 0
		};
		final ColorMatrix contrastMatrix = new ColorMatrix(cmValues);
		target.postConcat(contrastMatrix);
	}
	
	/**
	 * Luminance weights sum to 1, so a gray pixel, with equal channels, keeps its value. Positive
	 * values are tripled before scaling: 50 gives factor 2.5, -100 gives 0 and a fully gray image,
	 * and 0 gives 1, the identity.
	 */
	private void applySaturation(ColorMatrix target, int saturation) {
		final int saturationF = clampValue(saturation, 100);
		final float satFactor = (1.0f + ((float) (saturationF > 0 ? saturationF * 3 : saturationF) / (float) 100));
		final float satDiff = 1 - satFactor;
		final float lumR = 0.3086f;
		final float lumG = 0.6094f;
		final float lumB = 0.0820f;
		final float[] colR = new float[] {
				satDiff * lumR + satFactor, satDiff * lumG, satDiff * lumB, 0, 0
		};
		final float[] colG = new float[] {
				satDiff * lumR, satDiff * lumG + satFactor, satDiff * lumB, 0, 0
		};
		final float[] colB = new float[] {
				satDiff * lumR, satDiff * lumG, satDiff * lumB + satFactor, 0, 0
		};
		final float[] colA = new float[] {
				0, 0, 0, 1, 0
		};
		final float[] satMatrix = new float[20];
		System.arraycopy(colR, 0, satMatrix, 0, 5);
		System.arraycopy(colG, 0, satMatrix, 5, 5);
		System.arraycopy(colB, 0, satMatrix, 10, 5);
		System.arraycopy(colA, 0, satMatrix, 15, 5);
		final ColorMatrix colorMatrix = new ColorMatrix(satMatrix);
		target.postConcat(colorMatrix);
	}
	
	private int clampValue(int value, int maxValue) {
		return Math.min(maxValue, Math.max(- maxValue, value));
	}
	
	/**
	 * Maps each color channel c to 255 - c and keeps alpha.
	 */
	private void applyInvert(ColorMatrix target) {
		final ColorMatrix invertMatrix = new ColorMatrix(new float[] {
				- 1, 0, 0, 0, 255,
				0, - 1, 0, 0, 255,
				0, 0, - 1, 0, 255,
				0, 0, 0, 1, 0
		});
		target.postConcat(invertMatrix);
	}
	
	/**
	 * Skips nearly invisible layers, resolves the source zoom and paints every source tile in the
	 * covering range. The whole pass stops as soon as the map tile is stale, so a tile that
	 * changes state or takes over five seconds is left partly painted.
	 */
	@Override
	public void drawTile(MapTile tile, Canvas canvas) {
		if (this.alpha < 10) return;
		
		final int zoom = getTileIndex(tile);
		// A zoom of -1 draws the source's history outlines in place of imagery; other negative
		// values draw nothing.
		if (zoom < 0) {
			if (zoom == - 1) {
				drawMissingTile(tile, canvas);
			}
			
			return;
		}
		
		final RotatedCanvasTransform task = tile.getTask();
		final CoordinateOperation projection = this.tileSource.getProjection(zoom);
		final IntRect visibleRange = new IntRect();
		if (computeTileRange(projection, task, visibleRange) == false) return;
		
		if (DEBUG) {
			if (AppLog.debugEnabled && ((visibleRange.getWidth() * visibleRange.getHeight()) > 1)) {
				AppLog.debugValue(this, ((visibleRange.getWidth() * visibleRange.getHeight()) + " map tiles required to paint canvas tile!"));
			}
			this.debugStrokePaint.setColor(0xff000000);
			canvas.drawRect(0, 0, task.getScreen().x, task.getScreen().y, this.debugStrokePaint);
		}
		
		if (task.getTurns() != 0) {
			this.tilePaint.setAlpha(this.alpha / 2);
		} else {
			this.tilePaint.setAlpha(this.alpha);
		}
		
		final long now = System.currentTimeMillis();
		for (int y = visibleRange.top; y <= visibleRange.bottom; y++) {
			for (int x = visibleRange.left; x <= visibleRange.right; x++) {
				if (isTileStale(tile, now)) return;
				
				// Source tiles that project to a sliver or fall off screen are skipped.
				if (computeTileCorners(projection, task, zoom, x, y, this.tileCorners) == false) continue;
				
				drawTileContent(canvas, task, zoom, x, y, this.tileCorners);
				
				if (DEBUG) {
					this.debugStrokePaint.setColor(0xff000000);
					canvas.drawLine(this.tileCorners[0], this.tileCorners[1], this.tileCorners[2], this.tileCorners[3], this.debugStrokePaint);
					canvas.drawLine(this.tileCorners[2], this.tileCorners[3], this.tileCorners[6], this.tileCorners[7], this.debugStrokePaint);
					canvas.drawLine(this.tileCorners[6], this.tileCorners[7], this.tileCorners[4], this.tileCorners[5], this.debugStrokePaint);
					canvas.drawLine(this.tileCorners[4], this.tileCorners[5], this.tileCorners[0], this.tileCorners[1], this.debugStrokePaint);
					
					drawTileLabel(canvas, task, zoom, x, y, this.tileCorners);
				}
			}
		}
	}
	
	/**
	 * Looks the task height up in the source's scale list; drawTile treats negative results as
	 * having no drawable zoom.
	 */
	protected int getTileIndex(MapTile tile) {
		return this.tileSource.getScales().indexOfScale(tile.getTask().getHeight());
	}
	
	/**
	 * The tile is stale once its state is no longer 1 or once more than 5000 ms have passed since
	 * the pass began.
	 */
	protected boolean isTileStale(MapTile tile, long since) {
		return ((tile.getState() != 1) || ((System.currentTimeMillis() - since) > 5000));
	}
	
	/**
	 * Writes x/y/zoom centered between the two top corners, a quarter of the way down the left
	 * edge plus one line of text. It needs debugTextPaint, which exists only with DEBUG.
	 */
	protected void drawTileLabel(Canvas canvas, RotatedCanvasTransform task, int zoom, int x, int y, float[] corners) {
		final float textSize = 11 * task.getScale();
		this.debugTextPaint.setTextSize(textSize);
		final float tapeX = (corners[0] + corners[2]) / 2;
		final float tapeY = textSize + (corners[1] + (corners[5] - corners[1]) / 4);
		canvas.drawText((x + "/" + y + "/" + zoom), tapeX, tapeY, this.debugTextPaint);
	}
	
	/**
	 * Builds a fresh blue painter on each call and fills the source's history shapes; nothing is
	 * drawn when there is no history.
	 */
	protected void drawMissingTile(MapTile tile, Canvas canvas) {
		final ShapeList history = this.tileSource.getHistory();
		if (history == null) return;
		
		final PolygonOverlayPainter polygonPainter = new PolygonOverlayPainter();
		polygonPainter.setColor(0xff0000ff);
		polygonPainter.drawPolygons(canvas, tile.getTask(), history);
	}
	
	/**
	 * Transforms the four quad corners into source tile-grid coordinates and keeps the floors of
	 * their extremes, giving an inclusive block of tile indices. For the last three corners, right
	 * and bottom use the coordinate minus 0.001, so a corner lying exactly on a tile edge does not
	 * pull in the next tile: x from 3.0 to 5.0 yields columns 3 and 4. A width or height over 100
	 * is cut to left or top plus 100.
	 */
	protected boolean computeTileRange(CoordinateOperation projection, RotatedCanvasTransform task, IntRect result) {
		final IntRect bounds = result;
		final GridQuad quad = task.getQuad();
		final DoublePoint point = new DoublePoint();
		projection.transformInto(quad.cornerB, point);
		bounds.left = MathUtil.floorToInt(point.x);
		bounds.top = MathUtil.floorToInt(point.y);
		bounds.right = bounds.left;
		bounds.bottom = bounds.top;
		
		projection.transformInto(quad.cornerA, point);
		bounds.left = Math.min(bounds.left, MathUtil.floorToInt(point.x));
		bounds.top = Math.min(bounds.top, MathUtil.floorToInt(point.y));
		bounds.right = Math.max(bounds.right, MathUtil.floorToInt(point.x - 0.001));
		bounds.bottom = Math.max(bounds.bottom, MathUtil.floorToInt(point.y - 0.001));
		
		projection.transformInto(quad.cornerD, point);
		bounds.left = Math.min(bounds.left, MathUtil.floorToInt(point.x));
		bounds.top = Math.min(bounds.top, MathUtil.floorToInt(point.y));
		bounds.right = Math.max(bounds.right, MathUtil.floorToInt(point.x - 0.001));
		bounds.bottom = Math.max(bounds.bottom, MathUtil.floorToInt(point.y - 0.001));
		
		projection.transformInto(quad.cornerC, point);
		bounds.left = Math.min(bounds.left, MathUtil.floorToInt(point.x));
		bounds.top = Math.min(bounds.top, MathUtil.floorToInt(point.y));
		bounds.right = Math.max(bounds.right, MathUtil.floorToInt(point.x - 0.001));
		bounds.bottom = Math.max(bounds.bottom, MathUtil.floorToInt(point.y - 0.001));
		
		if (Double.isNaN(bounds.getWidth()) || Double.isNaN(bounds.getHeight())) {
			return false;
		}
		
		/* limit the number of tiles per canvas tile */
		if (bounds.getWidth() > 100) {
			bounds.right = bounds.left + 100;
		}
		if (bounds.getHeight() > 100) {
			bounds.bottom = bounds.top + 100;
		}
		
		return true;
	}
	
	/**
	 * When the canvas tile uses this same projection object and its origin and screen size equal
	 * this source tile, the corners are simply the canvas rectangle and no projection is done.
	 * Otherwise the four grid corners are projected to screen, and a tile is rejected if its
	 * projected bounds are NaN, at most 1 pixel wide or high, or outside the screen bounds.
	 * Results follow the tileCorners pair order, so cornerC lands at 4,5 and cornerD at 6,7.
	 */
	protected boolean computeTileCorners(CoordinateOperation projection, RotatedCanvasTransform task, int zoom, int tileX, int tileY, float[] result) {
		final float[] corners = result;
		
		if ((task.getProjection() == projection) && (tileX == task.getOrigin().x) && (tileY == task.getOrigin().y) && (this.tileSource.getTileSizeAt(zoom).x == task.getScreen().x) && (this.tileSource.getTileSizeAt(zoom).y == task.getScreen().y)) {
			return setRectCorners(corners, task.getScreen().x, task.getScreen().y);
		}
		
		projection.createVector(tileX, tileY, this.tmpPoint);
		task.projectTo(this.tmpPoint, this.tmpQuad.cornerB);
		
		projection.createVector(tileX + 1, tileY, this.tmpPoint);
		task.projectTo(this.tmpPoint, this.tmpQuad.cornerA);
		
		projection.createVector(tileX + 1, tileY + 1, this.tmpPoint);
		task.projectTo(this.tmpPoint, this.tmpQuad.cornerD);
		
		projection.createVector(tileX, tileY + 1, this.tmpPoint);
		task.projectTo(this.tmpPoint, this.tmpQuad.cornerC);
		
		this.tmpQuad.fillBounds(this.tmpBounds);
		
		if (Double.isNaN(this.tmpBounds.getWidth()) || (this.tmpBounds.getWidth() <= 1)) return false;
		if (Double.isNaN(this.tmpBounds.getHeight()) || (this.tmpBounds.getHeight() <= 1)) return false;
		
		if (!task.getScreenBounds().intersects(this.tmpBounds)) return false;
		
		corners[0] = this.tmpQuad.cornerB.getX();
		corners[1] = this.tmpQuad.cornerB.getY();
		corners[2] = this.tmpQuad.cornerA.getX();
		corners[3] = this.tmpQuad.cornerA.getY();
		corners[6] = this.tmpQuad.cornerD.getX();
		corners[7] = this.tmpQuad.cornerD.getY();
		corners[4] = this.tmpQuad.cornerC.getX();
		corners[5] = this.tmpQuad.cornerC.getY();
		
		return true;
	}
	
	protected boolean setRectCorners(float[] corners, float width, float height) {
		corners[0] = 0;
		corners[1] = 0;
		corners[2] = width;
		corners[3] = 0;
		corners[6] = width;
		corners[7] = height;
		corners[4] = 0;
		corners[5] = height;
		return true;
	}
	
	/**
	 * Draws only the axis-aligned box from the first corner to the last, so a rotated quad is not
	 * traced exactly.
	 */
	protected void drawDebugRect(Canvas canvas, float[] corners) {
		Paint p = new Paint();
		p.setAntiAlias(false);
		p.setColor(0xffff0000);
		p.setAlpha(127);
		canvas.drawRect(corners[0], corners[1], corners[6], corners[7], p);
	}
	
	/**
	 * A null bitmap draws nothing; the color-range knockout runs first when it is enabled.
	 */
	protected void drawBitmap(Canvas canvas, RotatedCanvasTransform task, Bitmap tileBitmap, float[] tileCorners) {
		if (tileBitmap == null) return;
		
		if (isColorFilterEnabled()) {
			drawBitmapWithColorRange(canvas, task, tileBitmap, tileCorners, this.colorFilterRange);
		} else {
			drawBitmapTransformed(canvas, task, tileBitmap, tileCorners);
		}
	}
	
	/**
	 * True only when the rounded corners form exactly the screen bounds as an upright rectangle at
	 * the origin whose size equals the bitmap, so the bitmap can be drawn at 0,0 without a matrix.
	 */
	private boolean isIdentityTransform(RotatedCanvasTransform task, Bitmap tileBitmap, float[] tileCorners) {
		final IntRect tileBounds = task.getScreenBounds();
		return (Math.round(tileCorners[0]) == tileBounds.left) && (Math.round(tileCorners[1]) == tileBounds.top) && (Math.round(tileCorners[2]) == tileBounds.right) && (Math.round(tileCorners[3]) == tileBounds.top) && (Math.round(tileCorners[4]) == tileBounds.left) && (Math.round(tileCorners[5]) == tileBounds.bottom) && (Math.round(tileCorners[6]) == tileBounds.right) && (Math.round(tileCorners[7]) == tileBounds.bottom) && (Math.round(tileCorners[0]) == 0) && (Math.round(tileCorners[1]) == 0) && (Math.round(tileCorners[6]) == tileBitmap.getWidth()) && (Math.round(tileCorners[7]) == tileBitmap.getHeight());
	}
	
	/**
	 * The fast path draws at 0,0; otherwise setPolyToPoly maps the bitmap rectangle onto the quad
	 * with perspective. Both of these paths blend through the buffer when one exists, but when no
	 * matrix can be found the one-by-one mesh fallback draws with the tile paint alone.
	 */
	private void drawBitmapTransformed(Canvas canvas, RotatedCanvasTransform task, Bitmap tileBitmap, float[] tileCorners) {
		if (tileBitmap == null) return;
		
		if (isIdentityTransform(task, tileBitmap, tileCorners)) {
			if (this.blendingBuffer != null) {
				this.blendingBuffer.applyBlending(canvas, tileBitmap, this.tilePaint);
			} else {
				MenuDrawables.drawBitmapAt(canvas, tileBitmap, 0, 0, this.tilePaint);
			}
		} else {
			final float[] srcCorners = new float[] {
					0, 0,
					tileBitmap.getWidth(), 0,
					0, tileBitmap.getHeight(),
					tileBitmap.getWidth(), tileBitmap.getHeight()
			};
			final float[] dstCorners = new float[] {
					tileCorners[0], tileCorners[1],
					tileCorners[2], tileCorners[3],
					tileCorners[4], tileCorners[5],
					tileCorners[6], tileCorners[7]
			};
			
			if (this.matrix.setPolyToPoly(srcCorners, 0, dstCorners, 0, 4)) {
				if (this.blendingBuffer != null) {
					this.blendingBuffer.applyBlendingWithMatrix(canvas, tileBitmap, this.matrix, this.tilePaint);
				} else {
					MenuDrawables.drawBitmapMatrix(canvas, tileBitmap, this.matrix, this.tilePaint);
				}
			} else {
				MenuDrawables.drawBitmapMeshGrid(canvas, tileBitmap, 1, 1, tileCorners, 0, this.tilePaint);
			}
		}
	}
	
	/**
	 * Turns every pixel inside the range into transparent black in an ARGB_8888 copy, which is
	 * drawn and then recycled; if no pixel matches, the original is drawn and no copy is made. The
	 * pixel array holds width times height ints, 262,144 bytes for a 256 by 256 tile. The range
	 * must be non-null, which drawBitmap ensures through isColorFilterEnabled.
	 */
	private void drawBitmapWithColorRange(Canvas canvas, RotatedCanvasTransform task, Bitmap tileBitmap, float[] tileCorners, ColorRange colorRange) {
		final int[] pixels = new int[tileBitmap.getWidth() * tileBitmap.getHeight()];
		tileBitmap.getPixels(pixels, 0, tileBitmap.getWidth(), 0, 0, tileBitmap.getWidth(), tileBitmap.getHeight());
		boolean pixelSet = false;
		for (int k = 0; k < pixels.length; k++) {
			if (colorRange.contains(pixels[k])) {
				pixels[k] = 0;
				pixelSet = true;
			}
		}
		if (pixelSet) {
			final Bitmap clippedBitmap = Bitmap.createBitmap(pixels, tileBitmap.getWidth(), tileBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			drawBitmapTransformed(canvas, task, clippedBitmap, tileCorners);
			ResourceHelper.recycleBitmap(clippedBitmap);
		} else {
			drawBitmapTransformed(canvas, task, tileBitmap, tileCorners);
		}
	}
	
	/**
	 * Paints the source tile at zoom, tileX and tileY into tileCorners, whose pairs follow the
	 * tileCorners layout; the array is overwritten for the next tile, so it must not be kept.
	 */
	protected abstract void drawTileContent(Canvas canvas, RotatedCanvasTransform task, int zoom, int tileX, int tileY, float[] tileCorners);
}
