/*
 * Writes an archive's folders, waypoints, routes, tracks and areas as KML, either to a plain file
 * or as doc.kml inside a KMZ (ZIP) file. open writes the XML declaration and leaves the kml
 * element open, export then walks the archive with a RecordDispatcher that calls back into the
 * onRecord/onWaypoint/onRoute/onTrack/onAre methods, and close ends the document. Every element
 * passes through the shared buffer and the writeNode helpers. In zipped mode, pictures and icons
 * met while writing are only registered under generated entry names, and close appends their
 * contents as further ZIP entries after doc.kml. Calls must therefore run open first and close
 * last.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * This class provides functionality to export points and paths to a KML compatible file or to a
 * zipped KMZ file.
 */
public class KmlWriter extends ArchiveListener  {
	/**
	 * Scratch buffer shared by all writeNode helpers; each helper clears it after writing, so it
	 * is empty between calls.
	 */
	private final StringBuilder buffer = new StringBuilder();
	private Writer writer = null;
	private ZipOutputStream zipStream = null;
	private boolean zipped = false;
	/**
	 * FileExportEntry objects for pictures, filled only in zipped mode and copied into the ZIP by
	 * close in the order they were registered.
	 */
	private ArrayList pictures = null; 
	/**
	 * Number used in the next picture entry name; open resets it to 1.
	 */
	private int pictureCount = 1;
	/**
	 * Maps an icon reference to its IconExportEntry, so several features that share one icon reuse
	 * one entry name and the icon is stored only once.
	 */
	private HashMap icons = null; 
	private int iconCount = 1;
	private final String footer;
	private final String baseDir;
	private final IconLookup iconResolver;
	private final SimpleDateFormat dateFormat;

	public KmlWriter( String baseDir, String footerLine, IconLookup iconResolver ) {
		this.footer = footerLine;
		this.baseDir = baseDir;
		this.iconResolver = iconResolver;
		// The pattern writes a literal Z, so the UTC time zone set below is needed for the times
		// to be correct; for example, timestamp 0 formats as 1970-01-01T00:00:00Z.
		this.dateFormat = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss'Z'" );
		this.dateFormat.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
	}
	
	/**
	 * Writes the given archive to an external file. 
	 * @param archive the archive to export
	 * @param file the output file
	 */
	public void export( Archive archive, File file ) throws IOException {
		this.open( file );
		// close runs in finally, so the kml element is still ended and the ZIP finished even if
		// the traversal throws.
		try {
			RecordDispatcher dispatcher = new RecordDispatcher( this );
			dispatcher.enableAll();
			// The root is wrapped as ArchiveNode2 because onRecordStart and onRecordEnd cast each
			// folder to that type to tell the root from the others.
			ArchiveNode2 start = ArchiveNode2.of( archive.getRootNode() );
			dispatcher.accept( start, true );
		} finally {
			this.close();
		}
	}

	/**
	 * Starts a new export to an external file. 
	 * @param file the output file
	 */
	public void open( File file ) throws IOException {
		this.pictureCount = 1;
		// A KMZ target gets an open doc.kml entry that receives all KML text; attachments are
		// added to the ZIP later by close.
		if( KmzUtils.isKmzFile( file ) ) {
			this.zipped = true;
			this.zipStream = new ZipOutputStream( FileUtil2.openOutputUnbuffered( file ) );
			this.zipStream.putNextEntry( new ZipEntry( "doc.kml" ) );
			// The UTF-8 writer wraps the ZIP stream itself, so close must not close this writer,
			// or the ZIP stream would be closed before the attachments are added.
			this.writer = new OutputStreamWriter( this.zipStream, "UTF-8" );
			this.buffer.setLength( 0 );
		} else {
			this.zipped = false;
			this.writer = FileUtil2.openUtf8Writer( file );
			this.buffer.setLength( 0 );
		}
		// The declaration goes first, and the kml start tag is left open for close to end.
		ProcessingInstructionNode pi = new ProcessingInstructionNode( "xml" );
		pi.addAttribute( "version", "1.0" );
		pi.addAttribute( "encoding", "UTF-8" );
		this.writeNode( pi );
		final ElementNode tag = new ElementNode( "kml" );
		tag.addAttribute( "xmlns", "http://www.opengis.net/kml/2.2" );
		tag.addAttribute( "xmlns:gx", "http://www.google.com/kml/ext/2.2" );
		tag.addAttribute( "xmlns:kml", "http://www.opengis.net/kml/2.2" );
		this.writeNodeStart( tag );
	}

	/**
	 * Closes the current export file, completes all required write operations.
	 */
	public void close() throws IOException {
		this.writeNodeEnd( new ElementNode( "kml" ) );
		// The flush pushes the encoded text that the writer still holds into the stream before the
		// entry or file is closed.
		this.writer.flush();
		if( this.zipStream == null ) {
			this.writer.close();
			this.writer = null;
		} else {
			// Ends the doc.kml entry so that the following putNextEntry calls start new entries;
			// the writer is dropped without closing it, to keep zipStream open.
			this.zipStream.closeEntry();
			this.writer = null;
			if( this.icons != null ) {
				// Each icon is copied under its registered entry name; if its source gives no
				// stream it is skipped without a log, and if it fails it is logged and the loop
				// goes on.
				for( @SuppressWarnings( "unchecked" )
				Iterator<String> i = this.icons.keySet().iterator(); i.hasNext(); ) {
					ExportEntry entry = ( ExportEntry )this.icons.get( i.next() );
					try {
						AppLog.logValue( this, "adding file icon '" + entry.getEntryName() + "'..." );
						InputStream input = entry.openStream();
						if( input != null ) {
							try {
								this.zipStream.putNextEntry( new ZipEntry( entry.getEntryName() ) );
								FileUtil2.copyStream( input, this.zipStream, false );
								this.zipStream.closeEntry();
							} finally {
								input.close();
							}
						}
					} catch( Throwable t ) {
						AppLog.logWarning( this, "doFinalize", "Failed to export icon '" + entry.getEntryName() + "'" );
					}
				}
			}
			// Pictures are handled like icons: a null stream is skipped, and a failure only logs a
			// warning.
			if( this.pictures != null ) {
				for( Iterator i = this.pictures.iterator(); i.hasNext(); ) {
					ExportEntry entry = ( ExportEntry )i.next();
					try {
						AppLog.logValue( this, "adding file picture '" + entry.getEntryName() + "'..." );
						InputStream input = entry.openStream();
						if( input != null ) {
							try {
								this.zipStream.putNextEntry( new ZipEntry( entry.getEntryName() ) );
								FileUtil2.copyStream( input, this.zipStream, false );
								this.zipStream.closeEntry();
							} finally {
								input.close();
							}
						}
					} catch( Throwable t ) {
						AppLog.logWarning( this, "doFinalize", "Failed to export picture '" + entry.getEntryName() + "'" );
					}
				}
			}
			// finish writes the ZIP central directory after the last entry.
			this.zipStream.finish();
			this.zipStream.close();
			this.zipStream = null;
		}
	}
	
	@Override
	public void onRecordStart( StorageFolder folder ) throws IOException {
		// The archive root becomes a Document and every other folder a Folder; only the root gets
		// the footer, because isRoot is passed as appendFooter.
		boolean isRoot = (( ArchiveNode2 )folder ).getArchive().isRoot();
		this.writeNodeStart( new ElementNode( isRoot ? "Document" : "Folder" ) );
		this.writeBlockFields( folder.getName(), folder.getAlias(), isRoot );
	}

	@Override
	public void onRecordEnd( StorageFolder folder ) throws IOException {
		// The same root test is repeated here so that the end tag matches the start tag written by
		// onRecordStart.
		String type = (( ArchiveNode2 )folder ).getArchive().isRoot() ? "Document" : "Folder";
		this.writeNodeEnd( new ElementNode( type ) );
	}

	@Override
	public void onWaypoint( WptEntry entry ) throws IOException {
		this.writePlacemark( entry.getWaypoint() );
	}
	
	@Override
	public void onWaypointSet( WaypointEntry entry ) throws IOException {
		FormatRegistry.save( ( BaseEntry )entry.getHandler( BaseEntry.class ));
		this.writeFolder( entry.getWaypointSet() );
	}

	@Override
	public void onRoute( RouteEntry entry ) throws IOException {
		FormatRegistry.save( ( BaseEntry )entry.getHandler( BaseEntry.class ));
		// A route is written as a single LineString placemark.
		this.writeLineString( ( Track2 )entry.getRoute() );
	}
	
	@Override
	public void onTrack( TrackEntry entry ) throws IOException {
		FormatRegistry.save( ( BaseEntry )entry.getHandler( BaseEntry.class ));
		this.writeMultiGeometry( entry.getTrack() );
	}
	
	@Override
	public void onAre( AreEntry entry ) throws IOException {
		FormatRegistry.save( ( BaseEntry )entry.getHandler( BaseEntry.class ));
		this.writeLinearRing( entry.getArea() );
	}
	
	@Override
	public void onError( StorageFile entry, Throwable t ) {
		AppLog.logSilentException( this, t, "visitFolder(" + entry.toString() + ")" );
	}

	/**
	 * Writes the start of a document with its name and description.
	 */
	public void writeDescriptionBlock( String title, String about, boolean appendFooter ) throws IOException {
		this.writeNodeStart( new ElementNode( "Document" ) );
		this.writeBlockFields( title, about, appendFooter );
	}

	/**
	 * Writes the document end tag.
	 */
	public void writeDocumentStart() throws IOException {
		this.writeNodeEnd( new ElementNode( "Document" ) );
	}

	/**
	 * Writes a point to the output tile. 
	 * @param feature the waypoint to write.
	 */
	public void writePlacemark( Feature feature ) throws IOException {
		// Elements are written in this order: name, description and ExtendedData, then an optional
		// Style, then the Point with its coordinates.
		ElementNode placemark = new ElementNode( "Placemark" );
		this.writeNodeStart( placemark );
		this.writeExtendedData( feature.getExtensions() );
		if( feature.hasStyle() ) {
			String color = this.toKmlColor( feature.getExtensions().getValue( "color" ) );
			String icon = this.registerIcon( feature.getExtensions().getValue( "icon" ) );
			// A Style element is written only when a color or an icon could be resolved; an
			// unknown color with no icon produces none.
			if( color != null || icon != null ) {
				ElementNode style = new ElementNode( "IconStyle" );
				if( color != null ) {
					style.addChild( new ElementNode( "color" ).addChild( new TextNode( color ) ) );
				}
				if( icon != null ) {
					style.addChild( new ElementNode( "Icon" ).addChild( new ElementNode( "href" ).addChild( new TextNode( icon ) ) ) );
				}
				this.writeNode( new ElementNode( "Style" ).addChild( style ) );
			}
		}
		// The Point and coordinates end tags are written with fresh nodes, because the variable is
		// reassigned for each element.
		ElementNode node = new ElementNode( "Point" );
		this.writeNodeStart( node );
		node = new ElementNode( "coordinates" );
		this.writeNodeStart( node );
		this.writeCoordinate( feature.getPoint() );
		this.writer.write( "\n" );
		this.writeNodeEnd( node );
		node = new ElementNode( "Point" );
		this.writeNodeEnd( node );
		this.writeNodeEnd( placemark );
	}
	
	/**
	 * Exports a set of waypoints as a KML folder. 
	 * @param labels the waypoints to export
	 */
	public void writeFolder( LabelSet labels ) throws IOException {
		ElementNode folder = new ElementNode( "Folder" );
		this.writeNodeStart( folder );
		this.writeBlockFields(
			labels.getNameOr( "Set of waypoints" ),
			EntityUtil.getDescription( labels ),
			false );
		for( Feature child: labels.getNodes() ) {
			this.writePlacemark( child );
		}
		this.writeNodeEnd( folder );
	}
	
	public void writeLineString( Track2 track ) throws IOException {
		this.writeGeometry( track, "LineString", false );
	}

	public void writeLinearRing( AreData region ) throws IOException {
		this.writeGeometry( region, "LinearRing", true );
	}

	/**
	 * Shared by LineString and LinearRing; canClose is true only for rings, which must end on
	 * their first point.
	 */
	private void writeGeometry( LandmarkNode geometry, String type, boolean canClose ) throws IOException {
		ElementNode placemark = new ElementNode( "Placemark" );
		this.writeNodeStart( placemark );
		this.writeExtendedData( geometry.getExtensions() );
		if( geometry.hasStyle() ) {
			// Plain lines get width 3, while multi tracks get width 5.
			this.writeLineStyle( geometry.getExtensions(), 3 );
		}
		ElementNode node = new ElementNode( type );
		this.writeNodeStart( node );
		this.writeSimpleElement( "tessellate", "1", false );
		this.writeSimpleElement( "altitudeMode", "clampToGround", false );
		node = new ElementNode( "coordinates" );
		this.writeNodeStart( node );
		for( AltitudePoint p: geometry.getMembers() ) {
			this.writeCoordinate( p );
			this.writer.write( " " );
		}
		// A ring of three points A, B and C is written as "A B C A"; with two points or fewer the
		// first point is not repeated.
		if( canClose && geometry.size() > 2 ) {
			this.writeCoordinate( geometry.getFirst() );
		}
		this.writer.write( "\n" );
		this.writeNodeEnd( node );
		this.writeNodeEnd( new ElementNode( type ) );
		this.writeNodeEnd( placemark );
	}

	/**
	 * Exports a track, either as a multi track or as a line string, followed by its waypoints.
	 * 
	 * @param node the track to export
	 */
	public void writeMultiGeometry( Track node ) throws IOException {
		// Multi tracks keep their segments as gx:Track elements; any other track becomes one
		// LineString. In both cases the track's waypoints follow as separate placemarks.
		if( node.isMultiTrack() ) {
			this.writeMultiTrack( node );
		} else {
			this.writeLineString( ( Track2 )node );
		}
		if( node.getPoints().isNotEmpty() ) {
			for( Feature child: node.getPoints().getNodes() ) {
				this.writePlacemark( child );
			}
		}
	}

	/**
	 * Exports a track with its segments as a KML multi track.
	 * 
	 * @param track the track to export
	 */
	private void writeMultiTrack( Track track ) throws IOException {
		ElementNode placemark = new ElementNode( "Placemark" );
		this.writeNodeStart( placemark );
		this.writeExtendedData( track.getExtensions() );
		if( track.hasStyle() ) {
			this.writeLineStyle( track.getExtensions(), 5 );
		}
		ElementNode multitrack = new ElementNode( "gx:MultiTrack" );
		this.writeNodeStart( multitrack );
		this.writeSimpleElement( "altitudeMode", "clampToGround", false );
		// Decided once for the whole track, so every gx:coord has either two or three values.
		boolean hasAltitude = track.isAltitudeTrack();
		for( CategorySegmentData s: track.getSegments() ) {
			ElementNode segment = new ElementNode( "gx:Track" );
			this.writeNodeStart( segment );
			Date time = new Date(); // reused for every point of the segment
			// gx:Track lists all when elements before all coords, and the nth when pairs with the
			// nth coord. A point with no timestamp still gets an empty when, so the two counts
			// stay equal.
			for( AltitudePoint p: s.getMembers() ) {
				if( p.hasTimestamp() ) {
					time.setTime( p.getTimestamp() );
					this.writeSimpleElement( "when", this.dateFormat.format( time ), false );
				} else {
					this.writeSimpleElement( "when", "", false );
				}
			}
			for( AltitudePoint p: s.getMembers() ) {
				// Unlike writeCoordinate, this uses spaces as separators and writes getAltitude
				// unrounded.
				this.writeSimpleElement(
					"gx:coord",
					StringUtils.formatDecimal( p.getLongitudeNoWrap() ) + " " +
					StringUtils.formatDecimal( p.getLatitude()) + (
						hasAltitude ? " " + StringUtils.formatDecimal( p.getAltitude() ) : ""),
					false );
			}
			this.writeNodeEnd( segment );
		}
		this.writeNodeEnd( multitrack );
		this.writeNodeEnd( placemark );
	}

	/**
	 * The title is XML-escaped, while the description is written as CDATA after line breaks are
	 * turned into br tags, so HTML in it passes through.
	 */
	private void writeBlockFields( String title, String about, boolean appendFooter ) throws IOException {
		if( title != null ) {
			this.writeSimpleElement( "name", this.escapeText( title ), false );
		}
		if( appendFooter ) {
			// The footer follows two breaks; for example, about "Trip" becomes "Trip<br /><br />"
			// followed by the footer.
			if( about != null ) {
				this.writeSimpleElement( "description", this.toHtmlBreaks( about + "<br /><br />" + this.footer ), true );  
			} else {
				this.writeSimpleElement( "description", this.toHtmlBreaks( this.footer ), true );  
			}
		} else if( about != null ) {
			this.writeSimpleElement( "description", this.toHtmlBreaks( about ), true );
		}
		// Every block is written visible and expanded.
		this.writeSimpleElement( "visibility", "1" , false );
		this.writeSimpleElement( "open", "1", false );
	}

	/**
	 * Builds the description from the comment, the extras description and any embedded pictures.
	 * The ExtendedData element is written after the description. visibility is written even when
	 * extras is null.
	 */
	private void writeExtendedData( Extensions extras ) throws IOException {
		if( extras != null  ) {
			String name = extras.getName();
			if( name != null ) {
				this.writeSimpleElement( "name", this.escapeText( name ), false );
			}
			String description = extras.getDescription(); 
			ElementNode extendedData = null;
			// Pictures are embedded only in KMZ output, where their files can be stored next to
			// doc.kml.
			if( this.zipped ) {
				ArrayList pictures = extras.getList( "picture" );
				if( pictures != null && pictures.size() > 0 ) {
					extendedData = new ElementNode( "ExtendedData" );
					String html = "";
					for( Iterator i = pictures.iterator(); i.hasNext(); ) {
						String picture = ( String )i.next();
						if( picture != null ) {
							// Each registered picture appears twice: as an img tag in the
							// description and as a wptPhotos Data element. Pictures whose file is
							// missing are left out of both.
							String	entryName = this.registerPicture( picture );
							if( entryName != null ) {
								html += "<br /><img width=\"500\" src=\"" + entryName + "\" /><br />";
								extendedData.addChild(
									new ElementNode( "Data" ).addAttribute( "name", "wptPhotos" ).addChild(
										new TextNode( entryName, true ))); 
							}
						}
					}
					// The picture HTML goes after the existing description, separated by a break.
					if( description != null ) {
						description += "<br />" + html;
					} else {
						description = html;
					}
				}
			}
			String comment = extras.getValue( "comment" );
			if( comment != null  ) {
				// The comment goes first, in italics; for example, comment "Nice" and description
				// "View" give "<i>Nice</i><br /><br />View".
				if( description == null ) {
					description = "<i>" + comment + "</i>"; 
				} else {
					description = "<i>" + comment + "</i><br /><br />" + description; 
				}
			}
			if( description != null ) {
				this.writeSimpleElement( "description", this.toHtmlBreaks( description ), true );
			}
			if( extendedData != null ) {
				this.writeNode( extendedData );
			}
		}
		this.writeSimpleElement( "visibility", "1", false );
	}

	private void writeLineStyle( Extensions extras, int width ) throws IOException {
		ElementNode style = new ElementNode( "LineStyle" );
		String color = this.toKmlColor( extras.getValue( "color" ) );
		if( color != null ) {
			style.addChild( new ElementNode( "color" ).addChild( new TextNode( color ) ) );
		}
		// The width is always written; the color only when toKmlColor can convert it.
		style.addChild( new ElementNode( "width" ).addChild(
			new TextNode( Integer.toString( width ) ) ) );
		this.writeNode( new ElementNode( "Style" ).addChild( style ) );
	}
		
	/**
	 * Writes lon,lat and, when the point has an altitude, the geoid-adjusted altitude rounded to a
	 * whole number.
	 */
	private void writeCoordinate( AltitudePoint point ) throws IOException {
		this.writer.write( StringUtils.formatDecimal( point.getLongitudeNoWrap() ) );
		this.writer.write( "," );
		this.writer.write( StringUtils.formatDecimal( point.getLatitude()) );
		if( point.hasAltitude() ) {
			this.writer.write( "," );
			this.writer.write( Integer.toString( Math.round( point.getAltitudeWithGeoid() )) );
		}
	}

	private String registerPicture( String picture ) {
		if( picture != null ) {
			File file = new File( picture.startsWith( "file://" ) ? picture.substring( 7 )
				: picture.startsWith( "/" ) ? picture : this.baseDir + picture );
			if( file.exists() ) {
				if( this.pictures == null ) {
					this.pictures = new ArrayList();
				}
				// Entry names are files/inc_ followed by the counter and by whatever
				// extensionOrDefault returns for the path. Each call adds a new entry, so a
				// picture referenced twice is stored twice.
				String entryName = "files/inc_" + this.pictureCount + FileUtil2.extensionOrDefault( picture, "" );
				this.pictures.add( new FileExportEntry( file, entryName ) );
				this.pictureCount += 1;
				return entryName;
			} else {
				AppLog.logValue( this, "found an non existing picture: '" + file + "'" );
			}
		}
		return null;
	}

	private String registerIcon( String ref ) {
		if( ref == null ) {
			return null;
		}
		else if( !this.zipped || this.iconResolver == null ) {
			return IconUrlMapper.getIconUrl( ref );
		} else {
			if( this.icons == null ) {
				this.icons = new HashMap();
			} else if( this.icons.containsKey( ref )) {
				return (( ExportEntry )this.icons.get( ref )).getEntryName();
			}
			IconSource iconFile = this.iconResolver.findIcon( ref );
			// An icon the resolver cannot find yields null, so writePlacemark writes no href for
			// it.
			if( iconFile != null ) {
				String entryName = "files/icon_" + this.iconCount + iconFile.getExtension();
				this.icons.put( ref, new IconExportEntry( iconFile, entryName ) );
				this.iconCount += 1;
				return entryName;
			}
		}
		return null;
	}

	/**
	 * Escapes characters with a special meaning in XML text.
	 * @param text the text to escape
	 */
	private String escapeText( String text ) {
		return TextNode.escapeXml( text );  
	}

	/**
	 * Converts a user entered text that might contain new line characters to a line broken
	 * text to be used in the KML document.
	 */
	private String toHtmlBreaks( String text ) {
		// Line endings are normalized before conversion; for example, "a\r\nb\rc" becomes "a<br
		// />b<br />c".
		return text != null ?  text.replace( "\r\n", "\n" ).replace( '\r', '\n' ).replace( "\n", "<br />" ) : null;  
	}

	/**
	 * KML colors are in aabbggrr order. "#112233" (RRGGBB) becomes "ff332211" with full opacity,
	 * and "#80112233" (AARRGGBB) becomes "80332211". Named colors go through Integer.toHexString,
	 * which drops leading zeros, so a hex string that is neither 6 nor 8 characters long yields
	 * null. Values shorter than two characters also yield null.
	 */
	private String toKmlColor( String value ) {
		try {
			String rgb = null;
			if( value != null && value.length() > 1 ) {
				if( value.startsWith( "#" ) ) {
					rgb = value.substring( 1 );
				} else {
					Integer iValue = NamedColors.colorOf( value );
					if( iValue == null ) {
						rgb = null;
					} else {
						rgb = Integer.toHexString( iValue );
					}
				}
				if( rgb != null  ) {
					if( rgb.length() == 8 ) {
						String a = rgb.substring( 0, 2 );
						String b = rgb.substring( 2, 4 );
						String g = rgb.substring( 4, 6 );
						String r = rgb.substring( 6, 8 );
						return a + r + g + b;
					} else if( rgb.length() == 6 ) {
						String r = rgb.substring( 0, 2 );
						String g = rgb.substring( 2, 4 );
						String b = rgb.substring( 4, 6 );
						return "ff" + b + g + r;
					}
				}
			}
		} catch(Throwable t) {
			AppLog.logValue( this, "failed to parse color '" + value + "'" );
		}
		return null;
	}
	
	/**
	 * Each helper renders the node into the shared buffer, writes it, and clears the buffer;
	 * writeNodeStart also adds CRLF after the start tag.
	 */
	private void writeNode( Node node ) throws IOException {
		this.writer.write( node.write( this.buffer ).toString() );
		this.buffer.setLength( 0 );
	}

	private void writeNodeStart( Node node ) throws IOException {
		this.writer.write( node.writeStart( this.buffer ).append( "\r\n" ).toString() );
		this.buffer.setLength( 0 );
	}

	private void writeNodeEnd( Node node ) throws IOException {
		this.writer.write( node.writeEnd( this.buffer ).toString() );
		this.buffer.setLength( 0 );
	}
	
	/**
	 * With cdata set, the text is wrapped as CDATA rather than escaped, which description needs
	 * for its br tags.
	 */
	private void writeSimpleElement( String name, String text, boolean cdata ) throws IOException {
		ElementNode node = new ElementNode( name );
		node.addChild( new TextNode( text, cdata ) );
		this.writeNode( node );
	}
}
