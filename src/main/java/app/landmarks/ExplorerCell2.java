/*
 * Builds a list cell that lays a white strip with a right-aligned title, a description and a menu
 * button over an image that fills the cell. Cells are reused: reset clears text, typeface and
 * image, and bindGroupOpt fills the cell from an ExplorerCellItem at an index. Images are set only
 * when the strip is translucent, either at once from getItemIcon or later through
 * onGroupOptSelected, which ignores callbacks for an item the cell no longer shows. The strip's
 * opacity comes from a registry setting read once.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExplorerCell2 extends BaseCellView implements View.OnClickListener, ClickListener, GroupOptSelectListener
{
    /**
     * The 0..1 setting is scaled to 0..255 and clamped; for example, 0.6 gives 153, 1.5 clamps to
     * 255 and -0.1 to 0.
     */
    public static final int cellsLayerAlpha = Math.min(255, Math.max(0, Math.round(255.0f * AppEnvironment.registry.getFloat("maps.explorer.cells_layer_alpha", 0.6f))));
    // Item images are only shown when the text layer above them is not fully opaque
    public static final boolean translucent = cellsLayerAlpha <= 250;
    protected final TextView titleView;
    protected final TextView descriptionView;
    protected final IconButton menuButton;
    protected final LinearLayout menuContainer;
    protected final LinearLayout textContainer;
    protected final ImageView iconView;

    public ExplorerCell2(Context context)
    {
        super(context);
        titleView = (TextView)Services.getRegistry().withPadding(Services.getRegistry().createTextView(context, StyleRes.atk_explorer_cell_simple_title), 2, 6, 2, 2);
        // The white shadow keeps the text readable over the image.
        titleView.setShadowLayer(DisplayScale.scale(2.0F), 0.0F, 0.0F, Color.WHITE);
        titleView.setGravity(Gravity.RIGHT);
        descriptionView = (TextView)Services.getRegistry().withPadding(Services.getRegistry().createTextView(context, StyleRes.atk_explorer_cell_card_description), 2, 0, 2, 6);
        descriptionView.setShadowLayer(DisplayScale.scale(2.0F), 0.0F, 0.0F, Color.WHITE);
        descriptionView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        descriptionView.setSingleLine();
        Services.getRegistry().setCompoundDrawables(descriptionView, ResourceHelper.getDrawable(DrawableRes.app_icon_sd_10), null, null, null, 2);
        // The cell handles the menu button's clicks itself through onClick_UIT.
        menuButton = (IconButton)Services.getRegistry().withUniformPadding(Services.getRegistry().createIconButton(context, DrawableRes.app_action_menu_24, this), 8);
        menuContainer = (LinearLayout)Services.getRegistry().withUniformPadding((View)Services.getRegistry().createLinearLayout(context, 0), 0);
        menuContainer.setGravity(Gravity.CENTER_VERTICAL);
        // Clicks on the container go to onClick(View), which does nothing, so taps around the
        // button have no effect.
        menuContainer.setOnClickListener(this);
        // Scaled 40-unit wide button; MATCH_PARENT makes it as tall as the strip.
        menuContainer.addView(menuButton, new LinearLayout.LayoutParams(DisplayScale.scaleRound(40.0F), LinearLayout.LayoutParams.MATCH_PARENT));
        textContainer = (LinearLayout)Services.getRegistry().withUniformPadding((View)Services.getRegistry().createLinearLayout(context, 1), 0);
        textContainer.setGravity(Gravity.RIGHT);
        textContainer.addView(titleView, LayoutRules.fillWidth);
        textContainer.addView(descriptionView, LayoutRules.fillWidth);
        LinearLayout linearlayout = (LinearLayout)Services.getRegistry().withUniformPadding((View)Services.getRegistry().createLinearLayout(context, 0), 0);
        // White at the configured alpha; the image behind shows through only when the alpha is
        // below 255.
        linearlayout.setBackgroundColor(ColorUtils.argb(cellsLayerAlpha, 255, 255, 255));
        // The text takes the remaining width, and the menu strip only as much as its content
        // needs.
        linearlayout.addView(textContainer, LayoutRules.weightedFill);
        linearlayout.addView(menuContainer, LayoutRules.wrapWidth);
        iconView = new MirrorImageView(context, linearlayout);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iconView.setAdjustViewBounds(false);
        FrameLayout framelayout = Services.getRegistry().createFrameLayout(context);
        framelayout.addView(iconView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        framelayout.addView(linearlayout, LayoutRules.fillBoth);
        addView(Services.getRegistry().newWrappedView(framelayout), LayoutRules.fillBoth);
        Services.getRegistry().withPadding(this, 16, 8, 16, 8);
    }

    @Override
    protected void reset()
    {
        super.reset();
        // Cleared so a reused cell shows nothing of its previous item; resetting the typeface
        // undoes the bold of selected items.
        titleView.setText(null);
        titleView.setTypeface(Typeface.DEFAULT);
        descriptionView.setText(null);
        iconView.setImageDrawable(null);
    }

    @Override
    public void bindGroupOpt(ViewSource collection, final int index)
    {
        // ViewSource types other than ExplorerCellItem get only the base binding.
        super.bindGroupOpt(collection, index);
        if(collection instanceof ExplorerCellItem)
        {
            bindItem((ExplorerCellItem)collection, index);
        }
    }

    protected void bindItem(final ExplorerCellItem item, final int index)
    {
        titleView.setText(item.getItemTitle(index));
        descriptionView.setText(item.getItemDescription(index));
        if(item.isSelected(index))
        {
            // Selected items are marked with a bold title.
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // When the strip is opaque, neither the icon nor onBindItem is used, so no image is ever
        // set for the cell.
        if(translucent)
        {
            Drawable drawable = item.getItemIcon(index);
            // A null icon keeps the image cleared by reset; onBindItem receives this cell as
            // listener and can deliver the image later through onGroupOptSelected.
            if(drawable != null)
            {
                iconView.setImageDrawable(drawable);
            }
            item.onBindItem(this, index);
        }
    }

    @Override
    public void onClick(View view)
    {
    }

    @Override
    public void onClick_UIT(Object obj, int i)
    {
        try
        {
            // Acts only on the menu button, and only while the cell is bound to an enabled item.
            if(obj == menuButton && groupOpt != null && groupOpt.isItemEnabled(indexInGroupOpt))
            {
                groupOpt.isItemLongClickable(indexInGroupOpt);
            }
        }
        catch(Throwable throwable)
        {
            // Any exception from the item's callbacks is logged instead of propagating.
            AppLog.logSilentException(this, throwable, "onClick");
        }
    }

    @Override
    public void onGroupOptSelected(ViewSource groupopt, int i)
    {
        // Only apply the icon if this cell still shows the same item
        if(groupOpt == groupopt && indexInGroupOpt == i)
        {
            // The cast relies on the callback coming from an ExplorerCellItem, the only type that
            // bindItem registers this cell with.
            Drawable drawable = ((ExplorerCellItem)groupopt).getItemIcon(i);
            if(drawable != null)
            {
                iconView.setImageDrawable(drawable);
            }
        }
    }

}
