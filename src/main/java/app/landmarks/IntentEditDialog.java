/*
 * Form dialog with package, class and action text fields, used to view and change a saved launch
 * intent.
 */
package app.landmarks;

import android.content.Context;
import android.widget.EditText;

public class IntentEditDialog extends FormDialog
{
	private final EditText packageField;
	private final EditText classField;
	private final EditText actionField;
	
	public IntentEditDialog(Context context)
	{
		super(context);
		setTitle(StringResourceIds.core_button_open_with_external);
		// Each field starts empty and is filled by the setters before the dialog is shown.
		packageField = contentView.addInputField("", "Package").getEditText();
		classField = contentView.addInputField("", "Class").getEditText();
		actionField = contentView.addInputField("", "Action").getEditText();
		addOkButton();
		addCancelButton();
	}
	
	public void setPackage(String packageString)
	{
		packageField.setText(packageString);
	}
	
	public void setClassName(String classNameString)
	{
		classField.setText(classNameString);
	}
	
	public void setAction(String actionString)
	{
		actionField.setText(actionString);
	}
	
	public String getPackage()
	{
		// Callers treat a null package returned here as a request to delete the item.
		return getTextOf(packageField);
	}
	
	public String getClassName()
	{
		return getTextOf(classField);
	}
	
	public String getAction()
	{
		return getTextOf(actionField);
	}
}
