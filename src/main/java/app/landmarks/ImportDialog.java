/*
 * Builds the CSV/TSV import dialog on top of BaseImportView. It starts from new ImportOptions2 and
 * a PreviewLoader for the file, seeds the delimiter from the file and the coordinate format by id,
 * then lays out the placemark-type spinner, separator spinner, location button and header
 * checkbox. Listener classes write user choices straight into the shared options field, and those
 * that change parsing call loadPreview again. getImportSettings and getOptions return that same
 * object.
 */
package app.landmarks;

import android.content.Context;

/**
 * Dialog which allows users to choose the format of CSV/TSV import file.
 */
public class ImportDialog extends BaseImportView
{
	final ImportOptions2 options;


	public ImportDialog(Context context, String mimeType, StorageFile file, PlaceDescriptor landmarks, Explorer owner, ClickListener yesHandler)
	{
		super(context, new ImportOptions2(), new PreviewLoader(file), mimeType, landmarks, yesHandler);
		// importSettings holds the object handed to the superclass, so this cast yields the
		// ImportOptions2 created in the super call.
		options = (ImportOptions2)importSettings;
		// The delimiter must be seeded before addSeparatorSection, which bolds the item matching
		// it.
		options.delimiter = DelimiterUtil.delimiterOf(file);
		options.styles = LocationFormats.findFormatById("Wgs84_Deg");
		setupExplorer(owner);
		contentView.addImage();
		addNameTypeSection();
		contentView.addImage();
		addSeparatorSection();
		contentView.addImage();
		createLocationButton();
		contentView.addImage();
		addHeaderSection();
		showContainer();
		// The first preview is loaded only after every option is seeded, so it reflects the
		// detected delimiter.
		loadPreview();
	}
	
	
	@Override
	public ExtendedOptions getImportSettings()
	{
		return getOptions();
	}


	public ImportOptions2 getOptions()
	{
		return options;
	}
	
	
	private void addNameTypeSection()
	{
		// Item ids 1 to 4 are the values NameTypeClickListener stores into placemarkType, and the
		// item matching the current value is shown bold.
		int selected = options.placemarkType;
		DropDownAdapter group = new DropDownAdapter(new ItemListAdapter(context));
		group.addItem(new ListItem(1
				, ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_set)).setBold(selected == 1));
		group.addItem(new ListItem(2
				, ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_route)).setBold(selected == 2));
		group.addItem(new ListItem(3
				, ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_track)).setBold(selected == 3));
		group.addItem(new ListItem(4
				, ResourceStrings.getString(StringResourceIds.landmarks_explorer_name_area)).setBold(selected == 4));
		group.setListener(new NameTypeClickListener(this, group));
		contentView.addTitle(StringResourceIds.landmarks_explorer_name_landmark);
		group.attachSpinner(contentView.addSpinner(StringResourceIds.landmarks_explorer_name_landmark));
	}
	
	
	private void addSeparatorSection()
	{
		char selected = options.delimiter;
		DropDownAdapter group = new DropDownAdapter(new ItemListAdapter(context));
		// Each item's id is the delimiter character itself, which SeparatorClickListener casts
		// back to char. Space and tab get bracketed labels because the raw characters would show
		// nothing.
		group.addItem(new ListItem(',', ",").setBold(selected == ','));
		group.addItem(new ListItem(';', ";").setBold(selected == ';'));
		group.addItem(new ListItem('|', "|").setBold(selected == '|'));
		group.addItem(new ListItem(' ', "[SPACE]").setBold(selected == ' '));
		group.addItem(new ListItem('\t', "[TAB]").setBold(selected == '\t'));
		group.setListener(new SeparatorClickListener(this, group));
		contentView.addTitle(StringResourceIds.landmarks_import_xsv_separator);
		group.attachSpinner(contentView.addSpinner(StringResourceIds.landmarks_import_xsv_separator));
	}
	
	
	private void addHeaderSection()
	{
		HeaderCheckListener listener = new HeaderCheckListener(this);
		contentView.addOption(StringResourceIds.landmarks_import_xsv_first_row_headers, listener, options.hasHeader);
	}
}
