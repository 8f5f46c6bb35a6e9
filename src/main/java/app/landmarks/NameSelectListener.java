/*
 * Copies the chosen string value into the owning button's edit text, then refreshes its caption
 * from that text.
 */
package app.landmarks;

class NameSelectListener implements ItemSelectListener {

	final NameButton owner;


	NameSelectListener(NameButton owner) {
		this.owner = owner;
	}


	@Override
	public void onItemSelected_UIT(ActionDialog sender, ListItem item, int position) {
		owner.editText.setText(item.getAs(String.class));
		owner.refreshLabel();
	}

}
