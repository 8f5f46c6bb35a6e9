package app.landmarks;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Imports only the ground overlays of a KML or KMZ file.
 */
public class OverlayImporter implements TagWriter  {

		/**
		 * The import options for the KML/KMZ file. 
		 */
		private final ParserOptions options;

		/**
		 * The active import source file.
		 */
		private StorageFile sourceFile = null;

		/**
		 * The reader for the KML or XML file contents.
		 */
		private XmlParser parser = null;

		/**
		 * The value store to provide the total input size of the KML/KMZ file and 
		 * to report the number of bytes read during parsing.
		 */
		private ValueStore valueStore = null;

		/**
		 * The number of bytes in the current input data file.
		 */
		private long sourceLength = -1L;
		
		/**
		 * Imported ground overlays.
		 */
		private OverlayList overlayList = null;

		/**
		 * The ground overlay currently being extracted.
		 */
		private GroundOverlayHandler groundOverlayHandler = null;

		/**
		 * Creates a new overlay import. No import is started here.
		 * @param options the importer options
		 */
		public OverlayImporter( ParserOptions options ) {
			this.options = options;
		}

		public boolean hasOverlays() {
			return this.overlayList != null && this.overlayList.getCount() > 0;
		}

		public OverlayList getOverlays() {
			return this.overlayList;
		}

		/**
		 * Imports the ground overlays of a KML or KMZ file.
		 * @param source the file to import
		 * @param valueStore the store used for progress reporting and cancellation
		 * @throws IOException
		 * @throws DuplicateAttributeException
		 */
		public void importFile( StorageFile source, ValueStore valueStore )
			throws IOException, DuplicateAttributeException, ConfigException{
			AppLog.logValue(
				this, "importing overlays of KML/KMZ file '" + source + "' (" +
				FileUtil2.formatSize( source.length() ) + ")..." );
			this.reset();
			this.sourceFile = source;
			this.valueStore = valueStore;
			if( KmzUtils.isKmzFile( source ) ) {
				ZipInputStream zipInput = null;
				ZipFile zipFile = null;
				ZipEntry zipEntry = null;
				try {
				if( source instanceof LocalFile ) {
					zipFile = new ZipFile( source.getFile() );
					zipEntry = KmzUtils.findKmlEntry( zipFile );
				} else {
					zipInput = new ZipInputStream( source.openInput() ); 
					zipEntry = KmzUtils.findKmlEntry( zipInput );
				}
				if( zipEntry != null ) {
					InputStream entryInput = null;
					if( zipFile != null ) {
						entryInput = zipFile.getInputStream( zipEntry );
					} else {
						entryInput = zipInput;
					}
					if( entryInput != null ) {
						this.sourceLength = zipEntry.getSize();
						this.parser = new XmlParser( this );
						this.parser.parse( entryInput, this.options.encoding, true );
					}
				}
				} finally {
					if( zipFile != null ) {
						zipFile.close();
					}
				}
			} else {
				this.sourceLength = source.length();
				this.parser = new XmlParser( this );
				this.parser.parse( source.openInput(), this.options.encoding, true );
			}
		}

		@Override
		public void writeElement( String type, AttributeSet2 attrs ) {
			// check if we should abort the import, otherwise continue
			if( this.valueStore.isReady() ) {
				this.parser.stop();
			}
			if( this.groundOverlayHandler != null ) {
				this.groundOverlayHandler.onStartTag( type, attrs );
			} else if( GroundOverlayHandler.isGroundOverlay( type ) ) {
				this.groundOverlayHandler = GroundOverlayHandler.create( this.sourceFile.getName() );
			}
		}

		@Override 
		public void writeAttribute( String key, String value ) {
			if( this.groundOverlayHandler != null ) {
				this.groundOverlayHandler.onTagText( key, value );
			}
		}
		
		@Override
		public void startTag( String type ) {
			if( this.groundOverlayHandler != null ) {
				if( this.groundOverlayHandler.onTagEnd( type )) {
					this.overlayList = this.groundOverlayHandler.addOverlayTo(
						this.sourceFile, this.overlayList );
					this.groundOverlayHandler = null;
					this.reportProgress();
				}
			}
		}

		private void reset() {
			this.overlayList = null;
			this.groundOverlayHandler = null;
		}
		
		private void reportProgress() {
			this.valueStore.setRange( this.sourceLength, this.parser.getOffset() );
		}
}
