/*
 * List cell for one download task, showing its title, speed line, icon and a progress bar labelled
 * with the progress text. The bar's colour follows the task's error share. All values are pulled
 * from AreaTaskAdapter at bind time.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class AreaTaskItemView extends ExplorerCell2 implements ClickListener
	{
	private final ProgressDrawable progressBar;
	
	public AreaTaskItemView(Context context)
		{
		super(context);
		
		this.titleView.setSingleLine();
		this.descriptionView.setSingleLine();
		
		Services.getRegistry().setCompoundDrawables(this.descriptionView,null,null,null,null,0);
		
		this.progressBar = new ProgressDrawable();
		
		Services.getRegistry().addChild(this.textContainer,Services.getRegistry().setPadding(Services.getRegistry().createImageView(context,this.progressBar),4,0,4,4),LayoutRules.FILL_PARAMS);
		Services.getRegistry().setPadding(this,8,4,8,4);
		}
	
	@Override
	protected void reset()
		{
		super.reset();
		
		// Clears the fraction and restores the default colour so a reused cell does not keep the
		// previous row's progress.
		this.progressBar.setFraction(0);
		this.progressBar.setColor(-13447886);
		}
	
	@Override
	public void bindGroupOpt(ViewSource data,int position)
		{
		super.bindGroupOpt(data,position);
		
		// Task fields are bound only when the data source is an AreaTaskAdapter.
		if(data instanceof AreaTaskAdapter)
			this.bindTask((AreaTaskAdapter)data,position);
		}
	
	protected void bindTask(AreaTaskAdapter data,int position)
		{
		this.titleView.setText(data.getTaskTitle(position));
		
		this.descriptionView.setText(data.getSpeedText(position));
		this.descriptionView.setVisibility(View.VISIBLE);
			
		Drawable icon = data.getItemIcon(position);
			
		if(icon!=null)
			iconView.setImageDrawable(icon);
		
		float fraction;
		String progressText;
		
		progressText = data.getProgressText(position);
		fraction = data.getProgressPercent(position) / 100.0f;
			
		int errorPercent = data.getErrorPercent(position);
		
		this.progressBar.setLabel(progressText,fraction);
		
		// Colour tiers: no errors keeps the default colour, 1 to 5 percent uses HIGH_COLOR, and
		// anything above uses FULL_COLOR.
		if(errorPercent<=0)
			this.progressBar.setColor(-13447886);
		else if(errorPercent<=5)
			this.progressBar.setColor(ProgressDrawable.HIGH_COLOR);
		else
			this.progressBar.setColor(ProgressDrawable.FULL_COLOR);
		
		this.progressBar.refresh();
		}
	}
