package app.landmarks;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Builder to write text to file
 * 
 */
public class TextReport implements MenuBuilder {

	private final Object target;
	private final BufferedWriter writer;
	private TextSection section = null;

	/**
	 * @param target
	 * @param file
	 * @throws IOException
	 */
	public TextReport(final Object target, final File file) throws IOException {
		super();
		this.target = target;
		// The file is opened and truncated immediately. It is closed only by finish().
		this.writer = new BufferedWriter(new FileWriter(file));
	}

	/**
	 * Write a new line
	 * 
	 * @param text
	 * @throws IOException
	 */
	private void writeLine(String text) throws IOException {
		this.writer.write(text + "\n");
	}

	/**
	 * Get the data-object that should be used to build the menu.
	 * 
	 * @return
	 */
	public Object getTarget() {
		return this.target;
	}

	/**
	 * Check if the target is of a specific class
	 * 
	 * @param value
	 * @return
	 */
	public boolean isTargetOf(Class value) {
		// Requires an exact class match, so subclasses do not count. A null target throws.
		return this.target.getClass().equals(value);
	}

	/**
	 * Get the target as a specific type
	 * 
	 * @param value
	 * @return
	 */
	public Object getTargetOf(Class value) {
		// The class is not checked. The target is returned as is.
		return this.target;
	}

	/**
	 * Set a Title for the menu
	 * 
	 * @param text
	 * @param subtext
	 */
	public void setTitle(CharSequence text, CharSequence subtext) {
		// Failures are logged and ignored so that building can continue.
		try {
			if (text != null) {
				writeLine(text.toString());
			}
			if (subtext != null) {
				writeLine(subtext.toString());
			}
		} catch (Throwable th) {
			AppLog.logSilentException(this, th, "setTitle");
		}
	}

	public LevelBuilder sectionRes(int textId) {
		return newSection(ResourceStrings.getString( textId));
	}

	public LevelBuilder section(CharSequence text) {
		return newSection(text);
	}

	/**
	 * @param title
	 * @return
	 */
	public TextSection newSection(CharSequence title) {
		// terminate old section
		flushSection();
		// create new
		this.section = new TextSection(title);
		// Only one section is open at a time. It is written when the next section starts or when
		// finish() runs.
		return this.section;
	}

	/**
	 * write the section if any
	 */
	public void flushSection() {
		if (this.section != null) {
			this.section.writeTo(this.writer);
			this.section = null;
		}
	}

	/**
	 * write the pending section and the environment label, then close
	 */
	public void finish() {
		try {
			// The pending section is written first, so it comes before the closing label.
			flushSection();
			writeLine("");
			writeLine( AppEnvironment.agent.getNameAndVersion());
		} catch (Throwable th) {
			AppLog.logSilentException(this, th, "finalizeView");
		} finally {
			try {
				this.writer.close();
			} catch (Throwable th) {
				AppLog.logSilentException(this, th, "finalizeView");
			}
		}
	}

}
