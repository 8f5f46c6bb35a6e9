package app.landmarks;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Imports a KML or KMZ file.
 */
public class KmlImporter extends TagStackHandler implements LandmarkReader {

		/**
		 * The parser used for time stamps. 
		 */
		private final IsoDateParser dateParser = new IsoDateParser();
		
		/**
		 * Shared write access to the target archive.
		 */
		private final ArchiveWriter archiveWriter;

		/**
		 * The import options for the KML/KMZ file. 
		 */
		private final ImportOptions options;

		/**
		 * The active import source file.
		 */
		private StorageFile sourceFile = null;

		/**
		 * The resolver for relative file paths that are given to resolve all files 
		 * stored in ZIP archives. 
		 */
		private final PathResolver pathResolver;

		/**
		 * The resolver for relative file paths that is handed over to the importer
		 * to resolve all files referenced in the created archive.
		 */
		private final PathResolverFactory pathResolverFactory;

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
		 * The number of placemarks that were added to the archive.
		 */
		private int placemarkCount = 0;

		/**
		 * The content builder shared by the placemark and style handlers. 
		 */
		private FeatureContent featureContent = null;
		
		/**
		 * The root of the generated archive.
		 */
		private ArchiveNode rootNode = null;

		/**
		 * The container currently receiving styles and placemarks.
		 */
		private StyleContainer styleContainer = null;
		
		/**
		 * The style currently being extracted. 
		 */
		private StyleHandler styleHandler = null;
		
		/**
		 * Imported ground overlays.
		 */
		private OverlayList overlayList = null;

		/**
		 * The ground overlay currently being extracted.
		 */
		private GroundOverlayHandler groundOverlayHandler = null;

		/**
		 * The placemark currently being extracted. 
		 */
		private PlacemarkHandler placemarkHandler = null;

		/**
		 * Creates a new import object. No import is started here.
		 * @param creatorInfo information about the creator application
		 * @param options the importer options
		 * @param pathResolver the resolver for relative file paths when processing ZIP archives
		 * @param pathResolverFactory the factory used to create a resolver for relative file paths
		 */
		public KmlImporter( CreatorInfo creatorInfo, ImportOptions options, PathResolver pathResolver, PathResolverFactory pathResolverFactory ) {
			this.options = options;
			this.pathResolver = pathResolver;
			this.pathResolverFactory = pathResolverFactory;
			this.archiveWriter = new ArchiveWriter( creatorInfo );
		}

		/**
		 * Returns the target file for the given entry in the given directory.
		 */
		@Override
		public File resolveFile( StorageFile entry, FileEntry dir ) {
			return new File( dir.getNormalizedPath() + entry.getName() + ".ldk" );
		}

		/**
		 * Reads an archive from the given file.
		 */
		@Override
		public FileData read( File file ) throws IOException {
			return ArchiveFiles.openArchive( file );
		}

		@Override
		public boolean isAvailable() {
			return true;
		}

		/**
		 * Returns the import options.
		 * @return the import options.
		 */
		public final ImportOptions getOptions() {
			return this.options;
		}
		
		public IsoDateParser getStyles() {
			return this.dateParser;
		}

		public boolean hasPlacemarks() {
			return this.placemarkCount > 0;
		}
		
		public boolean hasOverlays() {
			return this.overlayList != null && this.overlayList.getCount() > 0;
		}

		public OverlayList getOverlays() {
			return this.overlayList;
		}

		public String getSourceName() {
			return this.parentTag();
		}

		public StorageFile getSourceFile() {
			return this.sourceFile;
		}

		/**
		 * Imports the contents of a KML or KMZ file into a new archive.
		 * @param source the file to import
		 * @param file the archive file to create
		 * @param valueStore the store used for progress reporting and cancellation
		 * @throws IOException
		 * @throws ConfigException
		 */
		@Override
		public FileData write( StorageFile source, File file, ValueStore valueStore )
			throws IOException, ConfigException {
			AppLog.logValue(
				this, "importing contents of KML/KMZ file '" + source.getUri() + "' (" +
				FileUtil2.formatSize( source.length() ) + ")..." );
			this.reset();
			this.sourceFile = source;
			this.valueStore = valueStore;
			Archive archive = ArchiveFiles.createArchive( file );
			this.rootNode = archive.getRootNode();
			this.archiveWriter.writeCreator( this.rootNode.getMetadata() );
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
						ZipFileCopier copier = new ZipFileCopier();
						this.sourceLength = zipEntry.getSize();
						this.featureContent = new FeatureContent(
							this,
							file.getName(),
							this.pathResolver,
							this.pathResolverFactory,
							copier,
							this.valueStore );
						this.parser = new XmlParser( this );
						this.parser.parse( entryInput, this.options.encoding, true );
						if( copier.hasFiles() ) {
							copier.copyFromZip( source.openInput(), this.valueStore );
						}
					}
				}
				} finally {
					if( zipFile != null ) {
						zipFile.close();
					}
				}
			} else {
				this.sourceLength = source.length();
				this.featureContent = new FeatureContent(
					this,
					file.getName(),
					this.pathResolver,
					this.pathResolverFactory,
					null,
					this.valueStore );
				this.parser = new XmlParser( this );
				this.parser.parse( source.openInput(), this.options.encoding, true );
			}
			return ItemCache.cacheItem( archive );
		}
		
		
		@Override
		protected void onStart( String tagName, AttributeSet2 attrs ) throws IOException {
			// check if we should abort the import, otherwise continue
			if( this.valueStore.isReady() ) {
				this.parser.stop();
			}
			if( this.placemarkHandler != null ) {
				this.placemarkHandler.onStartTag( tagName, attrs );
			} else if( this.styleHandler != null ) {
				this.styleHandler.onStartTag( tagName, attrs );
			} else if( this.groundOverlayHandler != null ) {
				this.groundOverlayHandler.onStartTag( tagName, attrs );
			} else if( tagName.equals( "document") || tagName.equals( "folder" )) {
				if( this.styleContainer != null ) {
					this.styleContainer = new MultiGeometryHandler( this.archiveWriter, this.styleContainer );
				} else {
					this.styleContainer = new MultiGeometryHandler( this.archiveWriter, this.rootNode );
				}
			} else if( PlacemarkHandler.isPlacemark( tagName ) ) {
				if( this.styleContainer == null ) {
					this.styleContainer = new MultiGeometryHandler( this.archiveWriter, this.rootNode );
				}
				this.placemarkHandler = PlacemarkHandler.create(
					this, this.archiveWriter, this.featureContent, this.styleContainer );
			} else if( GroundOverlayHandler.isGroundOverlay( tagName ) ) {
				this.groundOverlayHandler = GroundOverlayHandler.create( this.sourceFile.getName() );
			} else if( this.styleContainer != null && StyleHandler.isStyleTag( tagName ) ) {
				this.styleHandler = StyleHandler.create( this.featureContent, tagName, attrs );
			}
		}

		@Override
		public void writeAttribute( String tagName, String value ) {
			if( this.placemarkHandler != null ) {
				this.placemarkHandler.onTagText( tagName, value );
			} else if( this.styleHandler != null ) {
				this.styleHandler.onTagText( tagName, value );
			} else if( this.groundOverlayHandler != null ) {
				this.groundOverlayHandler.onTagText( tagName, value );
			} else if( this.styleContainer != null && (
				StringUtils.equalsNullSafe( this.parentTag(), "document" ) ||
				StringUtils.equalsNullSafe( this.parentTag(), "folder" ))) {
				this.featureContent.handleMetadataText( tagName, value, this.styleContainer );
			}
		}
		
		@Override
		protected void onEnd( String tagName ) throws IOException {
			if( this.placemarkHandler != null ) {
				// continue build a complex placemark
				if( this.placemarkHandler.onTagEnd( tagName )) {
					this.placemarkCount += this.placemarkHandler.getPlacemarkCount();
					this.reportProgress();
					this.placemarkHandler = null;
				}
			} else if( this.styleHandler != null ) {
				// continue extracting a style
				if( this.styleHandler.onTagEnd( tagName )) {
					StyleSelector style = this.styleHandler.getResult();
					if( style == null || this.styleContainer == null ) {
						AppLog.logSilentConcern(
							this,
							"_onTagEnd",
							"failed to add style '" + style + "' to '" + this.styleContainer + "' at " + this.parser.getContext() );
					} else if( style.isStyled() ) {
						if( !style.isAnonymous() ) {
							this.styleContainer.addSelector( style );
						} else {
							AppLog.logSilentConcern(
								this,
								"_onTagEnd",
								"cannot add an inline style to a container at " + this.parser.getContext() );
						}
					}
					this.styleHandler = null;
				}
			} else if( this.groundOverlayHandler != null ) {
				// continue extracting a ground overlay
				if( this.groundOverlayHandler.onTagEnd( tagName )) {
					this.overlayList = this.groundOverlayHandler.addOverlayTo(
						this.sourceFile, this.overlayList );
					this.groundOverlayHandler = null;
					this.reportProgress();
				}
			} else if( this.styleContainer != null && (
				tagName.equals( "document" ) || tagName.equals( "folder" ) || tagName.equals( "kml" ))) {
				// handle a container
				String name = this.valueStore.lookup( null );
				this.styleContainer.finish();
				this.styleContainer = this.styleContainer.getParent();
				this.valueStore.lookup( name );
			}
		}

		private void reset() {
			this.placemarkCount = 0;
			this.featureContent = null;
			this.styleContainer = null;
			this.overlayList = null;
			this.styleHandler = null;
			this.groundOverlayHandler = null;
			this.placemarkHandler = null;
		}
		
		private void reportProgress() {
			this.valueStore.setRange( this.sourceLength, this.parser.getOffset() );
		}

}
