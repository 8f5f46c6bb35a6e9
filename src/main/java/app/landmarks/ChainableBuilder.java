/*
 * Declares the calls BaseBuilder provides. The append methods return ChainableBuilder, while the
 * add overloads return BaseBuilder and take a title either as text or as a string resource id.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;

/**
 * A builder of detail rows whose add methods can be chained.
 */
public interface ChainableBuilder {

	public ChainableBuilder appendBlank();

	public ChainableBuilder appendText(CharSequence text, Drawable image, int flags);

	public ChainableBuilder appendField(CharSequence title, CharSequence text, CharSequence subtext, Drawable image, int flags);

	/**
	 * In BaseBuilder, a titleId is resolved to its string before the row is added.
	 */
	public BaseBuilder addRow(int titleId, CharSequence text);

	public BaseBuilder addRow(CharSequence title, CharSequence text);

	/**
	 * BaseBuilder makes this the same as addRow(titleId, text).
	 */
	public BaseBuilder addDetail(int titleId, CharSequence text);

	public BaseBuilder addRow(int titleId, CharSequence text, CharSequence subtext);

	public BaseBuilder addRow(int titleId, CharSequence text, int flags);

	public BaseBuilder addRow(CharSequence title, CharSequence text, CharSequence subtext);

	public BaseBuilder addRow(int titleId, CharSequence text, Drawable image);

	public BaseBuilder addText(CharSequence text, int flags);

	public BaseBuilder addText(CharSequence text, Drawable image, int flags);

	public BaseBuilder addText(CharSequence text);

	public BaseBuilder addText(int textId);
}
