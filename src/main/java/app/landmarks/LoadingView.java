/*
 * Loading screen view: an image with a bold stage line and a smaller detail line, stacked in the
 * center on white. Its first onDraw starts loading through CoreStatus. dismiss copies the current
 * stage and detail from CoreStatus into the two lines, and RefreshStatusTask calls it on the UI
 * thread.
 */
package app.landmarks;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingView extends FrameLayout implements Dismissable {
	private boolean shown=false;
	private final TextView detailView;
	private final TextView titleView;
	private final CoreStatus status;
	
	public LoadingView(Activity activity, CoreStatus status, int displayedImage){
		super(activity);

		this.status=status;
		
		// Sizes below are multiplied by the density; e.g. 15 * 2.0 gives 30 px of top padding on
		// the title at density 2.
		float dip = ResourceUtils.getDensity(activity);
		
		ImageView imgView = new ImageView(activity); 
        imgView.setAdjustViewBounds(true);
        imgView.setImageResource(displayedImage);
        
        titleView = new TextView(activity);
        titleView.setPadding(0, Math.round(15*dip), 0, Math.round(1*dip));
        titleView.setGravity(Gravity.CENTER);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.rgb(33, 33, 33));
        titleView.setTextSize(13);
        // Shows the loading text until the first stage arrives.
        titleView.setText(StringResourceIds.core_loader_loading);
        
        detailView = new TextView(activity);
        detailView.setGravity(Gravity.CENTER);
        detailView.setTextColor(Color.DKGRAY);
        detailView.setTextSize(11);
        detailView.setText("-");
        
        LinearLayout statusArea = new LinearLayout(activity);
        statusArea.setOrientation(LinearLayout.VERTICAL);
        statusArea.setBaselineAligned(false);
        statusArea.setGravity(Gravity.CENTER);
        statusArea.addView(imgView,LayoutRules.IMAGE);
        statusArea.addView(titleView,LayoutRules.TEXT);
        statusArea.addView(detailView,LayoutRules.TEXT);
        
        // The bottom padding shifts the centered block upward.
        setPadding(0,0,0,Math.round(50*dip));
        setBackgroundColor(Color.WHITE);
        addView(statusArea,new LayoutParams(
        	LayoutParams.FILL_PARENT,
        	LayoutParams.WRAP_CONTENT,
        	Gravity.CENTER
        ));
	}
	
	@Override
	public void dismiss(){
		// Reads values the loader thread sets; this runs on the UI thread.
		titleView.setText(status.getStage());
		detailView.setText(status.getDetail());
	}

	@Override
	public void onDraw(Canvas canvas){
		try{
			super.onDraw(canvas);
			// The flag keeps status.dispose to the first draw only, since starting the same thread
			// twice would throw.
			if(!shown){
				shown=true;
				// start loading once the view has been drawn for the first time
				status.dispose();
			}
		}
		catch(Throwable t){ t.printStackTrace(); }
	}
}
