/*
 * Vertical row with a SeekBar below a line of three labels: range start on the left, current value
 * in the middle and range end on the right. The bar reports progress from 0 to 1000, and the row
 * forwards it to one SeekBarListener with itself as sender. The value label is never updated from
 * the bar; callers set it through setTextCurrent_UIT, for example from their listener.
 */
package app.landmarks;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarRow extends LinearLayout implements SeekBar.OnSeekBarChangeListener
{
    protected SeekBarListener listener = null;
    
	protected final SeekBar seekBar;
	protected final TextView valueLabel;
	protected final TextView startLabel;
	protected final TextView endLabel;
	
	// constructors
	// ----------------------------------------------------------------------
	
    public SeekBarRow(Context context)
    {
		super(context);
		
        ViewBuilder.getInstance().setVerticalLayout(this, 1);
		
        // seekBar
        //
        seekBar = (SeekBar) ViewBuilder.getInstance().setPaddingEdges(
			ViewBuilder.getInstance().newSeekBar(context), 18, 0, 18, 8);
		// Progress runs from 0 to 1000, so callers map their own range onto it; setProgress_UIT
		// takes values on this scale.
		seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(this);
		
		// valueLabel
		//
        valueLabel = ViewBuilder.getInstance().newTextRes(context, StyleIds.atk_text_primary_big);
        valueLabel.setGravity(Gravity.CENTER);
		
		// startLabel
        //
        startLabel = (TextView) ViewBuilder.getInstance().setPaddingEdges(
			ViewBuilder.getInstance().newTextRes(context, StyleIds.atk_text_secondary_very_small),
			8, 0, 8, 0);
		startLabel.setGravity(Gravity.LEFT);
		
		// endLabel
        //
        endLabel = (TextView) ViewBuilder.getInstance().setPaddingEdges(
			ViewBuilder.getInstance().newTextRes(context, StyleIds.atk_text_secondary_very_small),
			8, 0, 8, 0);
		endLabel.setGravity(Gravity.RIGHT);
		
		// labelLayout
		//
		LinearLayout labelLayout = (LinearLayout) ViewBuilder.getInstance().setPaddingEdges(
			ViewBuilder.getInstance().newLinearLayout(context, LinearLayout.HORIZONTAL),
			6, 6, 6, 0);
		
		labelLayout.setGravity(Gravity.BOTTOM);
		labelLayout.addView(startLabel, LayoutRules.FILL_WEIGHTED);
		labelLayout.addView(valueLabel, LayoutRules.FILL_WEIGHTED);
		labelLayout.addView(endLabel, LayoutRules.FILL_WEIGHTED);
		
		this.addView(labelLayout);
		// The labels are added before the bar, so they sit above it in the vertical layout.
		this.addView(seekBar);
    }
	
	// public
	// ----------------------------------------------------------------------
	
    public void setListener(SeekBarListener listener)
    {
        this.listener = listener;
    }
    
	public void setTextCurrent_UIT(CharSequence labelText)
	{
        valueLabel.setText(labelText);
    }
	
	public void setRangeLabels(CharSequence min, CharSequence max)
	{
        startLabel.setText(min);
		endLabel.setText(max);
    }
	
	public void setProgress_UIT(int progress)
	{
        // When the value actually changes, the bar calls onProgressChanged with fromUser false, so
        // the listener also sees programmatic updates.
        seekBar.setProgress(progress);
	}
	
	// onSeekBarChangeListener
	// ----------------------------------------------------------------------
	
    @Override public void onStartTrackingTouch(SeekBar sender)
    {
    }
	
    /**
     * Touch start and stop are ignored; only progress changes are forwarded.
     */
    @Override public void onStopTrackingTouch(SeekBar sender)
    {
    }
	
    @Override public void onProgressChanged(SeekBar sender, int progress, boolean fromUser)
    {
        try
        {
            if (listener != null)
            {
				listener.onProgressChanged(this, progress, fromUser);
			}
		}
		catch (Throwable t)
        {
            // Exceptions from the listener are logged and not rethrown to the SeekBar.
            AppLog.logSilentException(this, t, "onProgressChanged");
        }
    }
}
