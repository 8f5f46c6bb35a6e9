package app.landmarks;

/**
 * Handles import of KML extended data entries that provide additional
 * metadata for a placemark or a designated extension tag.
 */
public class ExtendedDataHandler {
	/**
	 * The placemark content creating the extensions will be merged into.
	 */
	private final FeatureContent placemarkBuilder;
	/**
	 * The target extensions that will receive all metadata.
	 */
	private final Extensions target;
	/**
	 * The name of the value field currently being parsed. The name is parsed from
	 * the {@code name} attribute of the current data field.
	 */
	private String cData = null;

	private ExtendedDataHandler( FeatureContent placemarkBuilder, Extensions target ) {
		this.placemarkBuilder = placemarkBuilder;
		this.target = target;
		this.cData = null;
	}

	/**
	 * Identifies a KML extended data tag.
	 * @param name the tag name
	 * @return {@code true} if the tag is an extended data tag
	 */
	public static boolean isExtendedDataTag( String name )  {
		return name.equals( "extendeddata" );
	}

	/**
	 * Creates a handler for importing values from KML ExtendedData nodes.
	 * @param builder the placemark builder that collects all placemark relevant data
	 * @param target the target for extended data import
	 * @return the handler instance
	 */
	public static ExtendedDataHandler create( FeatureContent builder, Extensions target ) {
		return new ExtendedDataHandler( builder, target );
	}

	/**
	 * Notification for a new start tag.
	 * @param tag the tag name in lower case
	 * @param attributes the attribute values of the start tag
	 */
	public void onStartTag( String tag, AttributeSet2 attributes ) {
		if( tag.equals( "data" )) {
			this.cData = StringUtils.lowerCase( attributes.getValue( "name" ) );
		}
	}

	/**
	 * Notification of a tag text.
	 * @param tag the tag name in lower case
	 * @param text the tag text
	 */
	public void onText( String tag, String text ) {
		if( this.cData != null ) {
			this.applyValue( tag, text, this.target, this.cData );
		}
	}

	/**
	 * Notification of an end tag.
	 * @param tag the tag name in lower case
	 * @return {@code true} if the this was an extended data end tag
	 */
	public boolean onEndTag( String tag ) {
		if( tag.equals( "extendeddata" )) {
			this.cData = null;
			return true;
		}
		return false;
	}
	
	/**
	 * Applies the text of an extended data field to the extensions.
	 * @param name the name of the tag containing the text
	 * @param value the actual field value
	 * @param target the extensions to update
	 * @param field the name of the data field
	 */
	private void applyValue( String name, String value, Extensions target, String field ) {
		try {
			if( field.equals( "gx_media_links" )) {
				if( name.equals( "value" ))  {
					String[] values = value.split( " " );
					for( String v: values ) {
						target.addValue( "url", v );
					}
				}
			} else if( field.equals( "wptphotos" )) {
				if( name.equals( "value" ))  {
					this.placemarkBuilder.addPicture( target, value );
				}
			} else if( field.equals( "url" )) {
				if( name.equals( "value" ))  {
					target.addValue( field, value );
				}
			} else if(
				field.equalsIgnoreCase( "comment" ) ||
				field.equalsIgnoreCase( "keywords" ) ||
				field.equalsIgnoreCase( "email" ) ||
				field.equalsIgnoreCase( "copyright" ) ||
				field.equalsIgnoreCase( "id" ) ||
				field.equalsIgnoreCase( "source" )) {
				target.setValue( field, value );
			}
		} catch( Throwable t ) {
			AppLog.logSilentConcern( this, "_onExtendedDataContentText", AppLog.describe( t ) );
		}
	}

}
