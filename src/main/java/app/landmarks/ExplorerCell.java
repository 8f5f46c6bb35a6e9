/*
 * Builds a list cell that shows a title, then a row pairing the inherited description view with a
 * right-aligned detail text, then a long description underneath. The constructor empties the
 * inherited text container and re-adds the views in that order. reset() blanks and hides the two
 * added texts. bindGroupOpt() fills them only when the source is a LabeledItemSource, and makes
 * each one visible only if its value is non-null.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExplorerCell extends SimpleCellView {
	
	protected final TextView descriptionText;
	protected final LinearLayout topRow;
	protected final TextView longDescriptionText;
	
	public ExplorerCell(Context context) {
		super(context);
		// Emptying the container first lets the inherited title and description views be re-added
		// in this cell's own order rather than the parent's.
		textContainer.removeAllViews();
		
		descriptionText = ViewBuilder.get().withGravity(
				(TextView) ViewBuilder.get().withPadding(
						ViewBuilder.get().createText(context,
							TextStyleRes.mb_mobs_landmarks_explorer_cell_right_description),
						3,0,6,0),
				Gravity.RIGHT);
		// Bottom gravity lines up the detail text with the lower edge of the description view that
		// shares this row.
		topRow = ViewBuilder.get().createLayout(context,0, Gravity.BOTTOM);
		ViewBuilder.get().addChild(topRow, descriptionView, LayoutRules.item);
		ViewBuilder.get().addChild(topRow, descriptionText, LayoutRules.item);
		longDescriptionText = (TextView) ViewBuilder.get().withPadding(
				ViewBuilder.get().createText(context,
						TextStyleRes.atk_explorer_cell_long_description),
				0,1,5,2);
		ViewBuilder.get().addChild(textContainer, titleView, LayoutRules.fill);
		ViewBuilder.get().addChild(textContainer, topRow, LayoutRules.fill);
		ViewBuilder.get().addChild(textContainer, longDescriptionText, LayoutRules.fill);
	}

    @Override
    protected void reset() {
    	super.reset();
    	descriptionText.setVisibility(GONE);
    	descriptionText.setText(null);
		// Also clears any secondary icon left from an earlier binding, because bindLabels only
		// ever sets the icon and never removes it.
		ViewBuilder.get().setCompoundDrawable(descriptionText, null, 0);
    	longDescriptionText.setText(null);
    	longDescriptionText.setVisibility(GONE);
    }
    
    @Override
    public void bindGroupOpt(ViewSource view, int index) {
    	// The parent binds the title and description first; the labels are layered on afterwards.
    	super.bindGroupOpt(view, index);

    	if (view instanceof LabeledItemSource) {
    		bindLabels((LabeledItemSource) view, index);
    	}
    }
    
    protected void bindLabels(LabeledItemSource labels, int index) {
    	CharSequence desc = labels.getDetail(index);
    	// A null detail leaves the text as reset() left it, hidden. The secondary icon is then
    	// skipped too, even when the source has one.
    	if (desc != null) {
    		descriptionText.setText(desc);
    		descriptionText.setVisibility(VISIBLE);
    		Drawable drawable = labels.getSecondaryIcon(index);
    		if (drawable != null) {
    			// The icon is passed as the third of the four drawable slots, with centred text
    			// alignment.
    			ViewBuilder.get().setCompoundDrawables(descriptionText,null, null, DrawableUtils.identity(drawable), null,
        				TextView.TEXT_ALIGNMENT_CENTER);
    		}
    	}
    	CharSequence longDesc = labels.getDescription(index);
    	if (longDesc != null) {
    		longDescriptionText.setText(longDesc);
    		longDescriptionText.setVisibility(VISIBLE);
    	}
    }

    
}
