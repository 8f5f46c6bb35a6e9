/*
 * Gives detail builders many convenience calls that all end in one of two base pairs:
 * addText/addItem for a single line and addField/addDetail for a titled row. The resource-id
 * overloads look the title up through ResourceStrings first. The append methods make the same
 * calls but return them typed as ChainableBuilder.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

/**
 * Base of the detail builders. A subclass overrides either addText/addField (views) or
 * addItem/addDetail (text); each pair falls back on the other.
 */
public abstract class BaseBuilder implements ChainableBuilder {

	public BaseBuilder self() {
		return this;
	}

	/**
	 * Nothing to finish unless the builder lays out views.
	 */
	public void finish() {
	}

	/**
	 * Forwards to addText, and addText forwards back here, so a subclass has to override at least
	 * one of the two or the calls never end.
	 */
	public BaseBuilder addItem(CharSequence text, Drawable image, int flags) {
		return addText(text, image, flags);
	}

	/**
	 * The same pairing holds with addField: a subclass must override one of the two.
	 */
	public BaseBuilder addDetail(CharSequence title, CharSequence text, CharSequence subtext, Drawable image, int flags) {
		return addField(title, text, subtext, image, flags);
	}

	public BaseBuilder addText(CharSequence text, Drawable image, int flags) {
		return addItem(text, image, flags);
	}

	public BaseBuilder addField(CharSequence title, CharSequence text, CharSequence subtext, Drawable image, int flags) {
		return addDetail(title, text, subtext, image, flags);
	}

	/**
	 * A blank line is just an addText call with no image and flags 0, so it is drawn however the
	 * subclass draws text.
	 */
	public BaseBuilder addBlank() {
		return addText("", null, 0);
	}

	public ChainableBuilder appendBlank() {
		return addBlank();
	}

	public ChainableBuilder appendText(CharSequence text, Drawable image, int flags) {
		return addText(text, image, flags);
	}

	public ChainableBuilder appendField(CharSequence title, CharSequence text, CharSequence subtext, Drawable image, int flags) {
		return addField(title, text, subtext, image, flags);
	}

	/**
	 * The id is turned into its string before the row is added, so addRow(id, text) and
	 * addRow(title, text) give the same row.
	 */
	public BaseBuilder addRow(int titleId, CharSequence text) {
		return addRow(ResourceStrings.getString(titleId), text);
	}

	public BaseBuilder addRow(CharSequence title, CharSequence text) {
		return addField(title, text, null, null, 0);
	}

	public BaseBuilder addDetail(int titleId, CharSequence text) {
		return addRow(titleId, text);
	}

	public BaseBuilder addText(CharSequence text, int flags) {
		return addText(text, null, flags);
	}

	public BaseBuilder addRow(int titleId, CharSequence text, CharSequence subtext) {
		return addField(ResourceStrings.getString(titleId), text, subtext, null, 0);
	}

	public BaseBuilder addRow(int titleId, CharSequence text, int flags) {
		return addField(ResourceStrings.getString(titleId), text, null, null, flags);
	}

	public BaseBuilder addRow(int titleId, CharSequence text, Drawable image) {
		return addField(ResourceStrings.getString(titleId), text, null, image, 0);
	}

	public BaseBuilder addRow(CharSequence title, CharSequence text, CharSequence subtext) {
		return addField(title, text, subtext, null, 0);
	}

	public BaseBuilder addText(CharSequence text) {
		return addText(text, null, 0);
	}

	public BaseBuilder addText(int textId) {
		return addText(ResourceStrings.getString(textId), null, 0);
	}
}
