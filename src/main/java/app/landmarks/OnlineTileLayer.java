/*
 * Fetches tiles over the network for one non-composite tile source, and records each download's
 * progress and failure as the label of its task, which the base layer paints as badges.
 * requestTile builds download tasks through the task factory and queues them, and each task
 * reports back through onTileStarted, onTileProgress and onTileFinished. onTileFetchError sorts
 * failures into states 3, 10 and 11, and drawTileStatus decides per state and per level spec
 * whether a badge is shown. A level change reconfigures the factory, the worker count, the maximum
 * tile age and the colour filter.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;

import java.net.HttpURLConnection;

public class OnlineTileLayer extends AbstractTileLayer implements TileListener, EventListener {
	/**
	 * Each badge state can be switched off in the registry; two of them fall back to an older key
	 * when the newer one is absent.
	 */
	private static final boolean showLocalOnlyState  = AppEnvironment.registry.getBoolean("maps.features.onlinemaps.status.display.state_local_storage_only", true);
	private static final boolean showUnavailableState = AppEnvironment.registry.getBoolean("maps.features.onlinemaps.status.display.state_unavailable", AppEnvironment.registry.getBoolean("maps.features.onlinemaps.status.display_unavailable", true));
	private static final boolean showNoInternetState = AppEnvironment.registry.getBoolean("maps.features.onlinemaps.status.display.state_no_internet", AppEnvironment.registry.getBoolean("maps.features.onlinemaps.status.display.offline", true));
	/**
	 * Maximum tile age used while force update is on; defaults to 60000 ms.
	 */
	private static final int forceUpdateDelayMin = AppEnvironment.registry.getInt("maps.features.onlinemaps.force_update_delay_min", 1*60*1000);
	
	private final TileTaskFactory tileSet;
	
	private final Bitmap offlineBitmap;
	private final String connectingText;
	private final String notAvailableText;
	private final String noNetworkText;
	private final String localOnlyText;
	
	private boolean debugEnabled = false;
	
	private Paint debugPaint = null;
	
	private boolean forceUpdate = false;
	
	private int tileScale = 0;
	
	public OnlineTileLayer(final TileSource3 tileSource, final MapCanvasView loader, final boolean debugEnabled) {
		super(tileSource, loader);
		
		if (tileSource.hasOverlays()) {
			// Composite sources with overlays are rejected outright.
			throw new RuntimeException("Cannot display a composite source!");
		}
		
		this.offlineBitmap = ResourceHelper.getBitmapResource(R.drawable.atk_toolkit_canvas_online_tile_offline_16);
		
		this.connectingText = ResourceStrings.getStringWithEllipsis(R.string.core_canvas_online_tile_connecting);
		this.notAvailableText = ResourceStrings.getStringWithEllipsis(R.string.core_canvas_online_tile_not_available);
		this.noNetworkText = ResourceStrings.getStringWithEllipsis(R.string.core_toolkit_error_no_network);
		this.localOnlyText = ResourceStrings.getStringWithEllipsis(R.string.core_canvas_online_tile_local_storage_only);
		
		this.tileSet = new TileTaskFactory(tileSource, AppEnvironment.registry.userAgentFetch);
		
		this.setDebugEnabled(debugEnabled);
		
		// Age and size settings come from the level 0 spec at first; onSetupNewLevel replaces the
		// age once a level is drawn.
		this.setMaxAgeMillis(tileSource.getTileSpec(0).getUpdateDelayMillis());
		// The registry key ends with the tile width in pixels; the default 0 turns off the
		// byte-size check in drawTileContent.
		this.setZoomId(AppEnvironment.registry.getInt("maps.features.onlinemaps.erroneous_tile_size." + tileSource.getTileSpec(0).getTileSize().x, 0));
		
		// For these two type codes getOffset returns BACKGROUND_DARK; otherwise it stays 0.
		if (tileSource.getInfo().getMinZoom() == 8 || tileSource.getInfo().getMinZoom() == 5) this.tileScale = TileLayerBase.BACKGROUND_DARK;
	}
	
	@Override
	public void initialize() {
		super.initialize();
	}
	
	@Override
	public void destroy() {
		super.destroy();
		ResourceHelper.recycleBitmap(this.offlineBitmap);
	}

	@Override
	public MapSource getTileSource() { return this.getOnlineSource(); }
	
	@Override
	public TileSource3 getSource() { return this.getOnlineSource(); }
	
	public TileSource3 getOnlineSource() { return (TileSource3)this.tileSource; }
	
	@Override
	public int getOffset() {
		return this.tileScale;
	}
	
	public boolean isForceUpdate() {
		return this.forceUpdate;
	}
	
	public void setForceUpdate(final boolean value) {
		// Turning force update on sets the short age limit; turning it off restores the current
		// level's delay, or keeps the old value while no level has been drawn yet (level -1).
		if (this.forceUpdate != value) {
			this.forceUpdate = value;
			if (value) this.setMaxAgeMillis(OnlineTileLayer.forceUpdateDelayMin);
			else {
				final int level = this.getCurrentLevel();
				if (level >= 0) {
					this.setMaxAgeMillis(this.getOnlineSource().getTileSpec(level).getUpdateDelayMillis());
				}
			}
		}
	}
	
	/**
	 * debugPaint exists only while enabled; drawParentFallback uses it as the switch.
	 */
	public void setDebugEnabled(final boolean debugEnabled) {
		// The constructor's call with false changes nothing, since the field already starts false,
		// so debugPaint stays null.
		if (this.debugEnabled != debugEnabled) {
			this.debugEnabled = debugEnabled;
			if (debugEnabled) {
				this.debugPaint = new Paint();
				this.debugPaint.setAntiAlias(true);
				this.debugPaint.setColor(Color.DKGRAY);
				this.debugPaint.setAlpha(200);
				this.debugPaint.setTextAlign(Align.CENTER);
				this.debugPaint.setStrokeWidth(1);
				this.debugPaint.setStyle(Style.FILL);
			}
			else this.debugPaint = null;
		}
	}

	public boolean isDebugEnabled() {
		return this.debugEnabled;
	}
	
	@Override
	protected void onSetupNewLevel(final int level) {
		// Does not call the base version, so the queue is kept on a level change; tasks from the
		// old level are treated as outdated in onTileSuccess when they finish.
		final TileLayer spec = this.getOnlineSource().getTileSpec(level);
		
		this.tileSet.setZoom(level);
		// The pool's thread count follows the factory's setting for the new level.
		this.processor.resize(this.tileSet.getThreadCount());
		
		if (DEBUG) {
			AppLog.logValue("**CUSTOM_MAP_DEBUG**", "new task env: level-index=" + level + ", zoom-id=" + this.tileSet.getTileSize() + ", threads=" + this.tileSet.getThreadCount() + ", agent='" + this.tileSet.getUrl() +"'");
		}

		// A forced update keeps its short age limit across level changes.
		if (!this.forceUpdate) this.setMaxAgeMillis(spec.getUpdateDelayMillis());

		// The level's palette becomes the colour filter only when no filter is enabled yet.
		if (!this.isColorFilterEnabled()) {
			this.setColorFilter(ColorRange.fromArray(spec.getPalette()), false);
		}
	}
	
	@Override
	protected void requestTile(final RotatedCanvasTransform transformData, final int levelIndex, final int x, final int y, final int zoomId, final boolean obsoleteTileFound) {
		// No downloads are started while debug mode is on; the factory may also return null, in
		// which case nothing is queued.
		if (this.debugEnabled == false) {
			TileDownloadTask task = this.tileSet.createTask(x, y, obsoleteTileFound);
			if (task != null) {
				task.setListener(this);
				
				// Each map turn shifts the task's longitude range by 360; e.g. 1 turn moves left
				// -10 and right 0 to 350 and 360.
				if (transformData.getTurns() != 0) {
					task.getPosition().left += 360 * transformData.getTurns();
					task.getPosition().right += 360 * transformData.getTurns();
				}
				if (DEBUG) {
					AppLog.logValue("**CUSTOM_MAP_DEBUG**", "new task: " + task);
				}
				this.addTask(task);
			}
		}
	}
	
	@Override
	protected boolean drawParentFallback(final Canvas canvas, final RotatedCanvasTransform transformData, final float[] corners, final int levelIndex) {
		// Only when no coarser cached tile exists does the local-only badge appear, and only with
		// the debug paint present, the option on and an unrestricted source.
		if (super.drawParentFallback(canvas, transformData, corners, levelIndex) == true) return true;

		if (this.debugPaint != null) {
			if (showLocalOnlyState && this.tileSource.isRestricted() == false) {
				final float h = 11 * transformData.getScale();
				// Text height is 11 and glyph size 16, both times the transform scale, and the
				// badge sits at the transform's centre.
				final float vR = 16 * transformData.getScale();
				final FloatPoint point = transformData.getCenter();
				this.debugPaint.setTextSize(h);
				this.drawStatusBadge(canvas, point.x, point.y, this.localOnlyText, this.offlineBitmap, vR, this.debugPaint);
			}
		}
		return false;
	}
	
	@Override
	public void onTileStarted(final TileDownloadTask task) {
		task.setErrorMessage(this.connectingText);
		this.scheduleRedraw();
	}
	@Override
	public void onTileProgress(final TileDownloadTask task, final float percentage) {
		// Progress is shown as a whole percentage; e.g. 0.42 becomes "42" followed by a narrow
		// no-break space and a percent sign.
		task.setErrorMessage(Math.round(100 * percentage) + "\u202F%");
		this.scheduleRedraw();
	}
	@Override
	public void onTileFinished(final TileDownloadTask task) {
		this.onTileProcessed(task);
	}
	
	@Override
	protected void onTileError(final Tile task) {
		this.onTileFetchError((TileDownloadTask)task);
	}
	
	/**
	 * Turns a failed fetch into a state and label: unreachable host gives 11, any other exception
	 * gives 3, a non-200 status gives 10, and a 200 reply without an image gives 3.
	 */
	protected void onTileFetchError(final TileDownloadTask task) {
		synchronized (task) {
			task.clearData();
			
			if (task.getError() != null) {
				final Throwable error = task.getError();
				if (AppLog.isUnreachableHost(error)) {
					// 11: no network connection
					task.setState(11);
					task.setErrorMessage(this.noNetworkText);
				}
				else {
					task.setState(3);
					task.setErrorMessage("[" + error.getClass().getSimpleName() + "]");
				}
			}
			else {
				if (task.getStatusCode() != HttpURLConnection.HTTP_OK) {
					// 10: the server answered with an unexpected status code
					task.setState(10);
					if (task.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
						// 404 shows the not-available text; 204 clears the label, which hides the
						// badge in drawTileStatus.
						task.setErrorMessage(this.notAvailableText);
					}
					else if (task.getStatusCode() == HttpURLConnection.HTTP_NO_CONTENT) {
						task.setErrorMessage((String)null);
					}
					else task.setErrorMessage("[bad code: " + task.getStatusCode() + " - " + task.getResponseMessage() + "]");
				}
				else {
					task.setState(3);
					task.setErrorMessage("[data error; " + task.getContentType() + "; " + task.getContentLength() + "B]");
				}
			}
		}
		if (DEBUG) {
			AppLog.logValue("**CUSTOM_MAP_DEBUG**", "fetch error for '" + task + "': " + task.getErrorMessage() + " [code: " + task.getStatusCode() +"]" + (task.getError() != null ? " " + AppLog.describe(task.getError()) : ""));
		}
	}
	
	@Override
	protected void drawTile(final Canvas canvas, final MapProjection transporter, final Tile task, final Paint paint) {
		this.drawTile(canvas, transporter, (TileDownloadTask)task, paint);
	}
	
	protected void drawTile(final Canvas canvas, final MapProjection transporter, final TileDownloadTask task, final Paint paint) {
		// Tasks that allow stale data and failed for lack of network get no badge at all.
		if (!task.isAllowStale() || task.getState() != 11) super.drawTile(canvas, transporter, task, paint);
	}
	
	@Override
	protected void drawTileStatus(Canvas canvas, MapProjection transporter, Tile task, float labelX, float labelY, float labelSize, Paint paint) {
		this.drawTileStatus(canvas, transporter, (TileDownloadTask)task, labelX, labelY, labelSize, paint);
	}
	
	protected void drawTileStatus(Canvas canvas, MapProjection transporter, TileDownloadTask task, float labelX, float labelY, float labelSize, Paint paint) {
		switch (task.getState()) {
			case 3: {
				// Failed tasks get a badge only when the level spec does not accept every outcome.
				if (!this.getOnlineSource().getTileSpec(task.getLevel()).acceptsAll()) this.drawStatusBadge(canvas, labelX, labelY, task.getErrorMessage(), this.unavailableBitmap, labelSize, paint);
				break;
			}
				
			case 10:
				// Status-code failures need the option on, a label present, and a code the level
				// spec does not accept.
				if (showUnavailableState && task.getErrorMessage() != null && !this.getOnlineSource().getTileSpec(task.getLevel()).acceptsId(task.getStatusCode())) {
					this.drawStatusBadge(canvas, labelX, labelY, task.getErrorMessage(), this.unavailableBitmap, labelSize, paint);
				}
				break;
				
			case 11:
				if (showNoInternetState) this.drawStatusBadge(canvas, labelX, labelY, task.getErrorMessage(), this.offlineBitmap, labelSize, paint);
				break;
				
			default:
				// Idle and busy tasks fall through to the base glyphs.
				super.drawTileStatus(canvas, transporter, task, labelX, labelY, labelSize, paint);
				break;
		}
	}
}
