/*
 * Horizontal bar holding a status text and a stop button for the download process. updateStatus
 * shows aborted or terminated once the manager is finished and hides the button; otherwise it
 * shows the working text. The stop button asks the manager to cancel.
 */
package app.landmarks;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DownloadStatusBar extends LinearLayout implements View.OnClickListener
	{
	private final DrawableButton stopButton;
	private final TextView statusText;
	private final AreaDownloadProcess manager;
	
	public DownloadStatusBar(Context context,MapScreenController sideview,AreaDownloadProcess manager)
		{
		super(context);
		
		this.manager = manager;
		
		this.statusText = (TextView)Services.getRegistry().setPadding(Services.getRegistry().createText(context,ModStringIds.mb_mods_maps_features_online_features_downloader_sideview_status,ResourceStrings.getString(StringResourceIds.maps_area_downloader_process_working)),4,10,4,10);
		this.statusText.setGravity(Gravity.CENTER);
		
		this.stopButton = Services.getRegistry().createIconButton(context,DrawableRes.app_action_stop_24);
		this.stopButton.setOnClickListener(this);
		
		Services.getRegistry().padAll(this,8);
		this.setBaselineAligned(false);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.addView(this.statusText,LayoutRules.TEXT_PARAMS);
		this.addView(this.stopButton,LayoutRules.BUTTON_PARAMS);
		}
	
	public void updateStatus()
		{
		// A finished process reads as aborted only when a stop was requested.
		if(this.manager.isFinished())
			{
			if(this.manager.isStopRequested())
				this.statusText.setText(StringResourceIds.core_toolkit_aborted);
			else
				this.statusText.setText(StringResourceIds.maps_area_downloader_process_terminated);
			
			this.stopButton.setVisibility(View.GONE);
			}
		
		else
			{
			this.statusText.setText(ResourceStrings.getStringWithEllipsis(StringResourceIds.maps_area_downloader_process_working));
			this.stopButton.setVisibility(View.VISIBLE);
			}
		}
	
	@Override
	public void onClick(View view)
		{
		// Any throwable from cancel is logged and swallowed, so the click handler never propagates
		// it.
		try
			{
			if(view==this.stopButton)
				this.manager.cancel();
			}
		
		catch(Throwable e)
			{
			AppLog.logSilentException(this,e,"onClick");
			}
		}
	}
