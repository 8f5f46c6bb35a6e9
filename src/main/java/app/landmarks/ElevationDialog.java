package app.landmarks;

import android.content.Context;
import android.text.InputType;

/**
 * Represents the elevation dialog.
 *
 */
public class ElevationDialog
	extends FormDialog
	{
	/** The Elevation field of the dialog. */
	protected final InputField elevationField = contentView.addInputField("",
		ResourceStrings.getString(StringResourceIds.atk_metadata_location_elevation)
			+ " ("+ AppEnvironment.session.getFormatter().getElevationUnit() + ")");
		
	/**
	 * Instantiates a new <code>ElevationDialog</code> dialog.
	 * @param con Context.
	 * @param title Title of the dialog.
	 * @param message Message of the dialog.
	 * @param callback Notification for user completion.
	 */
	public ElevationDialog(Context con, int title,
		int message, ClickListener callback)
		{
		// Field initialisers run after this super call, so contentView exists when elevationField
		// is created.
		super(con, title, message, callback);
		// Signed decimals are allowed, so elevations below zero can be typed.
		elevationField.getEditText().setRawInputType(
			InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL 
				| InputType.TYPE_NUMBER_FLAG_SIGNED);
		elevationField.getEditText().requestFocus();
		addOkButton();
		addCancelButton();
		}
	
	/**
	 * @return float Returns the edited elevation, or NaN if none could be read.
	 */
	public float getEditedElevation()
		{
		try
			{
			String altitude = getFieldText(elevationField);
			// Text is read in display units and converted back by the formatter.
			if (altitude != null)
				return (float)AppEnvironment.session.getFormatter().fromDisplayElevation(Double.parseDouble(altitude));
			}
		catch (Throwable t)
			{
			// Unparseable text lands here and yields NaN; only the exception type is logged.
			AppLog.logConcern(this, "getEditedElevation", t.getClass().getSimpleName());
			}
		return Float.NaN;
		}
	}
