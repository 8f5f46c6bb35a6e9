/*
 * Builds a dialog whose custom title is a centered image from a drawable resource id and whose
 * body grows by appending views in call order. The constructor sets up the title, pads the
 * inherited content view and adds an OK button. Subclasses then call the text, label, button and
 * spacer helpers. Each helper creates a view through the shared registry, pads and styles it, and
 * appends it at full width through addView. The secondary variants reuse the primary builders and
 * only shrink the text from 15sp to 13sp and switch to the secondary color, so both families share
 * the same padding.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BaseDialogContent extends FormDialog
{
    /**
     * n is a drawable resource id for the title image. The image view gets zero padding, while its
     * frame gets 50 on each side, 25 above and 8 below. All spacing around the title therefore
     * comes from the frame, and the padded frame, not the bare image, becomes the dialog's custom
     * title.
     */
    public BaseDialogContent(final Context context, final int n) {
        super(context);
        final ImageView imageView = (ImageView)Services.getRegistry().padView(Services.getRegistry().createImageView(context, ResourceHelper.getDrawable(n)), 0, 0, 0, 0);
        // Lets the image view resize its bounds to keep the drawable's aspect ratio inside the
        // padded frame.
        imageView.setAdjustViewBounds(true);
        final FrameLayout frameLayout = (FrameLayout)Services.getRegistry().padView(Services.getRegistry().createFrameLayout(context), 50, 25, 50, 8);
        // The image stays centered at its own size.
        frameLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Pads the body only above and below (14 each); the side spacing of each row comes from
        // the padding of the view appended there.
        Services.getRegistry().padView(this.contentView, 0, 14, 0, 14);
        this.dialogBuilder.setCustomTitle(frameLayout);
        // The OK button is added by the constructor, so every dialog built on this class has one
        // before any subclass content is appended.
        this.addOkButton();
    }

    public void hide() {
        this.contentView.addImage();
    }

    public void addSpacer() {
        this.contentView.addSpacer();
    }

    /**
     * Centers the button at its natural width inside a full-width frame padded 14 on the sides and
     * below, and appends that frame. The frame, not the button, is returned, so hiding or removing
     * the row must act on the returned view.
     */
    public View wrapButton(final Button button) {
        final FrameLayout frameLayout = (FrameLayout)Services.getRegistry().padView(Services.getRegistry().createFrameLayout(this.context), 14, 0, 14, 14);
        frameLayout.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        this.addView(frameLayout, LayoutRules.FILL_WIDTH);
        return frameLayout;
    }

    /**
     * Puts two buttons side by side in a row padded 4 on the sides and 14 below. Both are added
     * with EQUAL_WEIGHT, and the row is appended at full width before being returned.
     */
    public View buttonRow(final Button button, final Button button2) {
        final LinearLayout linearLayout = (LinearLayout)Services.getRegistry().padView(Services.getRegistry().createLinearLayout(this.context, 0, 17), 4, 0, 4, 14);
        Services.getRegistry().addToLayout(linearLayout, button, LayoutRules.EQUAL_WEIGHT);
        Services.getRegistry().addToLayout(linearLayout, button2, LayoutRules.EQUAL_WEIGHT);
        this.addView(linearLayout, LayoutRules.FILL_WIDTH);
        return linearLayout;
    }

    /**
     * Convenience overloads: a resource-id label is resolved through ResourceStrings, and an
     * omitted tint becomes 0, which selects the untinted icon path below.
     */
    protected Button createButton(final int n, final int n2, final ClickListener clickCallback) {
        return this.createButton(ResourceStrings.getString(n), n2, clickCallback, 0);
    }

    protected Button createButton(final String s, final int n, final ClickListener clickCallback) {
        return this.createButton(s, n, clickCallback, 0);
    }

    protected Button createButton(final int n, final int n2, final ClickListener clickCallback, final int n3) {
        return this.createButton(ResourceStrings.getString(n), n2, clickCallback, n3);
    }

    /**
     * n is a drawable resource id and n2 a color resource id. A non-zero n2 tints the drawable
     * with that color and sets it as a Drawable. A zero n2 sets the icon straight from the
     * resource id. The click callback is attached before the icon in both cases. The button is
     * only created, not added: pass it to wrapButton or buttonRow to place it.
     */
    protected Button createButton(final String s, final int n, final ClickListener clickCallback, final int n2) {
        if (n2 != 0) {
            final Drawable drawable = DrawableFactory.tint(n, ResourceHelper.getColor(n2));
            return (Button)Services.getRegistry().setIcon((Button)Services.getRegistry().setClickCallback(Services.getRegistry().createButtonView(this.context, s), clickCallback), drawable, 4);
        }
        return (Button)Services.getRegistry().setIconResource((Button)Services.getRegistry().setClickCallback(Services.getRegistry().createButtonView(this.context, s), clickCallback), n, 4);
    }

    /**
     * Body text: 15sp primary color, padded 14 sideways, 8 above and 2 below, and styled through
     * setBoldText, unlike the label views.
     */
    public TextView createTextView(final int n) {
        final TextView styleText = Services.getRegistry().setBoldText((TextView)Services.getRegistry().padView(Services.getRegistry().createTextView(this.context), 14, 8, 14, 2));
        styleText.setTextColor(ResourceHelper.getColor(ColorRes.atk_framework_text_primary));
        styleText.setTextSize(15.0f);
        styleText.setText(n);
        this.addView(styleText, LayoutRules.FILL_WIDTH);
        return styleText;
    }

    /**
     * Same styling as the resource-id version, but takes the text directly, so spans in the
     * CharSequence, such as Compat.fromHtml output, are kept.
     */
    public TextView createTextView(final CharSequence text) {
        final TextView styleText = Services.getRegistry().setBoldText((TextView)Services.getRegistry().padView(Services.getRegistry().createTextView(this.context), 14, 8, 14, 2));
        styleText.setTextColor(ResourceHelper.getColor(ColorRes.atk_framework_text_primary));
        styleText.setTextSize(15.0f);
        styleText.setText(text);
        this.addView(styleText, LayoutRules.FILL_WIDTH);
        return styleText;
    }

    /**
     * The body view is already appended when the size and color are overridden, so the change
     * applies in place to the view in the dialog.
     */
    public TextView createSecondaryTextView(final int n) {
        final TextView textView = this.createTextView(n);
        textView.setTextSize(13.0f);
        textView.setTextColor(ResourceHelper.getColor(ColorRes.atk_framework_text_secondary));
        return textView;
    }

    public TextView createSecondaryTextView(final CharSequence charSequence) {
        final TextView textView = this.createTextView(charSequence);
        textView.setTextSize(13.0f);
        textView.setTextColor(ResourceHelper.getColor(ColorRes.atk_framework_text_secondary));
        return textView;
    }

    /**
     * Labels use 2 above and 6 below instead of the body text's 8 and 2, so a label sits closer to
     * whatever is appended after it.
     */
    public TextView createLabelView(final int n) {
        final TextView textView = (TextView)Services.getRegistry().padView(Services.getRegistry().createTextView(this.context), 14, 2, 14, 6);
        textView.setTextColor(ResourceHelper.getColor(ColorRes.atk_framework_text_primary));
        textView.setTextSize(15.0f);
        textView.setText(n);
        this.addView(textView, LayoutRules.FILL_WIDTH);
        return textView;
    }

    public TextView createLabelView(final CharSequence text) {
        final TextView textView = (TextView)Services.getRegistry().padView(Services.getRegistry().createTextView(this.context), 14, 2, 14, 6);
        textView.setTextColor(ResourceHelper.getColor(ColorRes.atk_framework_text_primary));
        textView.setTextSize(15.0f);
        textView.setText(text);
        this.addView(textView, LayoutRules.FILL_WIDTH);
        return textView;
    }

    /**
     * Applies the same secondary size and color as createSecondaryTextView, on top of a label that
     * is already appended.
     */
    public TextView createSecondaryLabelView(final int n) {
        final TextView labelView = this.createLabelView(n);
        labelView.setTextSize(13.0f);
        labelView.setTextColor(ResourceHelper.getColor(ColorRes.atk_framework_text_secondary));
        return labelView;
    }

    public TextView createSecondaryLabelView(final CharSequence charSequence) {
        final TextView labelView = this.createLabelView(charSequence);
        labelView.setTextSize(13.0f);
        labelView.setTextColor(ResourceHelper.getColor(ColorRes.atk_framework_text_secondary));
        return labelView;
    }
}
