/*
 * Stores the selected position as the primary coloration character, then lets the editor adjust
 * the scale to match and redraw.
 */
package app.landmarks;

/*
* Primary coloration code selection listener.
* */
class PrimaryCodeListener implements ItemSelectListener {

	final ColorationEditor owner;


	PrimaryCodeListener(ColorationEditor owner) {
		this.owner = owner;
	}


	@Override
	public void onItemSelected_UIT(ActionDialog sender, ListItem item, int position) {
		owner.code[0] = (char)position;
		owner.normalizeCode();
	}

}
