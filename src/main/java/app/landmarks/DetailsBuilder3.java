/*
 * Fills a MenuBuilder container with detail sections for files, folders, locations, store
 * metadata, geocaching data, pictures, track data and a map preview. Each method adds rows through
 * the container's section calls, so sections appear in the order the methods are called. When the
 * container is a DetailsBuilder2, richer content is used (icon buttons, HTML, images, a map
 * canvas); otherwise plain rows are written. The ElevationLayerHolder kept from the constructor
 * supplies the elevation layer for location sections and is passed to ActivityStatsBuilder for
 * track sections.
 */
package app.landmarks;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.GeomagneticField;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

/**
 * Helper that fills a details builder with file, location, metadata and map sections.
 */
public class DetailsBuilder3
{	
    /**
     * Sizes scaled from base values by DisplayScale.scaleRound; SIZE_LARGE is used as the pixel
     * height of the map preview in createDetailsViewIn.
     */
    public static final int SIZE_TINY = DisplayScale.scaleRound(160); 
    public static final int SIZE_SMALL = DisplayScale.scaleRound(140);
    public static final int SIZE_LARGE = DisplayScale.scaleRound(150);
    public static final int SIZE_MEDIUM = DisplayScale.scaleRound(100);

    private final MenuBuilder container;
    private final ElevationLayerHolder toolkit;
    private final ExplorerItemBuilder helper;

    /**
     * Read once when the class is loaded, defaulting to false.
     */
    public static final boolean EXPAND_FILE_SECTION = AppEnvironment.registry.getBoolean("landmarks.details.expand_file_section",false);
    		
	public DetailsBuilder3(MenuBuilder resources,ElevationLayerHolder toolkit)
	{ 
		this.container = resources;		
		this.toolkit = toolkit;
		// The helper writes into the same container, so file and folder sections land among the
		// other sections.
		this.helper = new ExplorerItemBuilder(container);
	}
	
	public void addTextRow(int resId,CharSequence value)
	{	
		container.setTitle(ResourceStrings.getString(resId),value);
	}
	
	public void addItemRow(int resId,Entity item,int mode)
	{	
		// The row text comes from CellPresenter.labelFor, so the mode chooses how the entity is
		// labelled.
		container.setTitle(ResourceStrings.getString(resId),CellPresenter.labelFor(item, mode));
	}

	public void addCustomRow(int resId,Feature item)
	{	
		container.setTitle(ResourceStrings.getString(resId),CellPresenter.groupName(item));
	}
	

	public LevelBuilder addItemSection(FileData file,boolean expanded)
	{
		// Expanded maps to level 1 and collapsed to level 2; addWaypointSection uses the same
		// mapping.
		return buildItemSection(file,expanded?1:2);
	}
	/**
	 * A new file section with the given level is added
	 * and rows with the file details are appended.
	 */
	public LevelBuilder buildItemSection(FileData item,int level)
	{
		// Stays null for a null item, so callers receive no section.
		LevelBuilder section = null;
		if (item != null) {
			section = helper.createFileItem(item.getFile(), level);
			// The creator row needs the file to exist, as it is read from the item's store.
			if (item.exists()) {
				copyAttribute(section,item.getStore(),ResourceStrings.getString(StringId.atk_metadata_creator),"creator");
			}
			if (item instanceof Document) {
				section.addRow(StringId.atk_metadata_version,((Document)item).getVersion());
			}
			// Trace-only rows carry titles wrapped in asterisks to set them apart from normal
			// rows.
			if (AppLog.traceEnabled) {
				if (item.exists()) {
					copyAttribute(section,item.getStore(),"*"+ResourceStrings.getString(StringId.atk_metadata_url)+"*","creator_url");
				}
				// A load time of 0 adds no loading row.
				if (item instanceof Document && ((Document)item).getLoadTime() != 0) {
					section.addRow("*Loading*",Long.toString(((Document)item).getLoadTime())+"ms");
				}
			}
		}
		return section;		
	}
	/**
	 * Adds the file section and, for a local file shown in the explorer,
	 * a rename button.
	 */
	public LevelBuilder addRenamableSection(LandmarkActions2 manager,FileData item,boolean expanded)
	{ 
		LevelBuilder section = addItemSection(item,expanded); 
		// The rename button needs all three: a LocalFile, a SectionBuilder section and a
		// DetailsBuilder2 container; it also needs an "explorer" option on the builder.
		if (item.getFile() instanceof LocalFile && section instanceof SectionBuilder && container instanceof DetailsBuilder2) {
			DetailsBuilder2 builder = (DetailsBuilder2)container;
			SectionBuilder sb = (SectionBuilder)section;			
			if (builder.hasOption("explorer")) {
				Explorer d = (Explorer)builder.getOption("explorer",Explorer.class);	
				ClickListener listener = new RenameClickListener(this,manager,d,item);
				IconButton button = Services.getRegistry().createIconButton(builder.getContext(),
						DrawableRes.app_action_edit_24,
						ResourceHelper.getDrawable(DrawableRes.app_action_edit_24),
						StringId.core_button_rename,
						listener);
				// The button is first added to the builder's view, then registered with the
				// section through addCollapsibleView.
				builder.addView(button);
				sb.addCollapsibleView(button);
			}
		}
		return section;
	}

	/**
	 * A new folder section with level one (expanded) or two is added.
	 */
	public LevelBuilder addWaypointSection(StorageFolder folder,boolean expanded)
	{
		LevelBuilder section;
		section = helper.createFolderItem(folder, expanded?1:2);
		return section;
	}
	
	/**
	 * A location section is added with rows for the coordinates, the elevation
	 * and further location details.
	 */	
	public LevelBuilder addLocationSection(AltitudePoint location,ElevationLayerHolder toolkit)
	{
		return addLocationDetails(location,toolkit,null);
	}
	
	public LevelBuilder addLocationDetails(AltitudePoint location,ElevationLayerHolder toolkit,Extensions ext)
	{
		LevelBuilder details;
		
		details = container.sectionRes(StringId.atk_metadata_location).setLevelOne();

		// With a DetailsBuilder2 only the primary coordinate row is added, next to the copy
		// button; the alternate system and WGS84 rows appear only in the plain case.
		if (details instanceof SectionBuilder && container instanceof DetailsBuilder2) {
			DetailsBuilder2 builder = (DetailsBuilder2)container;
			SectionBuilder sb = (SectionBuilder)details;
			ClickListener listener = new ClipboardCopyListener(this,builder,location);
			IconButton button = Services.getRegistry().createIconButton(builder.getContext(),
					DrawableRes.app_action_clipboard_24,
					ResourceHelper.getDrawable(DrawableRes.app_action_clipboard_24),
					StringId.atk_metadata_location_coordinates,
					listener);

			builder.addView(button);
			sb.addCollapsibleView(button);
			
			
			details.addRow(StringId.atk_metadata_location_coordinates,AppEnvironment.session.getCoordinateSystem().formatPoint(location));
		}
		else {
			details.addRow(StringId.atk_metadata_location_coordinates,
				AppEnvironment.session.getCoordinateSystem().formatPoint(location));
			if (AppEnvironment.session.getAltCoordinateSystem() != null) {
				details.addRow(StringId.atk_metadata_location_coordinates,
						AppEnvironment.session.getAltCoordinateSystem().formatPoint(location));
			}
			details.addRow(StringId.settings_display_location_wgs84_degree,
				StringUtils.formatDecimal(location.getLatitude())+", "+StringUtils.formatDecimal(location.getLongitudeNoWrap()));
		}

		// NaN means no DEM value and stays so when no elevation layer is found.
		float demElevation = Float.NaN;
		// The layer is looked up on the constructor's toolkit field, not on the toolkit parameter.
		DemView dm = this.toolkit.findMapLayer("LANDMARK_DETAILS_TK_LOCATION");
		if (dm != null) {		
			demElevation = dm.valueAt(location);
		}
		// releaseMap runs after the lookup whether or not a layer was found.
		this.toolkit.releaseMap(dm);
		
		boolean hasQuality = false;
		boolean hasElevation = false;
		hasQuality = location.hasAltitude() && location.hasQuality();
		// GPS and DEM count as matching when both round to the same whole number, e.g. 412.4 and
		// 411.6 both round to 412.
		hasElevation = location.hasAltitude() && (!Float.isNaN(demElevation) && (Math.round(location.getAltitudeWithGeoid()) == Math.round(demElevation)));

		// Display elevation

		if (location.hasAltitude() && (hasQuality || !hasElevation)) {
			if (!Float.isNaN(demElevation)) {
				// The main value is the altitude with geoid; the second line lists the raw GPS
				// altitude and the DEM value.
				details.addRow(StringId.atk_metadata_location_elevation,
					"\u2191"+AppEnvironment.session.getUnits().formatLength(location.getAltitudeWithGeoid()),"GPS: "+AppEnvironment.session.getUnits().formatLength(location.getAltitude())+", "+ResourceStrings.getString(StringId.maps_elevation_dem_abbrev)+": "+AppEnvironment.session.getUnits().formatLength(demElevation));
			}
			else {
				details.addRow(StringId.atk_metadata_location_elevation,
				"\u2191"+AppEnvironment.session.getUnits().formatLength(location.getAltitudeWithGeoid()),"GPS: "+AppEnvironment.session.getUnits().formatLength(location.getAltitude()));			
			}
		}
		else if (!Float.isNaN(demElevation)) {
			details.addRow(StringId.atk_metadata_location_elevation,
				"\u2191"+AppEnvironment.session.getUnits().formatLength(demElevation),"("+ResourceStrings.getString(StringId.maps_elevation_dem_abbrev)+")");
		}
			
		if (location.hasQuality()) {
			details.addRow(StringId.atk_metadata_location_accuracy,"\u00B1"+AppEnvironment.session.getUnits().formatAccuracy(location.getQuality()));
		}
		
		if (location.hasTimestamp()) {
			details.addRow(StringId.atk_metadata_date,AppEnvironment.session.getTimeFormat().formatDateTime(location.getTimestamp()));
		}
		if (location.hasAccuracy()) {
			details.addRow(StringId.atk_metadata_pressure,AppEnvironment.session.getPressures().format(location.getAccuracy()));
		}
		// Heading comes only from the extensions, so addLocationSection, which passes null, never
		// shows one.
		if (ext != null && ext.hasKey("heading")) {	
			AngleFormat af = AppEnvironment.session.getAngleFormat();
			double angle = ext.getDouble("heading", Double.NaN);
			if (!Double.isNaN(angle)) {
				// The stored heading is shifted to the session's reference north at this location
				// before both the text and the rotated icon are made.
				angle = (float)AppEnvironment.session.getRefNorth().offsetAlong(location,(float)angle);
				float value = (float)angle;
				Drawable hdg = CellPresenter.rotatedNorthIcon(value);
				details.appendField(ResourceStrings.getString(StringId.atk_metadata_location_heading), af.formatValue(value), af.compassPoint(value), hdg, 0);
	        }
		}
		
		AngleFormat af = AppEnvironment.session.getAngleFormat();		
		// The model is evaluated for the current time, not the location's timestamp; Android takes
		// degrees, metres and milliseconds here.
		GeomagneticField f = new GeomagneticField((float)location.getLatitude(),(float)location.getLongitude(),location.getAltitude(),System.currentTimeMillis());			
		
		// Declination is in degrees and normalised before formatting; the field strength from
		// GeomagneticField is in nanotesla.
		details.addRow(StringId.atk_metadata_location_declination, af.formatBearing(AngleUnit.normalize360(f.getDeclination())),af.formatMagnetic(f.getFieldStrength()));
		
		CoordinateSystem sys = AppEnvironment.session.getCoordinateSystem();
		// The convergence row is added only when the session system reports isProjected().
		if (sys.isProjected()) {
			double value = sys.getConvergence(location);
			details.addRow(StringId.settings_display_reference_north_grid, af.formatSigned((float)value));
		}
		return details;
	}

	/**
	 * Adds a row with the store's value for the key, if the store is not null
	 * and the value is found. Returns whether a row was added.
	 */
	public boolean copyAttribute(LevelBuilder section,PrefStore store,String attr,String key)
	{
		if (store != null) {
			String value = store.getString(key);
			if (value != null) {
				section.addRow(attr, value);
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds the metadata, description, geocaching and picture details of the store.
	 */
	public void addDetails(PrefStore store,ArrayList optionalAttributes)
	{
		addDetailsWithSection(store,optionalAttributes,true);
	}
	
	public void addDetailsWithSection(PrefStore store,ArrayList optionalAttributes,boolean parentLevelOne)
	{
		if (store != null) {
			// Attributes go first with no section, so a metadata section is created only once a
			// row is written.
			LevelBuilder section = addAttributes(null, store, optionalAttributes,parentLevelOne);
			String desc = store.getString("desc");
			if (desc != null) {
				// Only a DetailsBuilder2 renders HTML documents, found by an html or table tag in
				// upper or lower case, in a separate view at the end.
				if (container instanceof DetailsBuilder2 
						&& (desc.indexOf("<html") >= 0 || desc.indexOf("<HTML") >= 0 || desc.indexOf("<table") >= 0 || desc.indexOf("<TABLE") >= 0)) { 
					((DetailsBuilder2)container).sectionEnd().addHtml(desc);
				}
				else if (Compat.removeHtml(desc) != null) {
					// An existing section is finished before the description text is added;
					// otherwise a new metadata section is made with the level set by
					// parentLevelOne.
					if (section != null) {
						section.finish();
					}
					else {
						section = ensureSection(section,parentLevelOne);
					}
					// Text holding both '<' and '>' is added with flag 4, other text plainly.
					if (desc.indexOf('<') >= 0 && desc.indexOf('>') >= 0) {
						section.addText(desc,4);
					}
					else {
						section.addText(desc);
					}
					// The section holding the description is raised to level one afterwards.
					section.setLevelOne();
				}
			}
			if (AppLog.traceEnabled) {
				LevelBuilder metadata =	container.section("*"+ResourceStrings.getString(StringId.core_details_category_metadata)+"*").setLevel(2);
				// Every key of the store is listed with its describe text, only while tracing.
				for (String key:(Set<String>)store.keys()) {
					metadata.addRow(key,store.describe(key));				
				}		
			}
			if (store instanceof Extensions) {
				addGeocachingDetails((Extensions)store);
			}			
			// Pictures are added last, after any geocaching sections.
			addPictures(store);
		}		
	}

	/**
	 * Adds rows for the attributes found in the store. A metadata section is created
	 * if none is passed; the section used is returned.
	 */
	private LevelBuilder addAttributes(LevelBuilder level,PrefStore store,ArrayList attributes,boolean parentLevelOne)
	{
		if (store != null) {
			MetadataType type;
			MetadataItemBase base;
			String key;
			int id;
			
			// Each element is cast to MetadataItemBase, so the list must hold only such items.
			for (Object o:attributes) {
				base = (MetadataItemBase)o;
				if (base instanceof MetadataType) {
					type = (MetadataType)base;
					key = type.getKey();
					if (store.hasKey(key)) {
						id = type.getId();

						// For these types the key holds a list, and each element becomes its own
						// row.
						if (type.isFlagE()) {
							ArrayList data = store.getList(key);
							for (Object item:data) {
								level = ensureSection(level, false);
								String value = (String)item;
								if (id == StringId.atk_metadata_url) {
									// URL rows get flag 2, as in addPicture.
									level.addRow(id,value,2);	
								}
								else {
									level.addRow(id,value);
								}
							}						
						}
						else {
							String value = store.getString(key);	
							level = ensureSection(level, false);
							if (id == StringId.atk_metadata_url) {
								level.addRow(id,value,2);	
							}
							else if (id == StringId.atk_metadata_type && store.hasKey("ar_method")) {											
								level.addRow(id,RoutingServices.getMethodName(store.getInt("ar_method", 0)),IconLoader.load(RoutingServices.getMethodIcon(store.getInt("ar_method", 0))));
							}
							else if (id == StringId.atk_metadata_name || id == StringId.atk_metadata_comment) {
								// Names and comments are stripped of HTML before display.
								level.addRow(id,Compat.removeHtml(value));
							} 
							else {
								level.addRow(id,value);
							}
							
						}
						// A type with isFlagC raises the section to level one, but only when
						// parentLevelOne is true.
						if (parentLevelOne && level != null && type.isFlagC()) {
							level.setLevelOne();
						}
					}
				}
				else if (base instanceof StringMetadata){
					// StringMetadata items carry their own value and always add a row.
					level = ensureSection(level, false);
					StringMetadata item = (StringMetadata)base;
					id = base.getId();
					level.addRow(id,item.getValue());
				}
			}
		}
		return level;
	}	
	
	private LevelBuilder ensureSection(LevelBuilder section,boolean parentLevelOne)
	{
		if (section == null) {
			// Created only when none exists, so repeated calls reuse one metadata section.
			section = container.sectionRes(StringId.core_details_category_metadata).setLevel(parentLevelOne?1:2);
		}
		return section;
	}	
	
	/** 
	 * Adds a picture section for each picture entry of the store.
	 */
	private void addPictures(PrefStore store)
	{
		if (store.hasKey("picture")) {
			ArrayList pic = store.getList("picture");
			// Each entry is resolved and added on its own, so one picture can give several
			// sections.
			for (Object p:pic) {
				addPicture((String)p);
			}
			return;
		}
	}
	
	/**
	 * URLs are added as links, existing files as images (or their path),
	 * missing files with their path and a notice.
	 */
	private void addPicture(String path)
	{
		String p = CameraPicker.resolvePath(path);
		// Entries whose path resolves to null are skipped.
		if (p != null) {
			if (StringUtils.isUrl(p)) {
				LevelBuilder section = container.sectionRes(StringId.atk_metadata_picture);
				section.addRow(StringId.atk_metadata_url,p,2);
			}
			else if (new File(p).exists())
			{
				// An existing local file is shown as an image only in a DetailsBuilder2; other
				// containers get its path.
				if (container instanceof DetailsBuilder2) { 
					((DetailsBuilder2)container).sectionEnd().addImage(p);
				}
				else {
					LevelBuilder section = container.sectionRes(StringId.atk_metadata_picture);
					section.addRow(StringId.atk_metadata_file_path,p); 
				}
			}
			else {
				LevelBuilder section = container.sectionRes(StringId.atk_metadata_picture);					
				section.addRow(StringId.atk_metadata_file_path,p);
				section.addText(StringId.core_explorer_file_doesnt_exist);					
			}
		}		
	}

	
	/**
	 * Adds the geocaching sections of the "groundspeak" tag, if present.
	 */
	
	public void addGeocachingDetails(Extensions details)
	{
		LevelBuilder section;

		if (details != null) {
			// The groundspeak tag is read as a nested PrefStore; without it no geocaching section
			// appears.
			PrefStore tag = (PrefStore)details.getObject("groundspeak");
			if (tag != null) {
				section = container.section(ResourceStrings.getString(StringId.core_details_category_geocaching)+" "+ResourceStrings.getString(StringId.core_details_category_metadata)).setLevelTwo();
				// Counts rows that copyAttribute reported as added across the eleven keys below.
				int v = 0;
				
				if (copyAttribute(section, tag, "name", "name")) ++v;
				if (copyAttribute(section, tag, "id", "id")) ++v;
				if (copyAttribute(section, tag, "archived", "archived")) ++v;
				if (copyAttribute(section, tag, "available", "available")) ++v;
				if (copyAttribute(section, tag, "type", "type")) ++v;
				if (copyAttribute(section, tag, "placed_by", "placed_by")) ++v;
				if (copyAttribute(section, tag, "owner", "owner")) ++v;
				if (copyAttribute(section, tag, "owner_id", "owner_id")) ++v;
				if (copyAttribute(section, tag, "container", "container")) ++v;
				if (copyAttribute(section, tag, "difficulty", "difficulty")) ++v;
				if (copyAttribute(section, tag, "terrain", "terrain")) ++v;
				
				// With none of the eleven keys present the section shows a no-information notice
				// rather than staying empty.
				if (v == 0) {
					section.addText(StringId.core_details_no_information);
				}
				
				// Hints are added as stored in the tag.
				String hints = tag.getString("encoded_hints");
				if (hints != null) {
					section = container.section(ResourceStrings.getString(StringId.core_details_category_geocaching)+" Hints").setLevelTwo();
					section.addText(hints);					
				}
				// The long description wins; the short one is read only when the long one is
				// missing.
				String about = tag.getString("long_description");
				if (about != null) {
					section = container.section(ResourceStrings.getString(StringId.core_details_category_geocaching)+" "+ResourceStrings.getString(StringId.atk_metadata_description)).setLevelTwo();
					section.addText(about,4);					
				}
				else {
					about = tag.getString("short_description");
					if (about != null) {
						section = container.section(ResourceStrings.getString(StringId.core_details_category_geocaching)+" "+ResourceStrings.getString(StringId.atk_metadata_description)).setLevelTwo();
						section.addText(about,4);									
					}
				}
				ArrayList log = tag.getList("log");
				// Each log entry becomes its own text block in one Logs section.
				if (log != null && log.size() > 0) {
					section = container.section(ResourceStrings.getString(StringId.core_details_category_geocaching)+" Logs").setLevelTwo();
					for (Object l:log) {
						section.addText((String)l,4);
					}
				}
			}
		}
	}
	
	
	/**
	 * Adds the track position details of a feature that belongs to a track.
	 */
	
	public void addRouteDetails(Feature item)
	{
		// Only features whose parent is a Track2 get route details; the track itself is taken from
		// getHandler.
		if (item.getParent() instanceof Track2) {
			Track2 track = (Track2)item.getHandler(Track2.class);
			addRouteSections(item,track);
		}
	}

	
	public void addRouteSections(Feature item,Track2 track)
	{
		// A new ActivityStatsBuilder is made on each call over the same container and toolkit.
		new ActivityStatsBuilder(container,track,toolkit).addWaypointPositionDetails(item);
	}
	
	public void addTrackDetails(Track2 track,LandmarkPainterSettings units)
	{
		new ActivityStatsBuilder(container,track,toolkit).addStatisticsDetails(units);
	}
	
	
	public SectionBuilder createDetailsView(CoreBuilder cb,MapLayer layer)
	{
		// Returns null when the container can't hold views.
		if (container instanceof DetailsBuilder2) {
			return createDetailsViewIn((DetailsBuilder2)container,cb,layer);
		}
		else {
			return null;
		}
		
	}

	public SectionBuilder createDetailsViewIn(DetailsBuilder2 builder,CoreBuilder cb,MapLayer layer)
	{
		MapCanvasView p = createDetailsContent(builder.getContext(), cb, layer);
		SectionBuilder section = builder.sectionEnd();
		// The preview is full width and SIZE_LARGE tall.
		section.addView(p.getCanvas(),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,SIZE_LARGE));
		return section;
	}
	
	public static MapCanvasView createDetailsContent(Context context,CoreBuilder cb,MapLayer layer)
	{
		// The preview is centred on the point of the layer's track data primitive.
		Entity item = layer.getTrackData();
		
		MapCanvasView p = null;
		p = new MapCanvasView(context,item.getPrimitive().toPoint());
		p.setBackgroundColor(Services.getSettings().backgroundColor);
		// Touch is off, so the preview can't be panned or zoomed by the user.
		p.setTouchEnabled(false); 

		
		p.setRenderMode(ScaleModes.getMaxScaleIndex(context));
		
		// A base tile layer is added only if the maps module is present and finds a layer for this
		// canvas.
		MapsMenuModule mapsMenuModule = cb.getNavigator().getModuleByClass(MapsMenuModule.class);
		if (mapsMenuModule != null) {
			TileLayerSettings tile = mapsMenuModule.findLayer(p);
			if (tile != null) {
				p.addTileAt(tile,null,0);
			}
		}
		// The overlay draws the given layer's content over the tiles.
		p.addListener(new DelegatingTileOverlay(layer));
		if (item instanceof Feature) {
			// A single feature gets a fixed zoom-12 resolution; other items get a LevelAdjuster on
			// their primitive, which is not kept.
			p.setScaleValue(ZoomResolutions.resolutionZoom12);
		}
		else {
			new LevelAdjuster(p,item.getPrimitive());
		}
		return p;
	}

}
