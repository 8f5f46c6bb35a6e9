/*
 * Stacks a small secondary-text label over a SeekBar in one FrameLayout. The label is pinned
 * top-left and the bar fills the frame, aligned to the bottom. Both children are exposed, so
 * callers set the label text and use the bar directly.
 */
package app.landmarks;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public
class LabeledSeekBar extends FrameLayout
{
	private final SeekBar seekBar;
	private final TextView label;
	
	// LabeledSeekBar
	//------------------------------------------------------------
	
	public LabeledSeekBar(Context context)
	{
		super(context);
		
		ViewBuilder.getInstance().disableClipping(this);
		
		// init seekBar
		//
		seekBar = (SeekBar)ViewBuilder.getInstance().setPaddingEdges(
		ViewBuilder.getInstance().newSeekBar(context), 18, 2, 18, 2);
		
		// init label
		//
		label = (TextView) ViewBuilder.getInstance().setPaddingEdges(
		ViewBuilder.getInstance().newTextRes(context, StyleIds.atk_text_secondary_very_small),
		18, 0, 0, 20);
		// The label text is right-aligned within its own wrap-content bounds.
		label.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		
		// layout views
		//
		addView(label, new FrameLayout.LayoutParams(
		FrameLayout.LayoutParams.WRAP_CONTENT,
		FrameLayout.LayoutParams.WRAP_CONTENT,
		Gravity.TOP | Gravity.LEFT));
		
		// Added after the label, so the bar is drawn above it wherever they overlap.
		addView(seekBar, new FrameLayout.LayoutParams(
		FrameLayout.LayoutParams.MATCH_PARENT,
		FrameLayout.LayoutParams.MATCH_PARENT,
		Gravity.BOTTOM));
	}
	
	public void setLabel(int stringId)
    {
        label.setText(stringId);
    }
	
	public void setLabel(CharSequence text)
    {
        label.setText(text);
    }
	
	public TextView getLabel()
	{
		return label;
	}
	
	public SeekBar getSeekBar()
    {
        return seekBar;
    }
}
