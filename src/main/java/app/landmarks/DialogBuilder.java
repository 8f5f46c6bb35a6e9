/*
 * Gathers dialog settings one call at a time into a single AlertDialog.Builder, and only create()
 * turns them into a dialog. Showing then goes through DialogWrapper.show instead of the raw
 * AlertDialog.
 */
package app.landmarks;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Forwards every setter to one AlertDialog.Builder. The Res variants take string resource ids
 * instead of text. Setters return nothing, so calls cannot be chained. Use create() to get a
 * DialogWrapper rather than the raw dialog.
 */
public class DialogBuilder {
    /**
     * The only builder for this object. Every setter writes into it, so setting the same field
     * twice keeps the later value.
     */
    private final AlertDialog.Builder builder;

    public DialogBuilder(Context context) {
        this.builder = new AlertDialog.Builder(context);
    }

    public void setTitle(CharSequence title) {
        this.builder.setTitle(title);
    }

    /**
     * The id is resolved against the builder's context only when the dialog is built.
     */
    public void setTitleRes(int titleId) {
        this.builder.setTitle(titleId);
    }

    public void setIcon(Drawable icon) {
        this.builder.setIcon(icon);
    }

    /**
     * This and setCustomView both call builder.setView, so whichever runs last supplies the
     * content view.
     */
    public void setView(View view) {
        this.builder.setView(view);
    }

    public void setMessage(CharSequence message) {
        this.builder.setMessage(message);
    }

    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.builder.setPositiveButton(text, listener);
    }

    public void setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.builder.setNegativeButton(text, listener);
    }

    public void setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.builder.setNeutralButton(text, listener);
    }

    public void setPositiveButtonRes(int textId, DialogInterface.OnClickListener listener) {
        this.builder.setPositiveButton(textId, listener);
    }

    public void setNegativeButtonRes(int textId, DialogInterface.OnClickListener listener) {
        this.builder.setNegativeButton(textId, listener);
    }

    public void setNeutralButtonRes(int textId, DialogInterface.OnClickListener listener) {
        this.builder.setNeutralButton(textId, listener);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.builder.setOnCancelListener(listener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.builder.setOnDismissListener(listener);
    }

    /**
     * This is the same call as setView. It is kept as a second name for the same content view.
     */
    public void setCustomView(View view) {
        this.builder.setView(view);
    }

    /**
     * With false, back presses and outside touches do not cancel the dialog, so the cancel
     * listener runs only when cancel is called explicitly.
     */
    public void setCancelable(boolean cancelable) {
        this.builder.setCancelable(cancelable);
    }

    /**
     * Each call builds a new AlertDialog from the builder's current settings, so calling it twice
     * gives two separate dialogs.
     */
    public DialogWrapper create() {
        return new DialogWrapper(this.builder.create());
    }

    /**
     * A custom title view replaces the title text and icon area of the dialog.
     */
    public void setCustomTitle(View view) {
        this.builder.setCustomTitle(view);
    }
}
