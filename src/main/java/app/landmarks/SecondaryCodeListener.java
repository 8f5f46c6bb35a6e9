/*
 * Stores the selected position as the color scale character, then lets the editor re-check it
 * against the primary code and redraw.
 */
package app.landmarks;

/*
* Secondary coloration code selection listener.
* */
class SecondaryCodeListener implements ItemSelectListener {

	final ColorationEditor owner;


	SecondaryCodeListener(ColorationEditor owner) {
		this.owner = owner;
	}


	@Override
	public void onItemSelected_UIT(ActionDialog sender, ListItem item, int position) {
		owner.code[1] = (char)position;
		owner.normalizeCode();
	}

}
