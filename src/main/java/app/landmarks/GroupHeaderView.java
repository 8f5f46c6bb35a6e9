/*
 * Header row of an expandable menu group: an arrow and the group title, plus, in flat mode, a
 * selected-count line and a checkbox that selects the whole group. Clicking the row toggles the
 * owner's expansion. The checkbox calls CheckableGroup.setAllSelected, which ends by calling
 * updateCount to refresh the count text and resync the checkbox. Exceptions from both handlers are
 * logged and swallowed, so they do not propagate out of the click callbacks.
 */
package app.landmarks;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GroupHeaderView extends LinearLayout implements View.OnClickListener, View.OnKeyListener,
        CheckedChangeListener
{
    private final  ExpandableGroupItem owner;
    private final ImageView arrowView;
    private final TextView titleView;
    private final TextView countView;
    private final AbstractCheckBox checkBox;

    public GroupHeaderView(Context context, OptionsMenu dlg, ExpandableGroupItem owner)
    {
        super(context);
        this.owner=owner;

        final ViewBuilder reg = Services.getRegistry();

        arrowView=reg.createImageView(context,ResourceHelper.getDrawable(DrawableIds.app_action_expand_more_24));
        titleView=reg.createTextView(context,LayoutIds.atk_explorer_group_title,this.owner.getData().getLabel());

        setBaselineAligned(false);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setOnClickListener(this);
        reg.withPadding(this,10,10,5,10);
        addView(arrowView,reg.createLayoutParams(28));
        // The arrow starts from the data's stored active flag, which matches the owner's initial
        // expanded state.
        setArrowExpanded(this.owner.getData().isActive());

        if (dlg.isFlatMode()) {
            // The flat-mode branch casts the owner to CheckableGroup, so a flat-mode menu may only
            // build headers for CheckableGroup owners.
            CheckableGroup group=(CheckableGroup)this.owner;

            countView = reg.createTextView(context,LayoutIds.atk_context_menu_simple_description);
            LinearLayout groupPanel=(LinearLayout)reg.withPadding(reg.createLinearLayout(context,LinearLayout.VERTICAL),
                    10,0,0,0);
            groupPanel .addView(titleView,LayoutRules.i);
            groupPanel.addView(countView,-1);
            addView(groupPanel,LayoutRules.j);

            checkBox=reg.createCheckBox(context);
            // During construction the group's allSelected is still false; the group's later
            // updateState call corrects the checkbox through updateCount.
            checkBox.setChecked(group.isAllSelected());
            checkBox.setOnCheckedChangeListener(this);
            addView(checkBox,LayoutRules.g);

        } else {
            countView = null;
            checkBox=null;
            reg.withPadding(titleView,10,0,0,0);
            addView(titleView,LayoutRules.j);
        }
    }

    public void setArrowExpanded(boolean expanded)
    {
        if (expanded)
            arrowView.setImageDrawable(ResourceHelper.getDrawable(DrawableIds.app_action_expand_less_24));
        else
            arrowView.setImageDrawable(ResourceHelper.getDrawable(DrawableIds.app_action_expand_more_24));
    }

    public void updateCount(int numSelected, int numTotal)
    {
        // Non-flat headers have no count line or checkbox, so the call does nothing there.
        if (countView!=null) {
            CheckableGroup group=(CheckableGroup)owner;
            // For 2 of 3 selected, the text passed on is 2 / 3.
            String desc=(new StringBuilder()).append(numSelected).append(" / ").append(numTotal).toString();
            countView.setText(ResourceStrings.getSelectedOf(desc));

            if (checkBox.isChecked()!=group.isAllSelected()) {
                // The listener is detached while syncing, so setChecked does not fire
                // onCheckedChanged and re-apply setAllSelected to every child.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(group.isAllSelected());
                checkBox.setOnCheckedChangeListener(this);
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        try {
            owner.setExpanded(!owner.isExpanded());
        } catch (Throwable ex) {
            AppLog.logSilentException(this, ex, "onClick");
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // key events are not consumed here
        return false;
    }

    @Override
    public void onCheckedChanged(AbstractCheckBox buttonView, boolean isChecked)
    {
        try {
            CheckableGroup group=(CheckableGroup)owner;
            group.setAllSelected(isChecked);
        } catch (Throwable ex) {
            AppLog.logSilentException(this, ex, "onCheckedChanged");
        }
    }
}
