/*
 * Runs user actions on landmarks: splitting a track, opening a landmark's links, sharing a file,
 * and renaming, moving or copying a landmark file. Splitting goes through a progress dialog that
 * is given a SplitTrackCallback, which calls doSplitTrack, and a SplitTrackTask that clears the
 * request's styles. After the split, the track's entries are written back through handleTrack.
 * Renaming and moving swap the StorageFile held by the FileData and record the old and new
 * absolute paths in ItemCache. Renaming opens a text dialog whose RenameClickListener2 calls
 * moveLandmarkFileSafely.
 */
package app.landmarks;

import android.content.Intent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class LandmarkActions2
{
	
	public void splitTrackAtWaypoint(final OverlayRequest request, final CategorySegmentData wp, final int as)
	{
		final Track context = (Track) wp.getParent();
		// The node picked by the waypoint's index is looked up again in the parent track, so the
		// split index counts the track's own nodes.
		final int slaveIndex = context.indexOfNode(wp.nodeAt(as));
		this.splitTrackWithTask(request, context, slaveIndex);
	}
	
	public void splitTrackWithTask(final OverlayRequest request, final Track context, final int slaveIndex)
	{
		final ProgressAction successCallback = new SplitTrackCallback(this, context, slaveIndex, request);
		final SafeTask patchTask = new SplitTrackTask(this, this, request);
		final ProgressDialog progress = new ProgressDialog(request.getTarget(), ResourceStrings.getString(StringIds.landmarks_context_menu_split_here), "TrackSplitterDeleter");
		progress.runAction(successCallback, patchTask);
	}
	
	public void doSplitTrack(final Track context, final int slaveIndex)
	{
		AppLog.debugProperty(this, "_doSplitTrack_AT('"+context+"')");
		
		// A split the track refuses becomes a UsageException, so the landmark is neither notified
		// as modified nor written.
		if (!context.splitAt(slaveIndex))
		{
			throw new UsageException("Failed to split the track at requested location!");
		}
		else
		{
			LandmarkNotifier.notifyAfterLandmarkModified(context);
		
			final Entries trackPoints = context.getData();
			
			// A track with no entries is still notified as modified but nothing is written.
			if (trackPoints != null)
			{
				handleTrack(trackPoints);
			}
		}
	}
	
	public boolean hasUrl(final PrefStore landmarkData)
	{
		// True only for non-null data that has a "url" key, whether or not its list is empty.
		return (landmarkData != null) && landmarkData.hasKey("url");
	}
	
	public void openLinks(final OverlayRequest request, final PrefStore landmarkData)
	{
		this.showUrlChoices(request.getTarget(), landmarkData);
	}
	
	public void showUrlChoices(final UiContext context, final PrefStore landmarkData)
	{
		if (landmarkData != null)
		{
			final ArrayList urls = landmarkData.getList("url");
			// An empty list does nothing, one URL opens at once, and two or more open a chooser.
			if (urls.size() > 0)
			{
				if (urls.size() == 1)
				{
					IntentHelper.openUrl(context.getActivity(), (String) urls.get(0));
				}
				else
				{
					final ItemSelectListener actionListener = new UrlItemSelectListener(this, context, urls);
					
					final ActionDialog popup = new ActionDialog(context.getActivity());
						popup.setCancelButton();
						popup.setClearSelection();
						popup.setDefaultFlags(StyleRes.atk_framework_group_default);
						for (int i = 0; i < urls.size(); i++)
						{
							// Each item's id is its list position, which UrlItemSelectListener
							// uses to index back into the same list. Labels are truncated to 60
							// characters for display only.
							popup.addItem(i, StringUtils.truncate((String)urls.get(i), 60), DrawableIds.app_action_open_link_24);
						}
					popup.show(actionListener, StringIds.core_button_open_url);
				}
			}
		}
	}
	
	public void shareFile(final OverlayRequest request, final File context)
	{
		final Intent shareIntent = IntentHelper.createShareFileIntent(request.getTarget().getActivity().getApplicationContext(), context);
		// The share intent is tried first, then a view intent, then a warning dialog. The primary
		// style is cleared on every one of these paths.
		if (shareIntent != null)
		{
			IntentHelper.startIntentChooser(request.getTarget().getActivity(), shareIntent, StringIds.core_button_share);
			request.clearPrimaryStyle();
		}
		else
		{
			final Intent viewIntent = IntentHelper.createViewFileIntent(request.getTarget().getActivity().getApplicationContext(), context);
			if (viewIntent != null)
			{
				IntentHelper.startIntentChooser(request.getTarget().getActivity(), viewIntent, StringIds.core_button_share);
				request.clearPrimaryStyle();
			}
			else
			{
				Dialogs.showWarningDialog(request.getTarget(), StringIds.core_button_open_with, StringIds.core_toolkit_error_intent);
				request.clearPrimaryStyle();
			}
		}
	}
	
	public void renameLandmarkFile(final OverlayRequest request, final FileData context)
	{
		final ClickListener listener = new RenameClickListener2(this, request, context);
		final TextInputDialog renamePopups = new TextInputDialog(request.getTarget().getActivity(), StringIds.core_button_rename, listener);
		// The dialog starts with the current file name.
		renamePopups.setText(context.getFileName());
		renamePopups.show();
	}
	
	void moveLandmarkFileSafely(final OverlayRequest request, final FileData context, final String newName)
	{
		// Errors are reported to the user here and not rethrown, so the following clearStyles
		// always runs.
		try {
			this.renameLandmarkFileTo(context, newName);
		} catch (final Throwable e) {
			ErrorHandler.reportError(request.getTarget(), this, e, "doMoveLandmarkFile");
		}

		// clean up, also if we had an error...
		request.clearStyles();
	}
	
	public void renameLandmarkFileTo(final FileData context, final String newName) throws ParseIoException
	{
		AppLog.debugProperty(this, "doMoveLandmarkFile('"+context+"' -> '"+newName+"')");
		
		final StorageFile context_file = context.getFile();
		if (context_file == null)
		{
			throw new NullPointerException("Landmark file storage is null!");
		}
		else
		{ 
			final String sourcePath = context_file.getAbsolutePath();
			
			// The new name is resolved against the current file, and the FileData is pointed at
			// the result.
			final StorageFile af = context_file.resolve(newName);
			
			final String targetPath = af.getAbsolutePath();
		
			// do the real job...
			context.setFile(af);
			
			// Records source path to target path so cached data stays keyed to the file's new
			// location.
			ItemCache.putCachedItem(sourcePath, targetPath);
		}
	}
	
	public void moveLandmarkFileTo(final FileData context, final StorageFolder destinationFile) throws IOException
	{
		AppLog.debugProperty(this, "doMoveLandmarkFile('"+context+"' -> '"+destinationFile+"')");
		
		final StorageFile context_file = context.getFile();
		if (context_file == null)
		{
			throw new NullPointerException("Landmark file storage is null!");
		}
		else
		{
			// A destination equal to the file's current parent leaves the FileData and cache
			// untouched and only logs.
			if (!destinationFile.equals(context_file.getParent()))
			{
				// only do this if there is a difference between source and target file...
			
				final String sourcePath = context_file.getAbsolutePath();
				
				final StorageFile af = destinationFile.moveIn(context_file);
				
				final String targetPath = af.getAbsolutePath();
			
				// do the real job...
				context.setFile(af);
				
				ItemCache.putCachedItem(sourcePath, targetPath);
			}
			else
			{
				AppLog.logValue(this, "didn't move the file: destination is equal to origin...");
			}
		}
	}
	
	public StorageFile copyLandmarkFile(final FileData context, final StorageFolder destinationFile) throws IOException
	{
		AppLog.debugProperty(this, "doCopyLandmarkFile('"+context+"' -> '"+destinationFile+"')");
		
		final StorageFile context_file = context.getFile();
		if (context_file == null)
		{
			throw new NullPointerException("Landmark file storage is null!");
		}
		else
		{
			// Returns the new copy. The FileData keeps pointing at the original file.
			return destinationFile.copyIn(context_file);
		}
	}
	
	public void handleTrack(final Entries context)
	{
		LandmarkFileWriter.writeOrThrow(context);
	}
	
	public boolean checkTrack(final ContextDispatcher context, final Entries origin)
	{
		// Returns the writer's result.
		return LandmarkFileWriter.tryWrite(context, origin);
	}
	
}
