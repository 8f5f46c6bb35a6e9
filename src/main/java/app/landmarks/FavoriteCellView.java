/*
 * Builds one tile of the favorites grid: a frame holding the favorite's preview, its name on a
 * translucent strip along the bottom, and a layers badge when the item has layers. A tap shows the
 * favorite through FavoritesManager.showSet with -1. A long press opens an action menu whose
 * listeners call back into the same manager through this cell's owner and context fields.
 * Exceptions in either handler are logged instead of propagated.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class FavoriteCellView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Read once when the class loads; null keeps the text view's default typeface.
     */
    private static final String textStyle = AppEnvironment.registry.getString("maps.features.favorites.cells_text_style",
            null);
    final Context context;
    final FavoritesManager owner;
    private final FavoriteItem item;

    public FavoriteCellView(Context context, FavoritesManager owner, FavoriteItem item, int size) {
        super(context);
        this.context = context;
        this.owner = owner;
        this.item = item;
        // Inner frame that holds the preview, name strip and badge; it is wrapped and added to
        // this view at the end of the constructor.
        FrameLayout layout = (FrameLayout) Services.getRegistry()
                .withPadding(Services.getRegistry().newFrameLayout(context), 0, 0, 0, 0);
        // A null preview leaves the cell without an image, showing only the name strip and badge.
        Drawable drawable = item.getPreview();
        if (drawable != null) {
            // 48x48 previews are icons, larger ones are map snapshots
            if (drawable.getIntrinsicWidth() == 48 && drawable.getIntrinsicHeight() == 48) {
                // Icon previews get 8 padding on every side and CENTER_INSIDE, so the whole icon
                // shows without stretching.
                ImageView view = (ImageView) Services.getRegistry()
                        .withPadding(Services.getRegistry().newImageDrawable(context, item.getPreview()), 8, 8, 8, 8);
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view.setAdjustViewBounds(true);
                // The icon is centred. Width fills the cell and height is the scaled cell size.
                layout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayScale.scaleRound(size), Gravity.CENTER));
            } else {
                // Other previews fill the cell with no padding; CENTER_CROP keeps their aspect
                // ratio and trims the overflow. Both kinds take the scaled cell size as their
                // height.
                ImageView view = (ImageView) Services.getRegistry()
                        .withPadding(Services.getRegistry().newImageDrawable(context, drawable), 0, 0, 0, 0);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setAdjustViewBounds(false);
                layout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayScale.scaleRound(size)));
            }
        }
        // Unnamed items get no label at all. The trailing space is added only to the shown text;
        // the stored name is unchanged.
        if (item.getName() != null) {
            TextView view = (TextView) Services.getRegistry()
                    .withPadding(Services.getRegistry()
                    .createTextView(context, TextStyles.mb_mods_maps_submenu_favorites_name,
                    item.getName() + " "), 1, 1, 1, 1);
            if (textStyle != null) {
                view.setTypeface(Services.getRegistry().typefaceFromName(textStyle));
            }
            view.setGravity(Gravity.CENTER_HORIZONTAL);
            view.setSingleLine();
            // Alpha 160 of 255 leaves the white strip partly see-through, so the preview shows
            // behind the name.
            view.setBackgroundColor(ColorUtils.argb(160, 255, 255, 255));
            // The name strip is pinned to the bottom, centred horizontally.
            layout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
        if (item.hasLayers()) {
            // The badge goes in the top-left corner.
            layout.addView(Services.getRegistry().newImageDrawable(context,
                    ActionDrawables.getIcon(DrawableIds.app_action_maps_layers_24)),
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        }
        // The cell handles its own taps; both handlers use the item captured at construction.
        setOnClickListener(this);
        setOnLongClickListener(this);
        Services.getRegistry().setPadding(this, 3, 1, 3, 2);
        addView(Services.getRegistry().wrapFrame(layout));
    }

    @Override
    public void onClick(View view) {
        try {
            // A plain tap passes -1; the menu's display and add-as-layer entries pass 0 and 1.
            owner.showSet(item, -1);
        } catch (Throwable e) {
            AppLog.logSilentException(this, e, "onClick");
        }
    }

    /**
     * Builds a fresh menu on every long press, with display, add-as-layer, rename and delete
     * entries, each bound to its own listener. The title is the item name, or the generic favorite
     * label when it has none. Returns true once shown so the press is consumed, and false if
     * building or showing throws.
     */
    @Override
    public boolean onLongClick(View view) {
        boolean handled;
        try {
            FavoriteItem item = this.item;
            FavoriteDisplayListener displayListener = new FavoriteDisplayListener(this, item);
            FavoriteAddLayerListener addLayerListener = new FavoriteAddLayerListener(this, item);
            FavoriteRenameListener renameListener = new FavoriteRenameListener(this, item);
            FavoriteDeleteListener deleteListener = new FavoriteDeleteListener(this, item);
            ActionDialog dialog = new ActionDialog(context);
            dialog.setCancelButton();
            dialog.setClearSelection();
            dialog.setDefaultFlags(StyleRes.atk_framework_group_default);
            dialog.addItem(StringIds.core_button_display, DrawableIds.app_action_maps_layers_24, displayListener);
            dialog.addItem(StringIds.maps_context_menu_layer, DrawableIds.app_action_maps_add_as_layer_24,
                    addLayerListener);
            dialog.addItem(StringIds.core_button_rename, DrawableIds.app_action_rename_24, renameListener)
                    .setColor(StyleRes.atk_framework_group_edit);
            dialog.addItem(StringIds.core_button_delete, DrawableIds.app_action_delete_24, deleteListener)
                    .setColor(StyleRes.atk_framework_group_delete);
            // No selection listener is given, because each entry carries its own listener.
            dialog.show((ItemSelectListener) null,
                    (CharSequence) item.getName(ResourceStrings.getString(StringIds.core_explorer_favorite_item)));
            handled = true;
        } catch (Throwable e) {
            AppLog.logSilentException(this, e, "onLongClick");
            handled = false;
        }
        return handled;
    }
}
