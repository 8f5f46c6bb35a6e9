/*
 * Fills a MenuBuilder with detail sections for files, folders, free text, map projections and an
 * image. File and folder sections show the name and location, plus size and date when known.
 * Otherwise they show a note that the item does not exist. Overloads that take java.io.File or
 * FileEntry wrap them into storage objects and default the nesting level. Most create methods
 * return the section so callers can append rows; a null file or a non-DetailsBuilder2 builder
 * returns null.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;

public class ExplorerItemBuilder {

	private final MenuBuilder builder;
	
	public ExplorerItemBuilder(MenuBuilder menuBuilder) {
		super();
		this.builder = menuBuilder;
	}

	public void setMessage(int messageRes,CharSequence message) {		
		builder.setTitle(ResourceStrings.getString(messageRes), message);
	}
	
	public LevelBuilder createFileItem(StorageFile file,int level) {
		return createFileItem(StringResources.core_explorer_name_file, file, level);
	}
	
	public LevelBuilder createFileItem(File file,int level) {
		// A null file returns null and adds no section.
		return file == null ? null : createFileItem(StringResources.core_explorer_name_file, LocalFile.forFile(file), level);
	}

	public LevelBuilder createFileItem(File file) {
		// This overload always nests at level 1.
		return file == null ? null : createFileItem(StringResources.core_explorer_name_file, LocalFile.forFile(file), 1);
	}

	public LevelBuilder createFileItem(int labelRes,StorageFile file,int level) {
		LevelBuilder result = null;
		// The section is created only for a non-null file. A null file therefore adds nothing and
		// returns null.
		if (file != null) {
			LevelBuilder section = builder.sectionRes(labelRes).setLevel(level);
			result = section;
			section.addRow(StringResources.atk_metadata_name, file.getName());
			// This row shows the path of the parent folder, not of the file.
			section.addRow(StringResources.core_explorer_name_folder, StorageUtils.pathOf(StorageUtils.parentOf(file)));
			// Size and date are read only for existing files. A timestamp of 0 or less skips the
			// date row.
			if (file.exists()) {
				section.addRow(StringResources.atk_metadata_size, FileSizeFormatter.formatFileSize(file.length()));
				final long timestamp = file.lastModified();
				if (timestamp > 0) {
					section.addRow(StringResources.atk_metadata_date, AppEnvironment.session.getFormatter().formatDateTime(timestamp));
				}				
			} else {
				section.addText(StringResources.core_explorer_file_doesnt_exist);			
			}
		}
		return result;
	}
	
	public LevelBuilder createFileItem(int labelRes,File file,int level) {
		return file == null ? null : createFileItem(labelRes,LocalFile.forFile(file), level);
	}
	
	public LevelBuilder createFolderItem(FileEntry file,int level) {
		return createFolderItem(LocalFolder.forFolder(file), level);
	}

	public LevelBuilder createFolderItem(FileEntry folder) {
		return createFolderItem(LocalFolder.forFolder(folder), 1);
	}

	public LevelBuilder createFolderItem(StorageFolder file,int level) {
		// Unlike createFileItem, a folder section is always added and returned. A null folder gets
		// only the does-not-exist text.
		LevelBuilder section = builder.sectionRes(StringResources.core_explorer_name_folder).setLevel(level);
		if (file != null) {
			section.addRow(StringResources.atk_metadata_name, file.getName());
			if (file.isReadable()) {
				section.addRow(StringResources.atk_metadata_file_path, StorageUtils.pathOf(file));
				// A null raw folder gives a timestamp of 0, which skips the date row below.
				final long timestamp = StorageUtils.rawFolderOf(file) != null ? StorageUtils.rawFolderOf(file).getLastModified() : 0;
				if (timestamp > 0) {
					section.addRow(StringResources.atk_metadata_date, AppEnvironment.session.getFormatter().formatDateTime(timestamp));
				}
			} else {
				section.addText(StringResources.core_explorer_file_doesnt_exist);			
			}
		} else {
			section.addText(StringResources.core_explorer_file_doesnt_exist);
		}
		return section;
	}

	public void addDescription(CharSequence remarks,int level) {
		addItem(ResourceStrings.getString(StringResources.atk_metadata_description), remarks, level);
	}

	public void addItem(CharSequence label,CharSequence value,int level) {
		// A null value adds no section at all.
		if (value != null) {
			builder.section(label).setLevel(level).addText(value, 4);
		}		
	}

	public LevelBuilder createMappingItem(CoordinateOperation projection,Coordinate coordinate) {
		// This overload uses the default projection label and level 0.
		return createMappingItem(ResourceStrings.getString(StringResources.atk_metadata_mapping_crs_projection), projection, coordinate, 0);
	}

	public LevelBuilder createMappingItem(CoordinateOperation projection,Coordinate coordinate,int level) {
		return createMappingItem(ResourceStrings.getString(StringResources.atk_metadata_mapping_crs_projection), 
				   projection, coordinate, level);
	}
	
	public LevelBuilder createMappingItem(String label,CoordinateOperation projection,Coordinate coordinate,int level) {
		final LevelBuilder sectionBuilder = builder.section(label).setLevel(level);			
		sectionBuilder.addDetail(StringResources.atk_metadata_name, projection.getAuthority());
		sectionBuilder.addDetail(StringResources.atk_metadata_id,projection.getDescription());
		sectionBuilder.addDetail(StringResources.atk_metadata_mapping_crs_geoid,projection.getEllipsoid().getName());
		// With a coordinate, the scale at that point is shown with 3 decimals, followed by the
		// projection remarks per degree. Without one, the remarks are shown alone under a
		// different label.
		if (coordinate != null) {
			final double scale = projection.getScale(coordinate);
			sectionBuilder.addDetail(StringResources.atk_metadata_mapping_scale,
					StringUtils.formatDecimal(scale,3)+" "+projection.getRemarks()+"/"+ResourceStrings.getString(StringResources.core_utils_units_angle_degree));
		} else {
			sectionBuilder.addDetail(StringResources.settings_display_category,projection.getRemarks());			
		}
		sectionBuilder.addDetail(StringResources.core_toolkit_error,projection.getIdentifier());
		// This extra debug row is added only while tracing is enabled.
		if (AppLog.traceEnabled) sectionBuilder.addRow("* Operations *","WGS84 > "+ 
				projection.getScope()+" > X/Y");		
		return sectionBuilder;
	}

	public SectionBuilder createImageItem(Drawable drawable) {
		SectionBuilder result = null;
		// Only a DetailsBuilder2 can host the image. For any other builder, nothing is added and
		// null is returned.
		if (builder instanceof DetailsBuilder2) { 
			DetailsBuilder2 dbuilder = (DetailsBuilder2) builder;
			result = dbuilder.sectionEnd();
			ImageView imageView = Services.getRegistry().createImageView(dbuilder.getContext(), drawable);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setAdjustViewBounds(false);
			// Equal minimum and maximum heights of 150 scaled units fix the view height.
			// CENTER_CROP crops the drawable to fill that box.
			imageView.setMinimumHeight(DisplayScale.scaleRound(150.0F));
			imageView.setMaxHeight(DisplayScale.scaleRound(150.0F));			
			result.addCollapsibleView(imageView);
		}
		return result;
	}
	
}
