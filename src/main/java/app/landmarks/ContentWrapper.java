/*
 * Concrete BaseContentWrapper that adds nothing and only passes its parent ContentSource up.
 */
package app.landmarks;

public class ContentWrapper extends BaseContentWrapper {

	public ContentWrapper(ContentSource parent) {
		super(parent);
	}

}
