/*
 * Downloads every map tile of one area, across zoom levels 0 up to the area's zoom level, into a
 * tile cache, and keeps the counters that the progress and statistics getters compute from. start
 * builds one download task for each tile that is not cached yet and submits it to a thread pool
 * fed by this object's own queue. The pool is given threads only after queueing is done. Each
 * finished task calls onTileFinished, which stores the tile and counts a success or a failure.
 * Once nothing is pending, it runs a single retry round over the collected error tiles or marks
 * the task finished. The queue object is the lock that guards the counters and lists between pool
 * threads and callers.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AreaDownloadTask implements TileListener
	{
	/**
	 * Read once when the class loads; when true, onTileFinished makes pool threads sleep after
	 * each tile while the download speed is high.
	 */
	private static final boolean recoverDelayEnabled = AppEnvironment.registry.getBoolean("maps.features.areadownloader.recover_delay",true);
	
	private final TaskQueue2 queue;
	private final AreaDownloadProcess owner;
	private final AreaItem2 map;
	
	/**
	 * Maps an error kind name to how often it occurred; read by logReport and getErrorSummary and
	 * always accessed under its own monitor.
	 */
	private final HashMap errorCounts;
	/**
	 * Failed tasks kept for the single retry round; filled only during the first round and capped
	 * at errorRetryLimit by addErrorTile.
	 */
	private final ArrayList errorTiles;
	private final int maxZoom;
	private final TileCache storage;
	private final ThreadPool executor;
	
	/**
	 * Volatile because the UI-side getters read it without taking the queue lock; 0 means not set
	 * yet, which isStarted and isFinished rely on.
	 */
	private volatile long startTime;
	private volatile long endTime;
	
	private long queuedCount;
	private long downloadedCount;
	private long failedCount;
	private long skippedCount;
	private long bytesDownloaded;
	/**
	 * Half the queued task count, rounded, computed after queueing; for example 7 tasks gives
	 * round(3.5) = 4 retry slots.
	 */
	private long errorRetryLimit;
	private long reprocessedCount;
	private long unreprocessedCount;
	private boolean reprocessing;
	private boolean forceRedownload;
	/**
	 * Smallest thread count reported by the tile factory over all zoom levels, starting at 3; the
	 * pool is resized to it once tasks are queued.
	 */
	private int minLevel;
	/**
	 * Highest getLevel of any stored task, -1 until the first one; AreaTaskAdapter shows it as a
	 * 1-based step against maxZoom + 1.
	 */
	private int highestRetry;
	
	public AreaDownloadTask(AreaDownloadProcess owner,AreaItem2 map)
		{
		this.errorCounts = new HashMap();
		this.errorTiles = new ArrayList();
		this.startTime = 0;
		this.endTime = 0;
		this.queuedCount = 0;
		this.downloadedCount = 0;
		this.failedCount = 0;
		this.skippedCount = 0;
		this.bytesDownloaded = 0;
		this.errorRetryLimit = 0;
		this.reprocessedCount = 0;
		this.unreprocessedCount = 0;
		
		this.reprocessing = false;
		this.forceRedownload = false;
		
		this.minLevel = 3;
		this.highestRetry = -1;
		
		this.owner = owner;
		this.map = map;
		this.maxZoom = map.getZoomLevel();
		
		this.storage = new TileCache(map.getArea());
		this.queue = new TaskQueue2();
		// The pool starts with size 0 and runs tasks taken from the queue; prepareTasks and
		// retryErrors resize it only after all submissions are done.
		this.executor = new ThreadPool("StoreAreaTileFetcher["+map.getName()+"]",0,this.queue);
		}
	
	public AreaItem2 getMap()
		{
		return this.map;
		}
	
	public String getMapName()
		{
		return this.map.getName();
		}
	
	public Drawable getMapIcon()
		{
		return this.map.getIcon();
		}
	
	public int getMaxZoom()
		{
		return this.maxZoom;
		}
	
	public int getHighestRetry()
		{
		return this.highestRetry;
		}
	
	/**
	 * The queue lock is held for the whole preparation so that tile callbacks, which take the same
	 * lock, never see half-reset counters.
	 */
	public void start(boolean forceRedownload)
		{
		synchronized(this.queue)
			{
			this.prepareTasks(forceRedownload);
			}
		}
	
	/**
	 * Same teardown as destroy, but it also tells the owner to refresh progress.
	 */
	public void abort()
		{
		AppLog.logValue(this,"aborting tasks of '"+this.getMapName()+"'");
		
		synchronized(this.queue)
			{
			this.stopAll();
			}
		
		this.logReport();
		
		this.owner.onProgressTick();
		}
	
	public void destroy()
		{
		AppLog.logValue(this,"destroying tasks of '"+this.getMapName()+"'");
		
		synchronized(this.queue)
			{
			this.stopAll();
			}
		
		this.logReport();
		}
	
	/**
	 * Resets every counter and both error collections, then walks each column and row of the
	 * area's tile range per zoom level. A tile is skipped when it is already cached and no forced
	 * redownload was asked for, when the factory has no URL for it, or when the pool refuses it.
	 */
	private void prepareTasks(boolean forceRedownload)
		{
		this.reprocessing = false;
		
		this.forceRedownload = forceRedownload;
		this.queuedCount = 0;
		this.skippedCount = 0;
		this.failedCount = 0;
		this.reprocessedCount = 0;
		this.unreprocessedCount = 0;
		this.errorRetryLimit = 0;
		this.downloadedCount = 0;
		this.bytesDownloaded = 0;
		this.startTime = 0;
		this.endTime = 0;
		
		this.queue.clearTasks();
		this.errorTiles.clear();
		this.errorCounts.clear();
		
		PointRect bounds = this.map.getBounds();
		TileTaskFactory tiles = new TileTaskFactory(map.getArea(),AppEnvironment.registry.userAgentBulk);
		
		_zoom:
		for(int zoom=0;zoom<=this.maxZoom;zoom++)
			{
			tiles.setZoom(zoom);
			
			if(tiles.getThreadCount()<this.minLevel)
				this.minLevel = tiles.getThreadCount();
			
			IntRect tilesBounds = this.map.computeTileRange(bounds,zoom);
			
			_grid:
				for(int col=tilesBounds.left;col<=tilesBounds.right;col++)
					{
					for(int row=tilesBounds.top;row<=tilesBounds.bottom;row++)
						{
						// A nonzero tile time means the cache already holds this tile.
						if(!this.forceRedownload && this.storage.getTileTime(col,row,tiles.getTileSize())!=0)
							{
							this.skippedCount++;
							continue;
							}
						
						String url = tiles.getUrlFor(col,row);
						
						if(url!=null)
							{
							TileDownloadTask task = new TileDownloadTask(url,tiles,col,row,null,false);
							task.setListener(this);
							
							if(this.executor.submit(task))
								{
								this.queuedCount++;
								
								int limit = AreaDownloaderFeature.maxQueueSize;
								
								// The cap counts tasks over all zoom levels. The label ends the
								// loops of all zoom levels.
								if(this.queuedCount>=limit)
									{
									AppLog.logValue(this,"max number of "+limit+" tiles reached for map '"+this.getMapName()+"'...");
									break _zoom;
									}
								}
							else this.skippedCount++;
							}
						else this.skippedCount++;
						}
					}
			}
		
		this.startTime = System.currentTimeMillis();
		// Uses the real queue size, not queuedCount, so the cap follows what actually reached the
		// queue.
		this.errorRetryLimit = Math.round((double)this.queue.taskCount() / 2);
		
		// With nothing queued, no callback will ever set endTime, so the task is marked finished
		// here.
		if(this.queue.taskCount()>0)
			this.executor.resize(this.minLevel);
		else
			{
			this.endTime = System.currentTimeMillis();
			}
		}
	
	/**
	 * Runs the one retry round over the given list, which is errorTiles itself and is cleared at
	 * the end. Worked numbers: with 100 queued, 90 downloaded and 10 failed, 4 of them
	 * resubmitted, failedCount drops to 6 and the pending count becomes 100-90-6 = 4.
	 * unreprocessedCount then grows by 6.
	 */
	private void retryErrors(ArrayList tasks)
		{
		this.reprocessing = true;
		this.queue.clearTasks();
		// Stops the pool while the retry tasks are submitted, then resizes it to minLevel below.
		this.executor.resize(0);
		
		for(Iterator i=tasks.iterator();i.hasNext();)
			{
			TileDownloadTask task = (TileDownloadTask)i.next();
			this.executor.submit(task);
			}
		
		this.failedCount -= this.queue.taskCount();
		
		this.reprocessedCount += this.queue.taskCount();
		this.unreprocessedCount += this.failedCount;
		
		tasks.clear();
		
		if(this.queue.taskCount()>0)
			this.executor.resize(this.minLevel);
		else
			{
			this.endTime = System.currentTimeMillis();
			}
		}
	
	/**
	 * endTime is set first, so that callbacks still arriving return at their first check in
	 * onTileFinished.
	 */
	private void stopAll()
		{
		this.endTime = System.currentTimeMillis();
		
		this.queue.clearTasks();
		this.errorTiles.clear();
		
		this.executor.close();
		this.storage.close();
		}
	
	public long getHandledCount() // applied tasks
		{
		return this.queuedCount + this.skippedCount;
		}
	
	/**
	 * Includes skipped tiles so it compares with getHandledCount. For example, 80 queued plus 20
	 * skipped gives 100 handled; with 50 downloaded and 5 failed, 75 are finished.
	 */
	public long getFinishedCount()
		{
		return this.downloadedCount + this.failedCount + this.skippedCount;
		}
	
	/**
	 * Reaches 0 once every queued task has been reported as downloaded or failed; onTileFinished
	 * uses this to end a round.
	 */
	public long getPendingCount() // remaining jobs
		{
		return this.queuedCount - this.downloadedCount - this.failedCount;
		}
	
	public long getQueuedCount()
		{
		return this.queuedCount;
		}
	
	public long getDownloadedCount()
		{
		return this.downloadedCount;
		}
	
	public long getFailedCount()
		{
		return this.failedCount;
		}
	
	public long getSkippedCount()
		{
		return this.skippedCount;
		}
	
	public long getReprocessedCount()
		{
		return this.reprocessedCount;
		}
	
	public long getUnreprocessedCount()
		{
		return this.unreprocessedCount;
		}
	
	
	public boolean isFinished()
		{
		return this.endTime!=0;
		}
	
	public boolean isStarted()
		{
		return this.startTime!=0;
		}
	
	public double getSpeed() // kb/sec
		{
		// While running, the current time is used so that live statistics keep moving.
		long endTime = this.endTime==0 ? System.currentTimeMillis() : this.endTime;
		
		double seconds = (double)(endTime-this.startTime) / 1000;
		
		// Rounds to one decimal: 512000 bytes over 4 s gives 500 KB / 4 = 125.0. Returns -1 when
		// no time has passed.
		return seconds==0 ? -1 : Math.round((double)this.bytesDownloaded / 1024 / seconds * 10) / (double)10;
		}
	
	public long getEstimatedSize()
		{
		// Average bytes per downloaded tile times the pending count; 2000000 bytes over 100 tiles
		// with 50 pending gives 1000000. Returns -1 before the first download.
		return this.downloadedCount==0 ? -1 : Math.round((double)1 * this.bytesDownloaded / this.downloadedCount * this.getPendingCount());
		}
	
	public long getRemainingTime()
		{
		long endTime = this.endTime==0 ? System.currentTimeMillis() : this.endTime;
		
		long duration = endTime-this.startTime;
		
		// Average milliseconds per reported tile times the tiles not yet reported. For example,
		// 60000 ms after 100 of 400 tiles gives 600 * 300 = 180000 ms. Returns -1 when no time has
		// passed or nothing has been reported yet.
		return duration==0 ? -1 : (this.downloadedCount+this.failedCount==0 ? -1 : Math.round((double)1 * duration / (this.downloadedCount+this.failedCount) * (this.queuedCount - (this.downloadedCount+this.failedCount))));
		}
	
	public long getAverageTileSize()
		{
		return this.downloadedCount==0 ? -1 : Math.round((double)1 * this.bytesDownloaded / this.downloadedCount);
		}
	
	public long getAverageTileTime()
		{
		long endTime = this.endTime==0 ? System.currentTimeMillis() : this.endTime;
		
		long duration = endTime-this.startTime;
		
		return duration==0 ? -1 : ((this.downloadedCount+this.failedCount)==0 ? -1 : Math.round((double)1 * duration / (this.downloadedCount+this.failedCount)));
		}
	
	public long getTotalBytes()
		{
		return this.bytesDownloaded;
		}
	
	@Override
	public void onTileStarted(TileDownloadTask task)
		{
		synchronized(this.queue)
			{
			// The cache is checked again when the task starts, because it may have changed since
			// queueing; a cached tile moves from queued to skipped and its download is aborted.
			if(!this.forceRedownload && this.storage.getTileTime(task.getX(),task.getY(),task.getZ())>0)
				{
				this.queuedCount--;
				this.skippedCount++;
				task.abort();
				}
			
			else task.setState(1);
			}
		}
	
	@Override
	public void onTileProgress(TileDownloadTask task,float progress)
		{
		}
	
	@Override
	public void onTileFinished(TileDownloadTask task)
		{
		synchronized(this.queue)
			{
			// Ignores callbacks after the task has finished or been stopped, so counters no longer
			// change.
			if(this.endTime!=0)
				return;
			
			// Only tasks set to state 1 by onTileStarted are stored; switching to state 2 keeps a
			// tile from being stored twice.
			if(task.getState()==1)
				{
				task.setState(2);
				
				if(this.storeTile(task))
					this.downloadedCount++;
				else
					this.failedCount++;
				}
			
			if(this.getPendingCount()<=0)
				{
				// reprocessing stays true after the first retry round, so there is at most one
				// retry.
				if(!this.reprocessing && this.errorTiles.size()>0)
					{
					AppLog.logValue(this,"re-processing "+this.errorTiles.size()+" error tiles of map '"+this.map.getName()+"'");
					this.retryErrors(this.errorTiles);
					}
				
				else
					{
					AppLog.logValue(this,"process of map '"+this.map.getName()+"' terminated");
					this.logReport();
					this.endTime = System.currentTimeMillis();
					}
				}
			}
		
		// throttle fast downloads
		if(AreaDownloadTask.recoverDelayEnabled)
			{
			// Speed in KB/s divided by 25. For example, 1000 KB/s gives a 40 ms sleep. Nothing
			// sleeps below about 262.5 KB/s, where the rounded value is still 10 or less, and the
			// sleep is capped at 100 ms. This happens outside the lock so other pool threads are
			// not held up.
			long diff = Math.round(this.getSpeed() / 25);
			
			if(diff>10)
				ThreadUtil.sleepQuietly(Math.min(diff,100));
			}
		
		this.owner.onProgressTick();
		}
	
	/**
	 * Checks the outcomes in order: a bitmap means its raw bytes are written to the cache; a task
	 * error is counted and queued for retry; 204 counts as success with nothing written; another
	 * non-200 code succeeds only if the tile spec for the task's level accepts it; a 200 without a
	 * bitmap is an unknown-data error. Any throwable is counted and yields false.
	 */
	private boolean storeTile(TileDownloadTask task)
		{
		boolean success = false;
		
		try
			{
			if(task.getBitmap()!=null)
				{
				int col = task.getX();
				int row = task.getY();
				int zoom = task.getZ();
				
				byte[] data = task.getData();
				
				if(data!=null)
					{
					success = this.storage.writeTile(col,row,zoom,data);
					
					if(success)
						{
						this.bytesDownloaded += data.length;
						}
					else
						this.countError("StorageWriteError (see log)");
					}
				
				else
					{
					this.countError("BitmapDataStateError");
					AppLog.logSilentConcern(this,"_isTaskSuccessful","bitmap is ok but image data is empty!");
					}
				}
			
			else if(task.getError()!=null)
				{
				this.countError(task.getError().getClass().getSimpleName());
				this.addErrorTile(task);
				}
			
			else if(task.getStatusCode()==204)
				success = true;
			
			else if(task.getStatusCode()!=200)
				{
				if(this.getMap().getArea().getTileSpec(task.getLevel()).acceptsId(task.getStatusCode()))
					success = true;
				else
					{
					this.countError("InvalidHttpCode: "+task.getStatusCode());
					this.addErrorTile(task);
					}
				}
			
			else
				{
				this.countError("UnknownDataError: "+task.getContentType());
				this.addErrorTile(task);
				}
			
			if(task.getLevel()>this.highestRetry)
				this.highestRetry = task.getLevel();
			
			task.destroy();
			}
		
		catch(Throwable t)
			{
			this.countError(t.getClass().getSimpleName());
			
			AppLog.logException(this,t,"_isTaskSuccessful");
			}
		
		return success;
		}
	
	private void addErrorTile(TileDownloadTask task)
		{
		// Only first-round failures are kept, up to errorRetryLimit; with 1000 queued tasks, at
		// most 500 are retried.
		if(!this.reprocessing && this.errorTiles.size()<this.errorRetryLimit)
			this.errorTiles.add(task);
		}
	
	private void logReport()
		{
		AppLog.logValue(this,"report of '"+this.getMapName()+"':");
		AppLog.logValue(this,"- tasks: "+this.queuedCount);
		AppLog.logValue(this,"- skipped: "+this.skippedCount);
		AppLog.logValue(this,"- size: "+FileSizeFormatter.formatFileSize(this.bytesDownloaded));
		AppLog.logValue(this,"- reprocessed errors: "+this.reprocessedCount);
		AppLog.logValue(this,"- unreprocessed errors: "+this.unreprocessedCount);
		
		synchronized(this.errorCounts)
			{
			if(this.errorCounts.size()>0)
				{
				Set entries = this.errorCounts.entrySet();
				
				for(Iterator i=entries.iterator();i.hasNext();)
					{
					Map.Entry entry = (Map.Entry)i.next();
					
					AppLog.logValue(this,"- "+entry.getValue()+" x "+((String)entry.getKey()));
					}
				}
			}
		}
	
	/**
	 * Counts start at 1 for a new key and go up by one for each repeat.
	 */
	private void countError(String key)
		{
		synchronized(this.errorCounts)
			{
			Integer cur = (Integer)this.errorCounts.get(key);
			
			if(cur==null)
				this.errorCounts.put(key,1);
			else this.errorCounts.put(key,cur.intValue()+1);
			}
		}
	
	/**
	 * Returns null when no error was counted, otherwise one "count x kind" line per error kind,
	 * each ending in a newline.
	 */
	public String getErrorSummary()
		{
		synchronized(this.errorCounts)
			{
			if(this.errorCounts.size()>0)
				{
				StringBuilder data = new StringBuilder();
				Set entries = this.errorCounts.entrySet();
				
				for(Iterator i=entries.iterator();i.hasNext();)
					{
					Map.Entry entry = (Map.Entry)i.next();
					data.append(entry.getValue()+" x "+((String)entry.getKey())+"\n");
					}
				
				return data.toString();
				}
			
			return null;
			}
		}
	}
