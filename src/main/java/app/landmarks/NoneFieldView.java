/*
 * Placeholder for a grid slot set to None; its id of -1 is what the grid treats as an empty slot.
 */
package app.landmarks;

public class NoneFieldView extends AbstractSideItemModel {

	public static CharSequence getNoneLabel() {
		return ResourceStrings.getString(StringResourceIds.core_button_none);
	}

	public NoneFieldView(final DataFieldView info) {
		super(info);
	}

	@Override
	public int getId() {
		return -1;
	}

}
