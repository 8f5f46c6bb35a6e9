/*
 * A list row for one downloadable area shows a single-line title, a one-line description of zoom
 * range, tile count and size, a scale preview drawn by AreaTileDrawable, and a check button in
 * place of the menu button. bindGroupOpt fills the row from an AreaListAdapter. The check button
 * toggles the item's selection through that same adapter. dismiss re-reads only the description
 * and repaints the preview, so background size estimates appear without a full rebind.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class AreaCellView extends ExplorerCell2 implements Dismissable {

    private final MapCanvasView canvas;
    private final ImageView preview;
    private final IconButton checkBox;
    private final int textColorPrimary, textColorDisabled;

    public AreaCellView(Context context, MapCanvasView canvas) {
        super(context);

        this.canvas = canvas;
        this.textColorPrimary = ResourceHelper.getColor(StyleRes.atk_framework_text_primary);
        this.textColorDisabled = ResourceHelper.getColor(StyleRes.atk_framework_text_disabled);

        titleView.setSingleLine();
        descriptionView.setSingleLine();

        // The overflow menu button is taken out so the selection check button can take its place
        // in the same container.
        menuContainer.removeView(menuButton);
        Services.getRegistry().setCompoundDrawables(descriptionView, null, null, null, null, 0);

        checkBox = (IconButton)Services.getRegistry().setUniformPadding(Services.getRegistry().createIconButton(
                context, DrawableRes.atk_toolkit_widget_check_off_24, this), 8);
        Services.getRegistry().placeChild(menuContainer, checkBox, new LinearLayout.LayoutParams(
                DisplayScale.scaleRound(40.0F), ViewGroup.LayoutParams.MATCH_PARENT));

        preview = Services.getRegistry().createImageView(context, (Drawable)null);
        // The minimum height keeps the preview tall enough for the scale bar even before a
        // drawable is bound.
        preview.setMinimumHeight(ScaleBarDrawable.intrinsicHeight);

        Services.getRegistry().addChild(textContainer,
                Services.getRegistry().setPadding(preview, 4, 0, 4, 4), LayoutRules.fillWidth);
        Services.getRegistry().setPadding(this, 8, 4, 8, 4);
    }

    /**
     * Called by AreaDownloaderScreen.refreshCells after size estimation. It refreshes the
     * description, which includes the size once known, and repaints the preview. Title and check
     * state are left as they are, and cells bound to any other handler are not touched.
     */
    @Override
    public void dismiss() {
        if (groupOpt instanceof AreaListAdapter) {
            AreaListAdapter adapter = (AreaListAdapter)groupOpt;

            descriptionView.setText(adapter.getDescription(indexInGroupOpt));
            preview.invalidate();
        }
    }

    @Override
    protected void reset() {
        // Restores both text colors and clears strike-through, so a recycled cell that last showed
        // a locked item does not carry that look to the next one.
        super.reset();

        titleView.setTextColor(textColorPrimary);
        titleView.setPaintFlags(titleView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

        descriptionView.setTextColor(textColorPrimary);
        preview.setImageDrawable(null);
    }

    @Override
    public void bindGroupOpt(ViewSource adapter, int position) {
        super.bindGroupOpt(adapter, position);

        if (adapter instanceof AreaListAdapter) {
            bindItem((AreaListAdapter)adapter, position);
        }
    }

    /**
     * The icon is replaced only when the adapter supplies one.
     */
    protected void bindItem(AreaListAdapter adapter, int position) {
        titleView.setText(adapter.getName(position));
        descriptionView.setText(adapter.getDescription(position));

        Drawable itemIcon = adapter.getItemIcon(position);

        if (itemIcon != null) {
            iconView.setImageDrawable(itemIcon);
        }

        // A new preview drawable is built on every bind and tied to this item, so its bracket
        // colors follow the item's current zoom level and tile estimate.
        AreaTileDrawable drawable = new AreaTileDrawable(canvas, adapter.getItem(position));
        preview.setImageDrawable(drawable);

        // Locked items are shown struck through, greyed and unchecked, with a disabled check
        // button. Their stored selection is not changed here.
        if (adapter.isLocked(position)) {
            checkBox.setEnabled(false);
            titleView.setPaintFlags(titleView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            applyChecked(false);
        }
        else {
            checkBox.setEnabled(true);
            applyChecked(adapter.isSelected(position));
        }
    }

    /**
     * Checked rows use the primary text color and unchecked rows the disabled color, so the text
     * itself shows whether the area will be downloaded.
     */
    private void applyChecked(boolean checked) {
        if (checked) {
            checkBox.setIconResource(DrawableRes.atk_toolkit_widget_check_on_24);
            titleView.setTextColor(textColorPrimary);
            descriptionView.setTextColor(textColorPrimary);
        }
        else {
            checkBox.setIconResource(DrawableRes.atk_toolkit_widget_check_off_24);
            titleView.setTextColor(textColorDisabled);
            descriptionView.setTextColor(textColorDisabled);
        }
    }

    private void toggleSelection() {
        if (groupOpt instanceof AreaListAdapter) {
            AreaListAdapter adapter = (AreaListAdapter)groupOpt;

            // An unlocked item flips its selection. A locked item is forced to unselected instead,
            // so a click can never select it even if its flag was set elsewhere.
            if (!adapter.isLocked(indexInGroupOpt)) {
                boolean checked = !adapter.isSelected(indexInGroupOpt);

                adapter.setSelected(indexInGroupOpt, checked);
                applyChecked(checked);
            }

            else {
                adapter.setSelected(indexInGroupOpt, false);
                applyChecked(false);
            }

            invalidate();
        }
    }


    // Events
    @Override
    public void onClick_UIT(Object sender, int msg) {
        // Only the check button toggles selection; any other sender is ignored here.
        if (sender == checkBox) {
            toggleSelection();
        }
    }
}
