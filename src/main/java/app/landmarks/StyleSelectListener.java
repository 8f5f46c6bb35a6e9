/*
 * Writes the chosen style string into the owning button's edit text, then rebuilds its swatch from
 * that text.
 */
package app.landmarks;

class StyleSelectListener implements ItemSelectListener {

	final StyleButton owner;


	StyleSelectListener(StyleButton owner) {
		this.owner = owner;
	}


	@Override
	public void onItemSelected_UIT(ActionDialog sender, ListItem item, int position) {
		owner.editText.setText(item.getAs(String.class));
		owner.updateDrawable();
	}

}
