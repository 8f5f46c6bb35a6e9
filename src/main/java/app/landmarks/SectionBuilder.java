package app.landmarks;

import android.content.Context;
import android.view.View;

/**
 * Section inside a DetailsBuilder
 * 
 */
public class SectionBuilder extends DetailsBuilder implements LevelBuilder {

	/**
	 * @see app.landmarks.LevelBuilder#setLevel(int)
	 */
	@Override
	public LevelBuilder setLevel( final int level) {
		// The LevelBuilder methods delegate to the variants that return SectionBuilder.
		return setLevel2( level);
	}

	/**
	 * @see app.landmarks.LevelBuilder#setLevelOne()
	 */
	@Override
	public LevelBuilder setLevelOne() {
		return setLevelOne2();
	}

	/**
	 * @see app.landmarks.LevelBuilder#setLevelTwo()
	 */
	@Override
	public LevelBuilder setLevelTwo() {
		return setLevelTwo2();
	}

	/**
	 * Create a instance without a header text
	 * 
	 * @param context
	 */
	public SectionBuilder(Context context) {
		// Without a header the container is not a CollapsibleGroup, so the collapsible-only
		// methods below do nothing.
		super(new VerticalBlock(context));
	}

	/**
	 * Create a builder with a header text; the section is built right away.
	 * 
	 * @param context
	 * @param headerText
	 */
	public SectionBuilder(Context context, CharSequence headerText) {
		super(new CollapsibleGroup(context, headerText));
		// Sections with a header are built in the constructor. Header-less ones are not.
		build();
	}

	/**
	 * Build the section
	 */
	public void build() {
		this.container.applyBottomPadding();
	}

	/**
	 * Finish the section
	 */
	public void finish() {
		this.container.clearBottomPadding();
	}

	/**
	 * Add a view to the collapsible item area
	 * 
	 * @param value
	 */
	public void addCollapsibleView(View value) {
		// Ignored for header-less sections.
		if (this.container instanceof CollapsibleGroup) {
			((CollapsibleGroup) this.container).addItem(value);
		}
	}

	/**
	 * Set detail level one
	 */
	public SectionBuilder setLevelOne2() {
		return setLevel2( 1);
	}

	/**
	 * Set detail level two
	 */
	public SectionBuilder setLevelTwo2() {
		return setLevel2( 2);
	}

	/**
	 * Set/Remove the expand listener for the collapsible item area.
	 * 
	 * @param listener
	 */
	public void setExpandListener(final ClickListener listener) {
		if (this.container instanceof CollapsibleGroup) {
			((CollapsibleGroup) this.container).setExpandListener( listener);
		}
	}

	/**
	 * set the details level
	 */
	public SectionBuilder setLevel2( final int level) {
		// The level becomes the expand mode: 1 or 2 through the helpers. Header-less sections
		// ignore it.
		if (this.container instanceof CollapsibleGroup) {
			((CollapsibleGroup) this.container).setExpandMode(level);
		}
		return this;
	}

}
