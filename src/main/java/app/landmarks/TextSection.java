package app.landmarks;

import android.graphics.drawable.Drawable;

import java.io.BufferedWriter;
import java.util.ArrayList;
import java.util.ListIterator;

/**
 * Section to write text
 * 
 */
public class TextSection extends BaseBuilder implements LevelBuilder {

	/**
	 * Buffered lines. writeTo() writes them out and clears them.
	 */
	private final ArrayList lines = new ArrayList();
	private CharSequence title = null;

	public TextSection(final CharSequence title) {
		this.title = title;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @return
	 * 
	 * @see app.landmarks.LevelBuilder#setLevel(int)
	 */
	@Override
	public LevelBuilder setLevel(int level) {
		// Levels have no effect on text output. These methods only keep the builder chain going.
		return this;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @return
	 * 
	 * @see app.landmarks.LevelBuilder#setLevelOne()
	 */
	@Override
	public LevelBuilder setLevelOne() {
		return this;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @return
	 * 
	 * @see app.landmarks.LevelBuilder#setLevelTwo()
	 */
	@Override
	public LevelBuilder setLevelTwo() {
		return this;
	}

	/**
	 * Write the collected lines to the writer and clear them.
	 */
	public void writeTo(BufferedWriter writer) {
		// Empty sections write nothing, not even their title.
		if (this.lines.size() > 0) {
			try {
				writer.write("\n");
				// The title is written with a leading dash. A null title prints as "-null:".
				writer.write("-" + title + ":\n");
				ListIterator iter = this.lines.listIterator();
				while (iter.hasNext()) {
					writer.write(iter.next() + "\n");
				}
				writer.flush();
			} catch (Throwable th) {
				// Write errors are logged and swallowed. The lines are still cleared below, so
				// they are lost.
				AppLog.logSilentException(this, th, "endBloc");
			}
			this.lines.clear();
		}
	}

	/**
	 * Add a line to the list.
	 * 
	 * @param value
	 */
	private void addLine( final String value) {
		this.lines.add(value);
	}

	/**
	 * Apply padding to a text of fixed length
	 * 
	 * @param value
	 * @param length
	 * @return
	 */
	private String pad( final String value, final int length) {
		String result = value;
		if (result == null) {
			// The padding source holds 20 spaces, so a length above 20 throws. A null value
			// becomes length spaces.
			result =  "                    ".substring( 0, length);
		} else if (result.length() < length) {
			// For example, "Size: " (6 characters) padded to 18 gets 12 spaces. Longer values are
			// not cut.
			result = result + "                    ".substring( 0, length - result.length());
		}
		return result;
	}

	/**
	 * @see app.landmarks.BaseBuilder#self()
	 */
	@Override
	public TextSection self() {
		return this;
	}

	@Override
	public TextSection addItem( final CharSequence text,  final Drawable drawable, final int options) {
		// Text must not be null. Icon and options are ignored.
		addLine( text.toString());
		return this;
	}

	@Override
	public TextSection addDetail( final CharSequence captionText,  final CharSequence valueText,  final CharSequence optionalText,  final Drawable drawable,
			final int options) {
		// option bit 1 skips details without value and optional text
		if ((options & 1) == 0 || !StringUtils.isEmpty(valueText) || !StringUtils.isEmpty(optionalText)) {
			// A null caption prints as "null: ".
			String cap = pad( captionText + ": ", 18);
			if (optionalText == null) {
				addLine( cap + valueText);
			} else {
				addLine( cap + valueText + "  (" + optionalText + ")");
			}
		}
		return this;
	}

}
