/*
 * List cell for one module in a ModuleSection. It shows a status dot, the title and info text, a
 * description, and a row with a details checkbox and an action switch. reset clears the cell for
 * reuse, and bindGroupOpt fills it only when the owner is a ModuleSection. The details button
 * opens the module descriptor's subtitle as a URL.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ModuleCellView extends BaseCellView implements ClickListener {

    // --- Data -----------------------------------------------------------

    protected ModuleSection section = null;

    // --- Children -------------------------------------------------------

    protected final BaseTextView detailsButton;
    protected final BaseTextView actionButton;
    protected final TextView titleView;
    protected final TextView infoView;
    protected final TextView descriptionView;
    protected final CircleDrawable indicator;
    protected final ImageView iconView;
    protected final LinearLayout iconRow;

    // --- Construction ---------------------------------------------------

    public ModuleCellView(Context context) {
        super(context);

        detailsButton = Services.getRegistry().newTextCheckboxRes(
                context,
                StringResources.core_button_details);
        // Both buttons send clicks to onClick_UIT, which acts only on detailsButton.
        detailsButton.setOnClickListener(new ApiViewClickListener(this));

        actionButton = Services.getRegistry().newTextSwitch(
                context,
                "");
        actionButton.setOnClickListener(new ApiViewClickListener(this));

        titleView = (TextView) Services.getRegistry().pad(
                Services.getRegistry().createTextView(
                        context,
                        LayoutIds.atk_explorer_cell_catalog_title),
                2);

        infoView = (TextView) Services.getRegistry().pad(
                Services.getRegistry().createTextView(
                        context,
                        LayoutIds.atk_explorer_cell_catalog_infos),
                2);

        descriptionView = (TextView) Services.getRegistry().padSides(
                Services.getRegistry().createTextView(
                        context,
                        LayoutIds.atk_explorer_cell_catalog_description),
                10, 2, 2, 0);

        // One drawable for each cell, recolored on every bind instead of being replaced.
        indicator = new CircleDrawable(Color.GRAY);
        iconView = (ImageView) Services.getRegistry().pad(
                Services.getRegistry().createImageView(
                        context,
                        indicator),
                8);

        final LinearLayout textLayout = (LinearLayout) Services.getRegistry().padSides(
                Services.getRegistry().createLinearLayout(
                        context,
                        LinearLayout.VERTICAL),
                0, 4, 0, 4);
        textLayout.addView(titleView, LayoutRules.FILL_VERTICAL);
        textLayout.addView(infoView, LayoutRules.MATCH_WIDTH);
        
        iconRow = (LinearLayout) Services.getRegistry().padSides(
                Services.getRegistry().createLinearLayout(
                        context,
                        LinearLayout.HORIZONTAL),
                2, 0, 0, 0);
        iconRow.setGravity(Gravity.CENTER_VERTICAL);
        iconRow.addView(iconView, new LinearLayout.LayoutParams(
                DisplayScale.scaleRound(42),
                DisplayScale.scaleRound(42)));
        // The weighted text column takes whatever width is left beside the fixed 42-scaled-px
        // icon.
        iconRow.addView(textLayout, LayoutRules.WEIGHTED);
        
        final LinearLayout actionsLayout = (LinearLayout) Services.getRegistry().pad(
                Services.getRegistry().createLinearLayout(
                        context,
                        LinearLayout.HORIZONTAL),
                0);
        actionsLayout.setGravity(Gravity.RIGHT);
        actionsLayout.addView(detailsButton, LayoutRules.WRAP_CONTENT);
        // An empty view that fills the free horizontal space, pushing the action switch to the
        // right edge away from the details button.
        actionsLayout.addView(new View(context), LayoutRules.FILL_HORIZONTAL);
        actionsLayout.addView(actionButton, LayoutRules.WRAP_CONTENT);
        
        final LinearLayout rowLayout = (LinearLayout) Services.getRegistry().pad(
                Services.getRegistry().createLinearLayout(
                        context,
                        LinearLayout.VERTICAL),
                0);
        rowLayout.addView(iconRow, LayoutRules.FILL_VERTICAL);
        rowLayout.addView(descriptionView, LayoutRules.MATCH_WIDTH);
        rowLayout.addView(actionsLayout, LayoutRules.MATCH_WIDTH);
        
        addView(Services.getRegistry().newWrappedView(
                rowLayout), LayoutRules.MATCH_WIDTH);
        Services.getRegistry().padSides(this, 16, 8, 16, 8);
    }

    @Override
    protected void reset() {
        // Hides both buttons on every reuse. bindSection shows only the details button again, and
        // only when a subtitle exists. Clearing section makes clicks on an unbound cell do
        // nothing.
        super.reset();
        this.section = null;
        titleView.setText("");
        descriptionView.setText("");
        detailsButton.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
    }

    @Override
    public void bindGroupOpt(ViewSource owner, int position) {
        super.bindGroupOpt(owner, position);
        // Other owners get only the base class binding, and section stays as reset left it.
        if (owner instanceof ModuleSection) {
            bindSection((ModuleSection) owner, position);
        } 
    }

    protected void bindSection(ModuleSection section, int position) {
        this.section = section;
        final ModuleEntry module = section.getModule(position);
        // titleView shows getItemDescription, which in ModuleSection is the module's name.
        // descriptionView shows getItemTitle, the descriptor's title.
        titleView.setText(section.getItemDescription(position));
        descriptionView.setText(section.getItemTitle(position));
        infoView.setText(module.getDescriptor().getSummary());
        // Depends on reset having hidden the button, so a reused cell whose module has no subtitle
        // keeps it hidden.
        if (module.getDescriptor().getSubtitle() != null) {
            this.detailsButton.setVisibility(View.VISIBLE);
        }
        // An error is appended after a blank line, as in "Title\n\nerror message".
        if (module.getError() != null) {
            descriptionView.setText(
                    section.getItemTitle(position)
                            + "\n\n"
                            + module.getError());
        }
        // The info line is collapsed when there is no summary.
        infoView.setVisibility(
                module.getDescriptor().getSummary() != null ? View.VISIBLE : View.GONE);
        // The dot is green for a loaded module and light gray for any other.
        if (module.isLoaded()) {
            indicator.setCircleColor(0xFF32CD32);
            indicator.dismiss();
        } else {
            indicator.setCircleColor(Color.LTGRAY);
            indicator.dismiss();
        }
    }

    // --- API - ItemView (View.OnClickListener) --------------------------

    @Override
    public void onClick_UIT(Object view, int groupIndex) {
        try {
            // Handles only the details button, and only when the cell is bound to a section.
            if (view == detailsButton
                    && section != null) {
                // The subtitle is used as a URL and opened only when it is not null.
                if (section.getModule(indexInGroupOpt).getDescriptor().getSubtitle() != null) {
                    IntentHelper.openUrl(
                            getContext(),
                            section.getModule(indexInGroupOpt).getDescriptor().getSubtitle());
                }
            }
        } catch (Throwable t) {
            // Failures are logged instead of being thrown out of the click handler.
            AppLog.logSilentException(
                    this,
                    t,
                    "onClick");
        }
    }

}
