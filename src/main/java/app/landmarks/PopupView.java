/*
 * Shows a menu item's children as a scrolling popup overlay drawn inside one rounded outline that
 * also wraps the item's own bounds. The constructor builds the row tree once: buildLayout walks
 * the items recursively and collects refreshable rows and expanded submenus, which buildRoot hides
 * behind an expand row until collapse reveals them. onLayout sizes the scroll view, anchors it to
 * the bottom and clears the outline, and dispatchDraw rebuilds the outline on the next draw.
 * Touches outside the bounds go back to the menu panel.
 */
package app.landmarks;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

public class PopupView extends ViewGroup implements OverView
{
    private static final float maxWidth = DisplayScale.scale(350.0f);
    
    private static final float shadowRadius = Services.getSettings().shadowRadius;
    
    /**
     * Each corner is a quarter arc of radius shadowRadius, so its bounding square is twice that on
     * a side.
     */
    private static final float cornerDiameter = shadowRadius * 2f;
    
    private static final float horizontalPadding = Services.getSettings().paddingStart;
    
    private static final float verticalPadding = Services.getSettings().paddingTop;

    private final MapScreenController parentMenu;
    
    private final MenuPanel popupManager;
    
    private final MenuItem2 menuItem;
    
    private final ViewGroup contentLayout;
    
    private final ScrollView scrollView;

    /**
     * SubMenuContainers of expanded submenus; buildLayout fills this list and collapse makes them
     * visible.
     */
    private final ArrayList submenuItems = new ArrayList();
    
    /**
     * Rows whose dismiss re-reads their item; refreshRows walks this list. Submenu containers and
     * ViewMenuItem views are never added.
     */
    private final ArrayList rows = new ArrayList();
    
    /**
     * The paint object comes from the shared settings, which is why dispatchDraw clears the shadow
     * it applies.
     */
    private final Paint backgroundPaint = Services.getSettings().paint;
            
    private final Rect contentRect = new Rect();
    
    /**
     * The content rectangle extended by verticalPadding above and below; the outline is drawn on
     * it, and touches outside it are not consumed.
     */
    private final RectF boundsRect = new RectF();
    
    /**
     * Built in dispatchDraw whenever it is empty; onLayout rewinds it so that each new layout
     * forces a rebuild.
     */
    private final Path outlinePath = new Path();
    
    /**
     * Non-null while expanded submenus are still hidden; isTopLevel and collapse test it.
     */
    private ExpandRowView expandRow = null;
    
    /**
     * Set by buildLayout when any enabled, checked CheckMenuItem has shouldBeOff, then read by
     * buildRoot to style the expand row.
     */
    private boolean expandShouldBeOff = false;
    
    /**
     * Once content is destroyed, hide no longer calls removeOverlay.
     */
    private boolean destroyed = false;
    
    public PopupView(final MapScreenController controller, final MenuPanel menu, 
            final MenuItem2 item)
    {
        super(controller.getContext());
        
        parentMenu = controller;
        popupManager = menu;
        menuItem = item;
        
        // This runs after the field initializers, so submenuItems and rows already exist for
        // buildLayout to fill.
        contentLayout = buildRoot(popupManager, menuItem, menuItem.getChildren(), submenuItems);
        
        scrollView = Services.getRegistry().newScrollView(getContext());
        scrollView.setFillViewport(false);
        scrollView.addView(contentLayout);
        Compat.setVerticalScrollbarAlwaysVisible(scrollView);
        
        HardwareAccelHelper.softenViewLayerCompat(this);
        
        addView(scrollView);
    }

    private void destroyContent()
    {
        AppLog.debugCall(this, "destroy");
        
        destroyed = true;
        
        ViewUtils.destroyChildren(this, true);
    }
    
    public MenuItem2 getItem() { return menuItem; }

    public void show()
    {
        parentMenu.addOverlay(this);
    }
    
    public void hide()
    {
        if (!destroyed)
        {
            parentMenu.removeOverlay(this);
        }
    }
    
    /**
     * Each row compares its cached state with its item and updates only what changed; invalidate
     * then redraws the outline and the item.
     */
    public void refreshRows()
    {
        for (final Dismissable r : (ArrayList<Dismissable>)rows)
        {
            r.dismiss();
        }
        invalidate();
    }
    
    /**
     * True when no expand row is shown, either because no submenu was marked expanded or because
     * collapse has already run.
     */
    public boolean isTopLevel()
    {
        return (expandRow == null);
    }

    public void collapseIfExpanded()
    {
        if (expandRow != null)
        {
            collapse(submenuItems);
        }
    }
    
    /**
     * expandShouldBeOff is only known once buildLayout has visited every CheckMenuItem, so the
     * expand row is created after the layout and styled from that flag.
     */
    private ViewGroup buildRoot(final MenuPanel manager, final MenuItem2 callbacks, 
            final PriorityList items, final ArrayList expandedList)
    {
        final ViewGroup rootLayout = buildLayout(manager, callbacks, items, expandedList);
        
        if (expandedList.size() > 0)
        {
            final SubMenuClickListener listener = new SubMenuClickListener(this, expandedList);
            
            final IconMenuItem expandItem = new IconMenuItem(StringResourceIds.core_submenu_title_options, 
                    DrawableRes.app_action_expand_24);
            // The expand row uses a fresh IconMenuItem only for its title and icon; its clicks go
            // to the listener, which collapses with this same list.
            expandRow = new ExpandRowView(popupManager, callbacks, expandItem, listener);
            
            if (expandShouldBeOff)
            {
                expandRow.applyShouldBeOff();
            }
            
            rootLayout.addView(expandRow, LayoutRules.FILL_WIDTH);
        }
        // Syncs every row once so it shows current item state before the popup first appears.
        refreshRows();

        return rootLayout;        
    }
    
    /**
     * Builds a vertical layout in list order and skips invisible items. Submenus recurse and share
     * expandedList, so an expanded submenu at any depth is collected. The type checks run in
     * order, so CheckMenuItem and ToggleMenuItem2 must come before their IconMenuItem base; items
     * of none of these types add nothing.
     */
    private ViewGroup buildLayout(final MenuPanel manager, final MenuItem2 callbacks, 
            final PriorityList items, final ArrayList expandedList)
    {        
        final LinearLayout root = Services.getRegistry().newLinearLayout(manager.getContext(), LinearLayout.VERTICAL);
        
        for (final MenuItem3 item : (Iterable<MenuItem3>)items)
        {
            if (!item.isVisible()) { continue; }
            
            if (item instanceof SubMenuItem)
            {            
                final SubMenuItem sub = (SubMenuItem)item;
                
                // A submenu with no visible direct children adds nothing, not even its header.
                if (sub.hasVisibleItems())
                {
                    final ViewGroup subLayout = buildLayout(manager, callbacks, 
                            sub.getItems(), expandedList);
                    
                    // topLevel is true only for the first child added to this layout.
                    final SubMenuContainer container = new SubMenuContainer(manager, sub, subLayout, 
                            (root.getChildCount() == 0));
                    
                    root.addView(container, LayoutRules.FILL_WIDTH);
                    
                    // The container is still added to the tree, but SubMenuContainer starts it
                    // gone, so collapse can show it later.
                    if (sub.isExpanded())
                    {
                        expandedList.add(container);
                    }
                }
            }
            else if (item instanceof CheckMenuItem)
            {
                final CheckMenuItem cMenuItem = (CheckMenuItem)item;
                
                final CheckboxRowView row = new CheckboxRowView(manager, callbacks, cMenuItem);
                rows.add(row);
                
                if (cMenuItem.isEnabled() && cMenuItem.isChecked() && cMenuItem.isShouldBeOff())
                {                    
                    expandShouldBeOff = true;
                }
                final View rowWithHelpButton = addHelpButton(row, item.getHelpKey(), item.getAnchorView());
                root.addView(rowWithHelpButton, LayoutRules.FILL_WIDTH);
            }
            else if (item instanceof ToggleMenuItem2)
            {
                final ToggleMenuItem3 row = new ToggleMenuItem3(manager, callbacks, (ToggleMenuItem2)item);
                rows.add(row);
                
                root.addView(row, LayoutRules.FILL_WIDTH);
            }
            else if (item instanceof IconMenuItem)
            {
                final MenuRowView row = new MenuRowView(manager, callbacks, (IconMenuItem)item);
                rows.add(row);
                
                final View rowWithHelpButton = addHelpButton(row, item.getHelpKey(), item.getAnchorView());
                root.addView(rowWithHelpButton, LayoutRules.FILL_WIDTH);
            }
            else if (item instanceof ViewMenuItem)
            {
                final View rowWithHelpButton = addHelpButton(((ViewMenuItem) item).getView(), item.getHelpKey(), item.getAnchorView());
                root.addView(rowWithHelpButton, LayoutRules.FILL_WIDTH);
            }
        }
        
        return root;
    }
    
    /**
     * Removes the expand row and shows the given containers; when expandRow is already null the
     * call does nothing. Clearing expandRow makes isTopLevel true. beforeSubmenuExpanded fires
     * after the containers are visible, and the controller is activated last.
     */
    void collapse(final ArrayList items)
    {
        if (expandRow != null)
        {
            contentLayout.removeView(expandRow);
            expandRow = null;
            
            for (final SubMenuContainer container : (ArrayList<SubMenuContainer>)items)
            {
                container.show();
            }
            
            EventSet.fireEvent(menuItem.getListener().beforeSubmenuExpanded, menuItem);

            parentMenu.activate();
        }
    }
    
    /**
     * Returns the row itself when neither a help button nor an anchor view is needed; otherwise
     * returns a horizontal wrapper holding the row, then the anchor view, then the help button.
     * originalParent is recorded so that, on failure, a row already attached to the half-built
     * wrapper can be detached, since an Android view can have only one parent and the returned row
     * is added to root next.
     */
    private View addHelpButton(final View row, final String helpKey, final View anchorView)
    {
        final ViewParent originalParent = row.getParent();
        try
        {
            // An anchor view alone is enough for a wrapper; a help button also needs both the
            // global switch and a non-null key.
            if ((MenuPanel.showHelpButtons && helpKey != null) || (anchorView != null))
            {
                final LinearLayout linearLayout = Services.getRegistry().newLinearLayout(
                        row.getContext(), LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                
                Services.getRegistry().addChildWithParams(linearLayout, row, LayoutRules.WRAP_START);
                
                if (anchorView != null) {
                    Services.getRegistry().addChildWithParams(linearLayout, anchorView, LayoutRules.WRAP_END);
                }

                if ((MenuPanel.showHelpButtons && helpKey != null)){
                    final HelpClickAction helpClickAction = new HelpClickAction(this, this, row, helpKey);

                    final IconButton button = Services.getRegistry().newActionButtonSized(
                            row.getContext(), DrawableRes.app_action_help_online_24,
                            ActionDrawables.scale(ActionDrawables.getDrawable(DrawableRes.app_action_help_online_24), 1.1f),
                            StringResourceIds.core_button_online_help, 6, helpClickAction);

                    Services.getRegistry().addChildWithParams(linearLayout, button, Services.getRegistry().sizeParams(36, 36));
                }
                return linearLayout;
            }
        }
        catch (final Throwable e)
        {
            AppLog.logException(this, e, "addHelpButtonIfNeeded");
            final ViewParent parent = row.getParent();
            if (parent != originalParent && parent instanceof ViewGroup)
            {
                ((ViewGroup) parent).removeView(row);
            }
        }

        return row;
    }

    @Override
    public View getContentView() 
    {
        return this;
    }

    @Override
    public void setActive(final boolean a)
    {
        // Only deactivation has an effect; setActive(true) does nothing here.
        if (!a)
        {
            hide();
        }
    }

    @Override
    public void destroy()
    {
        destroyContent();
        
        popupManager.activate(menuItem);
    }
    
    /**
     * Traces the outline clockwise from the top edge. arcTo angles are in degrees with 0 at the
     * right and positive sweeps clockwise, so a start of 270 with sweep 90 is the top-right
     * corner, and the negative sweeps trace the concave corners where the popup meets the item.
     * The item's rectangle is inset by horizontalPadding at its top and bottom.
     */
    private void buildOutline()
    {
        final RectF rectF = new RectF();
        final RectF itemBounds = menuItem.getBounds();
        
        outlinePath.rewind();

        // top edge
        outlinePath.moveTo(boundsRect.left + shadowRadius, boundsRect.top);
        outlinePath.lineTo(boundsRect.right - shadowRadius, boundsRect.top);
        
        // top right corner
        rectF.set(boundsRect.right - cornerDiameter, boundsRect.top, boundsRect.right, 
                boundsRect.top + cornerDiameter);
        outlinePath.arcTo(rectF, 270, 90);
        
        // right edge
        outlinePath.lineTo(boundsRect.right, boundsRect.bottom - shadowRadius);
        
        // bottom right corner
        rectF.set(boundsRect.right - cornerDiameter, boundsRect.bottom - cornerDiameter, 
                boundsRect.right, boundsRect.bottom);
        outlinePath.arcTo(rectF, 0, 90);
        
        // When the item's right side plus one radius fits left of the popup's right corner, the
        // bottom edge steps down around the item and joins both into one shape. Example:
        // boundsRect.right 600, shadowRadius 8 and itemBounds.right 200 give 208 <= 592, so this
        // branch runs.
        if (itemBounds.right + shadowRadius <= boundsRect.right - shadowRadius)
        {
            // bottom edge
            outlinePath.lineTo(itemBounds.right + shadowRadius, boundsRect.bottom);
            
            // inner corner towards the item
            rectF.set(itemBounds.right, boundsRect.bottom, itemBounds.right + cornerDiameter, 
                    boundsRect.bottom + cornerDiameter);
            outlinePath.arcTo(rectF, 270, -90);
            
            // right edge
            outlinePath.lineTo(itemBounds.right, itemBounds.bottom - horizontalPadding - shadowRadius);
            
            // bottom right corner
            rectF.set(itemBounds.right - cornerDiameter, itemBounds.bottom - horizontalPadding - cornerDiameter, 
                    itemBounds.right, itemBounds.bottom - horizontalPadding);
            outlinePath.arcTo(rectF, 0, 90);
            
            // bottom edge
            outlinePath.lineTo(itemBounds.left + shadowRadius, itemBounds.bottom - horizontalPadding);
            
            // bottom left corner
            rectF.set(itemBounds.left, itemBounds.bottom - horizontalPadding - cornerDiameter, 
                    itemBounds.left + cornerDiameter, itemBounds.bottom - horizontalPadding);
            outlinePath.arcTo(rectF, 90, 90);
            
            // For a selected item the bevel and the popup's bottom-left corner are skipped, and
            // the final left edge starts from the item's bottom-left corner.
            if (!menuItem.isSelected())
            {
                // left edge - lower part is bevel transition
                outlinePath.lineTo(itemBounds.left, boundsRect.bottom + shadowRadius);
               
                // bottom bevel, left corner
                rectF.set(itemBounds.left - cornerDiameter, boundsRect.bottom, 
                        itemBounds.left, boundsRect.bottom + cornerDiameter);
                outlinePath.arcTo(rectF, 0, -90);

                // bottom edge
                outlinePath.lineTo(boundsRect.left + shadowRadius, boundsRect.bottom);
                
                // bottom left corner
                rectF.set(boundsRect.left, boundsRect.bottom - cornerDiameter, 
                        boundsRect.left + cornerDiameter, boundsRect.bottom);
                outlinePath.arcTo(rectF, 90, 90);
            }            
        }
        else
        {
            // top edge of the item
            outlinePath.moveTo(itemBounds.right - shadowRadius, itemBounds.top + horizontalPadding);
            
            // top right corner
            rectF.set(itemBounds.right - cornerDiameter, itemBounds.top + horizontalPadding, 
                    itemBounds.right, itemBounds.top + horizontalPadding + cornerDiameter);
            // Here the item cannot be joined, so moveTo starts it as a separate contour: a full
            // rounded rectangle traced clockwise from its top-right corner.
            outlinePath.arcTo(rectF, 270, 90);

            // right edge
            outlinePath.lineTo(itemBounds.right, itemBounds.bottom - horizontalPadding - shadowRadius);
            
            // bottom right corner
            rectF.set(itemBounds.right - cornerDiameter, itemBounds.bottom - horizontalPadding - cornerDiameter, 
                    itemBounds.right, itemBounds.bottom - horizontalPadding);
            outlinePath.arcTo(rectF, 0, 90);

            // bottom edge
            outlinePath.lineTo(itemBounds.left + shadowRadius, itemBounds.bottom - horizontalPadding);
            
            // bottom left corner
            rectF.set(itemBounds.left, itemBounds.bottom - horizontalPadding - cornerDiameter, 
                    itemBounds.left + cornerDiameter, itemBounds.bottom - horizontalPadding);
            outlinePath.arcTo(rectF, 90, 90);
            
            // left edge
            outlinePath.lineTo(itemBounds.left, itemBounds.top + horizontalPadding + shadowRadius);
            
            // top left corner
            rectF.set(itemBounds.left, itemBounds.top + horizontalPadding, itemBounds.left + cornerDiameter, 
                    itemBounds.top + horizontalPadding + cornerDiameter);
            outlinePath.arcTo(rectF, 180, 90);
            
            outlinePath.lineTo(itemBounds.right - shadowRadius, itemBounds.top + horizontalPadding);
            
            // bottom edge
            outlinePath.moveTo(boundsRect.right - shadowRadius, boundsRect.bottom);
            // A new contour restarts where the bottom-right corner arc ended and runs left, so the
            // popup outline continues into the shared left edge below.
            outlinePath.lineTo(boundsRect.left + shadowRadius, boundsRect.bottom);
            
            // bottom left corner
            rectF.set(boundsRect.left, boundsRect.bottom - cornerDiameter, 
                    boundsRect.left + cornerDiameter, boundsRect.bottom);
            outlinePath.arcTo(rectF, 90, 90);            
        }
        
        // left edge
        outlinePath.lineTo(boundsRect.left, boundsRect.top + shadowRadius);
        
        // top left corner
        rectF.set(boundsRect.left, boundsRect.top, boundsRect.left + cornerDiameter, 
                boundsRect.top + cornerDiameter);
        outlinePath.arcTo(rectF, 180, 90);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        try
        {    
            // account for potential navigation overlays
            IntRect insets = parentMenu.getMapNavigation().getRenderer().getPadding();
            
            // Width is the view width minus padding on both sides, capped at maxWidth, then minus
            // the horizontal insets. Example: width 1080, horizontalPadding 16 and maxWidth 700
            // give min(1048, 700) = 700, and insets of 0 and 48 leave 652.
            int maxWidth2 = Math.round(Math.min((right - left) - (horizontalPadding * 2), maxWidth));
            
            // account for potential navigation overlays
            maxWidth2 -= (insets.left + insets.right);

            // Height reserves horizontalPadding, verticalPadding above and below, and one
            // itemStride. Example: 1920 - 16 - 2 * 12 - 100 = 1780 before the vertical insets are
            // removed.
            int maxHeight = Math.round((bottom - top) - horizontalPadding - (verticalPadding * 2) - 
                    MenuPanel.itemStride);
            
            // account for potential navigation overlays
            maxHeight -= (insets.top + insets.bottom);
                        
            // OR-ing the mode into the size builds each spec: the scroll view gets exactly this
            // width but at most this height.
            final int widthMeasureSpec = maxWidth2 | View.MeasureSpec.EXACTLY;
            final int heightMeasureSpec = maxHeight | View.MeasureSpec.AT_MOST;
            
            scrollView.measure(widthMeasureSpec, heightMeasureSpec);
            
            final int contentWidth = Math.min(scrollView.getMeasuredWidth(), maxWidth2);
            final int contentHeight = Math.min(scrollView.getMeasuredHeight(), maxHeight);
            
            contentRect.left = Math.round(insets.left + left + horizontalPadding);
            // The content is anchored to the bottom: its lower edge sits verticalPadding plus one
            // itemStride above the bottom inset, so taller content moves the top up.
            contentRect.top = Math.round(bottom - insets.bottom - contentHeight - 
                    verticalPadding - MenuPanel.itemStride);
            
            contentRect.right = contentRect.left + contentWidth;
            contentRect.bottom = contentRect.top + contentHeight;
            
            boundsRect.left = contentRect.left;
            boundsRect.top = contentRect.top - verticalPadding;
            boundsRect.right = contentRect.right;
            boundsRect.bottom = contentRect.bottom + verticalPadding;
            
            outlinePath.rewind();
            
            scrollView.layout(contentRect.left, contentRect.top, contentRect.right, 
                    contentRect.bottom);
        }
        catch (final Throwable e)
        {
            AppLog.logSilentException(this, e, "onLayout");
        }
    }
    
    @Override
    public void dispatchDraw(final Canvas canvas)
    {
        try
        {
            if (outlinePath.isEmpty())
            {
                buildOutline();
            }

            if (HardwareAccelHelper.canUseHardwareCanvasLegacy(canvas))
            {
                // don't soften with blur filter if we have hardware acceleration
                canvas.drawPath(outlinePath, backgroundPaint);
            }
            else
            {
                // Software path: draw once without a shadow, again with the theme shadow, then
                // clear it, because backgroundPaint is shared through the settings.
                backgroundPaint.clearShadowLayer();
                canvas.drawPath(outlinePath, backgroundPaint);
                ViewBuilder.getTheme().applyShadow(backgroundPaint);
                canvas.drawPath(outlinePath, backgroundPaint);
                ViewBuilder.getTheme().clearShadow(backgroundPaint);
            }
            
            // The item is painted over the background, and the child rows are drawn after it by
            // super.dispatchDraw.
            menuItem.draw(canvas, true);
            
            super.dispatchDraw(canvas);
        }
        catch (final Throwable e)
        {
            AppLog.logSilentException(this, e, "dispatchDraw");
        }
    }
    
    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        boolean handled = super.onTouchEvent(event);
        
        // A touch that nothing handled and that lies outside boundsRect returns false so it is not
        // consumed; if it is also outside the menu panel, the panel re-activates this popup's item
        // first. Every other touch is consumed.
        if (!handled)
        {        
            if (!boundsRect.contains(Math.round(event.getX()), Math.round(event.getY())))
            {
                if (!popupManager.containsPoint(event.getX(), event.getY()))
                {
                    popupManager.activate(menuItem);
                }
                return false;
            }
        }
        
        return true;
    }
}
