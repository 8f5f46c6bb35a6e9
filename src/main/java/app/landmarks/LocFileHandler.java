/*
 * Imports an XML LOC file: XmlParser calls back into the three TagWriter methods as it meets
 * opening tags, element text and closing tags. A "waypoint" opening tag starts a fresh location
 * and attribute set, child elements fill them, and its closing tag adds them to _poly as a
 * Feature. _location, _attrs and _poly are parse state shared by these callbacks and valid only
 * within one importLocFile call.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

public class LocFileHandler implements LandmarkReader, TagWriter {

	public LocFileHandler(CreatorInfo creator, ParserOptions options)
		{
		createInfo = creator;
		context = options;
		}

	@Override
	public File resolveFile(StorageFile source, FileEntry folder)
		{
		// The .wpt name is the source name appended to the folder path, e.g. source "trip" gives
		// the folder path followed by "trip.wpt".
		return new File (folder.getNormalizedPath() + source.getName() + ".wpt");
		}

	@Override
	public FileData read(File file)
		throws IOException
		{
		return FormatRegistry.loadDetected (LocalFile.forFile (file));
		}

	@Override
	public FileData write(StorageFile source, File file, ValueStore progress)
		throws IOException, ConfigException
		{
		return importLocFile (source, file, progress);
		}

	@Override
	public boolean isAvailable()
		{
		// Returns false unconditionally, so the handler reports itself as unavailable.
		return false;
		}

	public BaseEntry importLocFile(StorageFile source, File file, ValueStore progress)
		throws IOException, ConfigException
		{
		AppLog.logValue (this, "importing contents of LOC file '" + source.getUri() + "' (" + FileUtil2.formatSize (source.length()) + ")...");
		BaseEntry rec = null;
		_poly = new PolygonData (null, new Extensions());
		XmlParser parser = new XmlParser (this);
		parser.parse (source.openInput(), context.encoding, true);
		// One feature becomes a single waypoint at the given file; more than one become a set in a
		// unique ".set" file beside it; none returns null.
		if (_poly.size() == 1)
			{
			Feature feature = _poly.featureAt(0);
			rec = new WptEntry (LocalFile.forFile (file), feature);
			try
				{
				// Write failures are only logged, so the entry is still returned.
				FormatRegistry.writeFile (rec, createInfo);
				}
			catch (Throwable t)
				{
				AppLog.logSilentException (this, t, "PsyLandmarkFileHandler.write");
				}
			_poly = null;
			}
		else if (_poly.size() > 1)
			{
			FileEntry folder = new FileEntry (file.getParentFile());
			File setFile = FileUtil2.uniqueFile (new File (folder.getNormalizedPath() + source.getName() + ".set"));
			rec = new WaypointEntry (LocalFile.forFile (setFile), _poly);
			try
				{
				FormatRegistry.writeFile (rec, createInfo);
				}
			catch (Throwable t)
				{
				AppLog.logSilentException (this, t, "PsyLandmarkFileHandler.write");
				}
			_poly = null;
			}
		else
			_poly = null;
		return rec;
		}

	// TagWriter interface implementation: closing tag
	@Override
	public void startTag(String szTag)
		{
		// Closing tags are matched case-insensitively; a waypoint is kept only if its coordinates
		// parsed to a valid point.
		String szTagL = StringUtils.lowerCase (szTag);
		if (szTagL.equals ("waypoint"))
			{
			if (_location.isValid())
				{
				_poly.add (new Feature (_location, _attrs));
				_location = null;
				_attrs = null;
				}
			}
		}

	// TagWriter interface implementation: element text
	@Override
	public void writeAttribute(String szAttr, String szValue)
		{
		// _attrs is null outside a waypoint, so text there is dropped; "type" text becomes the
		// icon and "link" text is added under "url".
		String szAttrL = StringUtils.lowerCase (szAttr);
		if (_attrs != null)
			{
			if (szAttrL.equals ("name"))
				_attrs.setName (HtmlUnescaper.unescape (szValue));
			else if (szAttrL.equals ("type"))
				_attrs.putString ("icon", szValue);
			else if (szAttrL.equals ("link"))
				_attrs.addString ("url", szValue);
			}
		}

	// TagWriter interface implementation: opening tag
	@Override
	public void writeElement(String szTag, AttributeSet2 tagAttrs)
		{
		// Tag names are compared as given here, without the lowercasing used for closing tags and
		// text.
		if (szTag.equals ("waypoint"))
			{
			_attrs = new Extensions();
			_location = new AltitudePoint();
			}
		else if (szTag.equals ("coord"))
			{
			if (_location != null)
				_onLocationAttributes (_location, tagAttrs);
			}
		else if (szTag.equals ("name"))
			{
			if (_attrs != null)
				{
				String szId = tagAttrs.getValue ("id");
				if (szId != null)
					_attrs.putString ("id", szId);
				}
			}
		}

	private void _onLocationAttributes(AltitudePoint point, AttributeSet2 tagAttrs)
		{
		try
			{
			String lon = tagAttrs.getValue ("lon"), lat = tagAttrs.getValue ("lat");
			// Both coordinates must be present; parse errors are logged and leave the point as it
			// was, for the closing-tag validity check.
			if ((lon != null) && (lat != null))
				point.setLatLon (NumberUtil.parseDouble (lon), NumberUtil.parseDouble (lat));
			}
		catch (Throwable t)
			{
			AppLog.logSilentConcern (this, "_onLocationAttributes", AppLog.describe (t));
			/* ignore numeric format errors */
			}
		}

	private PolygonData   _poly = null;
	private final CreatorInfo  createInfo;
	private final ParserOptions context;

	// XML parsing helpers
	private AltitudePoint _location = null;
	private Extensions _attrs = null;
	}

/* eof */
