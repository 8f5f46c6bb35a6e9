/*
 * Copies a dialog row's current field text to the clipboard and shows a confirmation toast when a
 * row's copy button is clicked.
 */
package app.landmarks;

class CopyToClipboardListener implements ClickListener
{
	private final InputField view;
	private final CharSequence text;
	final LocationInfoDialog owner;
	
	CopyToClipboardListener(LocationInfoDialog owner, InputField view, CharSequence text)
	{
		this.owner = owner;
		this.view = view;
		this.text = text;
	}
	
	@Override
	public void onClick_UIT(Object view, int id)
	{
		// Reads the field's text at click time, so any edit made in the box is what gets copied; a
		// null result skips both the copy and the toast.
		String text = this.owner.getFieldText(this.view);
		if (text != null)
		{
			// this.text is the row label handed over as the clip label, while the local text holds
			// the field content.
			Compat.copyText(this.owner.context, this.text, text);
			Dialogs2.showToast(new ContextDirectDispatcher(this.owner.context), StringResourceIds.core_explorer_item_copy_success_s);
		}
	}
	
}
