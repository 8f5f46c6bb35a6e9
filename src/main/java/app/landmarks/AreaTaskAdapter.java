/*
 * List adapter over the shared AreaDownloadTask list that turns each task's counters into text and
 * percentages for AreaTaskItemView. A long click opens an action dialog whose choice
 * TaskMenuListener passes back to showDetails or cancelTask.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public class AreaTaskAdapter extends ExplorerBaseHandler
	{
	final ArrayList tasks;
	private final Context context;
	
	public AreaTaskAdapter(Context context,CellBuilder builder,ArrayList tasks)
		{
		super(builder);
		
		this.context = context;
		this.tasks = tasks;
		}
	
	@Override
	protected int getItemCount()
		{
		return this.tasks.size();
		}
	
	/**
	 * The title line carries the speed text and the description carries the task name;
	 * AreaTaskItemView sets its own text from these same two methods.
	 */
	@Override
	public CharSequence getItemTitle(int position)
		{
		return getSpeedText(position);
		}
	
	@Override
	public CharSequence getItemDescription(int position)
		{
		return getTaskTitle(position);
		}
	
	/**
	 * A long click builds and shows the action dialog itself, with Cancel offered only while the
	 * task is unfinished. It always returns true.
	 */
	@Override
	public boolean isItemLongClickable(int position)
		{
		ItemSelectListener listener = new TaskMenuListener(this,position);
		
		ActionDialog dialog = new ActionDialog(this.context);
		dialog.setCancelButton();
		dialog.setClearSelection();
		dialog.setDefaultFlags(StyleRes.atk_framework_group_default);
		
		dialog.addItem(StringResourceIds.core_button_details,DrawableRes.app_action_details_view_24);
		
		if(!((AreaDownloadTask)this.tasks.get(position)).isFinished())
			dialog.addItem(StringResourceIds.core_button_cancel,DrawableRes.app_action_close_24);
		
		dialog.show(listener,this.getTaskTitle(position));
		return true;
		}
	
	@Override
	public boolean isItemEnabled(int position)
		{
		return true;
		}
	
	public String getTaskTitle(int index)
		{
		AreaDownloadTask task = (AreaDownloadTask)this.tasks.get(index);
		// For example, highestRetry 3 and maxZoom 12 give "name (4/13)"; only the name is shown
		// before any tile is stored.
		return task.getHighestRetry()>=0 ? task.getMapName()+" ("+(task.getHighestRetry()+1)+"/"+(task.getMaxZoom()+1)+")" : task.getMapName();
		}
	
	public String getSpeedText(int index)
		{
		AreaDownloadTask task = (AreaDownloadTask)this.tasks.get(index);
		boolean finished = task.isFinished();
		
		double speed = task.getSpeed();
		long estimatedSize = task.getEstimatedSize();
		long secondsLeft = task.getRemainingTime();
		
		StringBuilder text = new StringBuilder();
		
		// Speed comes in KB/s and is turned back into bytes; 125.0 gives 128000 bytes per second.
		if(speed>0)
			text.append(FileSizeFormatter.formatFileSize((long)Math.ceil(speed*1024))+"/s");
		else
			text.append("-");
		
		// The size and time parts appear only while running, and each is skipped when its getter
		// returns -1.
		if(!finished)
			{
			if(estimatedSize>=0)
				text.append("\u00a0\u00b7\u00a0"+FileSizeFormatter.formatFileSize(estimatedSize));
			
			if(secondsLeft>=0)
				text.append("\u00a0\u00b7\u00a0"+AppEnvironment.session.getSettings().formatDuration(secondsLeft));
			}
		
		return text.toString();
		}
	
	@Override
	public Drawable getItemIcon(int index)
		{
		AreaDownloadTask task = (AreaDownloadTask)this.tasks.get(index);
		return task.getMapIcon();
		}
	
	public String getProgressText(int index)
		{
		long handledCount, finishedCount, errorCount;
		
		AreaDownloadTask task = (AreaDownloadTask)this.tasks.get(index);
		
		String progressText;
		
		boolean started = task.isStarted();
		
		if(started)
			{
			handledCount = task.getHandledCount();
			finishedCount = task.getFinishedCount();
			errorCount = task.getFailedCount();
			
			StringBuilder progressStr = new StringBuilder();
			
			if(handledCount>0)
				{
				// For example, 75 finished of 100 handled gives "75 %  (75/100)".
				progressStr.append(Math.round(100*(float)finishedCount/(float)handledCount)+"\u202f%  ("+finishedCount+"/"+handledCount+")");
				
				if(errorCount>0)
					progressStr.append("\u00a0\u00b7\u00a0"+ResourceStrings.getQuantityString(errorCount,StringResourceIds.core_utils_error_1p,StringResourceIds.core_utils_errors_1p));
				}
			else progressStr.append("-\u202f%  (0/0)");
			
			progressText = progressStr.toString();
			}
		
		else
			{
			// Before the task is started, only a please-wait text is shown.
			progressText = ResourceStrings.getStringWithEllipsis(StringResourceIds.core_toolkit_please_wait);
			}
		
		return progressText;
		}
	
	public int getProgressPercent(int index)
		{
		long handledCount, finishedCount;
		int value;
		
		AreaDownloadTask task = (AreaDownloadTask)this.tasks.get(index);
		
		boolean started = task.isStarted();
		
		if(started)
			{
			handledCount = task.getHandledCount();
			
			if(handledCount==0)
				value = 0;
			
			else
				{
				finishedCount = task.getFinishedCount();
				value = Math.round(100 * ((float)finishedCount) / ((float)handledCount));
				}
			}
		
		else value = 0;
		
		return value;
		}
	
	public int getErrorPercent(int index)
		{
		long finishedCount, errorCount;
		int value;
		
		AreaDownloadTask task = (AreaDownloadTask)this.tasks.get(index);
		
		finishedCount = task.getDownloadedCount() + task.getFailedCount();
		errorCount = task.getFailedCount();
		
		// Skipped tiles are left out: 3 failed among 57 downloaded plus 3 failed gives 5.
		value = finishedCount>0 ? Math.round(100 * (float)(errorCount) / (float)(finishedCount)) : 0;
		
		return value;
		}
	
	void cancelTask(AreaDownloadTask task)
		{
		task.abort();
		}
	
	/**
	 * Two size estimates are shown: the map's size status per tile times queued, and the observed
	 * average tile size times queued. The error-type lines are passed to the dialog separately,
	 * and the "Types:" heading is added only when such lines exist.
	 */
	void showDetails(AreaDownloadTask task)
		{
		long handled = task.getHandledCount();
		long queued = task.getQueuedCount();
		long skipped = task.getSkippedCount();
		long totalBytes = task.getTotalBytes();
		long size = task.getAverageTileSize();
		long time = task.getAverageTileTime();
		long cost = task.getMap().getSizeStatus();
		
		StringBuilder txt = new StringBuilder(task.getMapName());
		
		txt.append("\n\n");
		txt.append("Tiles total: "+handled+"\n");
		txt.append("Tiles to download: "+queued+"\n");
		txt.append("Tiles already avail.: "+skipped+"\n");
		txt.append("\n");
		txt.append("Est. size/tile (cache): "+FileSizeFormatter.formatFileSize(cost)+"\n");
		txt.append("Est. size (cache): "+FileSizeFormatter.formatFileSize(cost * queued)+"\n");
		txt.append("\n");
		txt.append("Size done: "+FileSizeFormatter.formatFileSize(totalBytes)+"\n");
		txt.append("Est. size: "+FileSizeFormatter.formatFileSize(size * queued)+"\n");
		txt.append("Done size/tile: "+FileSizeFormatter.formatFileSize(size)+"\n");
		txt.append("Done time/tile: "+time+"ms\n");
		txt.append("\n");
		txt.append("Errors:"+"\n");
		txt.append("Reprocessed: "+task.getReprocessedCount()+"\n");
		txt.append("Unreprocessed: "+task.getUnreprocessedCount());
		
		String errorSummary = task.getErrorSummary();
		
		if(errorSummary!=null)
			txt.append("\n"+"Types:");
		
		Dialogs.showDrawableDialog(new ContextDirectDispatcher(this.context),ResourceStrings.getString(StringResourceIds.core_button_details),null,StringResourceIds.core_button_ok,txt.toString(),errorSummary);
		}
	}
