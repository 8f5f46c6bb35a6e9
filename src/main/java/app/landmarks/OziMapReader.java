/*
 * Parses a text map calibration file into OzfOptions. It reads fixed line positions for version,
 * name, image file, datum and projection, then scans the remaining lines for MMP point blocks and
 * a crop flag. readMap sets the order of steps, and each apply helper writes into the shared
 * options. Most helpers log their own failures instead of throwing, so a bad field leaves that
 * setting unset. MMP points are converted with the datum and projection already stored, so those
 * two must be applied before the point blocks are read.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

public class OziMapReader
{
	public OzfOptions readMap( File file ) 
		throws IOException
    {
		// Created with the file so that applyImageFile can look for the image next to it.
		OzfOptions options = new OzfOptions( file );
		int skipLines = 0;
		
		LineReader reader = FileUtil2.openTextFileReader( file );
		try
		{
			String line = reader.readLine();
			// Any other first line aborts with a ReadIoException that quotes what was found.
			if( !StringUtils.startsWithIgnoreCase( line, "OziExplorer Map Data File" ) )
			{
				reader.close();
				throw new ReadIoException( "Unrecognized OZF MAP file! (want: 'OziExplorer Map Data File', found: '" + line + "')" );
			}
			applyVersion( options, line );

			line = reader.readLine();
			applyName( options, line );

			line = reader.readLine();
			applyImageFile( options, line );

			// The fourth line is read and ignored.
			line = reader.readLine();

			line = reader.readLine();
			applyDatum( options, line );

			// Lines six to eight are read and dropped, so the next read returns the ninth line.
			line = reader.readLine();
			line = reader.readLine();
			line = reader.readLine();
			line = reader.readLine(); // map projection

			// skip a fixed block of 30 lines
			while( skipLines < 30 )
			{
				reader.readLine();
				skipLines++;
			}
			// After the 30-line skip, this reads the 40th line, whose comma fields are the
			// projection parameters.
			applyProjection( options, line, reader.readLine() );
			line = reader.readLine();
			
			while( line != null )
			{
				if( line.startsWith( "MMPNUM" ) )
				{
					// readMmpBlock consumes the point lines itself, so the next read here resumes
					// after the block.
					readMmpBlock( options, reader, line );
				}
				else
				if( StringUtils.equalsIgnoreCaseNullSafe( "MMPCROP,No", StringUtils.replaceText( StringUtils.trimToNull( line ), " ", "" ) ) )
				{
					// Matches "MMPCROP,No" ignoring case and spaces, e.g. " MMPCROP, no ". Any
					// other MMPCROP value leaves cropping as it was.
					options.setCropped( false );
				}
				line = reader.readLine();
			}
		}
		finally
		{
			reader.close();
		}
		return options;
    }

	private void applyName( OzfOptions options, String name )
	{
		// An empty name leaves the metadata untouched.
		if( !StringUtils.isEmpty( name ) )
		{
			MapMetadata metadata = options.getMetadata();
			metadata.putString( "name", name );
		}
	}

	private void applyVersion( OzfOptions options, String header )
	{
		if( !StringUtils.isEmpty( header ) )
		{
			int p = header.indexOf( "Version " );
			// Requires "Version " after the start of the header and stores the text following its
			// 8 characters; e.g. "... Version 2.2" stores "2.2".
			if( p > 0 )
			{
				MapMetadata metadata = options.getMetadata();
				metadata.putString( "version", header.substring( p + 8 ) );
			}
		}
	}

	private void applyImageFile( OzfOptions options, String header )
	{
		if( !StringUtils.isEmpty( header ) )
		{
			// Backslashes become slashes, e.g. "C:\maps\a.png" becomes "C:/maps/a.png".
			String path = StringUtils.replaceText( header, "\\", "/" );

			if( StringUtils.isFilePath( path ) )
			{
				File imageFile = new File( path );
				if( imageFile.exists() )
				{
					options.setImageFile( imageFile );
					// An existing file at the given path wins and skips the path fallback below.
					return;
				}
			}
			
			File mapFile = options.getMapFile();
			if( mapFile != null )
			{
				// Otherwise the name from lastPathSegment is tried in the map file's own
				// directory.
				File imageFile = new File( mapFile.getParentFile().getAbsolutePath() + "/" + FileUtil2.lastPathSegment( path ) );
				if( imageFile.exists() )
				{
					options.setImageFile( imageFile );
				}
			}
			
			// The stored path uses the normalized path if it passes isFilePath, then the
			// map-directory guess, then the raw header text.
			if( StringUtils.isFilePath( path ) )options.setImagePath( path );
			else
			{
				if( mapFile != null )options.setImagePath( mapFile.getParentFile().getAbsolutePath() + "/" + FileUtil2.lastPathSegment( path ) );
				else options.setImagePath( header );
			}
		}
	}
	
	private void applyDatum( OzfOptions options, String header )
	{
		try
		{
			if( !StringUtils.isEmpty( header ) )
			{
				// Only the first comma field names the datum.
				String[] parts = header.split( "," );
				String datumSpec = parts[0]; 
				if( datumSpec != null )
				{
					CoordinateOperation datum = new DatumLookup().lookup( datumSpec );
					// Names known to DatumLookup take priority; anything else goes to CrsRegistry
					// as a CRS code.
					if( datum != null )options.setDatum( datum );
					else
					{
						options.setDatum( CrsRegistry.getCrs( datumSpec ) );
					}
				}
			}
		}
		catch( Throwable t )
		{
			// Any failure is logged and leaves the datum as it was.
			AppLog.logSilentConcern( this, "_doHandleDatum", AppLog.describe( t ) );
		}
	}
	
	private void applyProjection( OzfOptions options, String line, String params )
	{
		try
		{
			if( !StringUtils.isEmpty( params ) )
			{
				// Field 0 of the parameter line is ignored; fields 1 to 7 map to the named
				// parameters below.
				String[] parts = params.split( "," );
				if( !StringUtils.isEmpty( line ) )
				{
					// Every projection built here uses WGS84; the datum is handled separately in
					// applyDatum.
					Ellipsoid ellipsoid = Ellipsoids.WGS84;
					ProjectionSettings pp = ProjectionSettings.createDefault();
					applyProjectionParam( pp, "latitude_of_origin", parts, 1 );
					applyProjectionParam( pp, "central_meridian", parts, 2 );
					applyProjectionParam( pp, "scale_factor", parts, 3 );
					applyProjectionParam( pp, "false_easting", parts, 4 );
					applyProjectionParam( pp, "false_northing", parts, 5 );
					applyProjectionParam( pp, "standard_parallel_1", parts, 6 );
					applyProjectionParam( pp, "standard_parallel_2", parts, 7 );

					parts = line.split( "," );
					// The projection name is the second comma field of the projection line. A line
					// without a comma throws, and the catch below logs it.
					String projectionName = parts[1];
					if( "Latitude/Longitude".equalsIgnoreCase( projectionName ) )
					{
						options.setProjection( new GeographicCrs( "EPSG:NONE", "OZI_LL", ellipsoid ) );
					}
					else
					if( "Mercator".equalsIgnoreCase( projectionName ) )
					{
						// A first standard parallel selects the two-parallel Mercator variant.
						if( pp.hasValue( "standard_parallel_1" ) )
						{
							options.setProjection( ProjectionFactory.createProjection( "MERCATOR_2SP", "EPSG:9805", null, ellipsoid, pp ) );
						}
						else
						{
							options.setProjection( ProjectionFactory.createProjection( "MERCATOR_1SP", "EPSG:9804", null, ellipsoid, pp ) );
						}
					}
					else
					if( "Transverse Mercator".equalsIgnoreCase( projectionName ) )
					{
						options.setProjection( ProjectionFactory.createProjection( "TRANSVERSE_MERCATOR", "EPSG:9807", null, ellipsoid, pp ) );
					}
					else
					if( "(UTM) Universal Transverse Mercator".equalsIgnoreCase( projectionName ) )
					{
						// The name OZF_UTM lets applyUtmDefaults recognise this projection later
						// and fill in the zone from the MMP points.
						options.setProjection( ProjectionFactory.createProjection( "TRANSVERSE_MERCATOR", "OZF_UTM", null, ellipsoid, pp ) );
					}
					else
					if( "Lambert Conformal Conic".equalsIgnoreCase( projectionName ) )
					{
						// Either parallel being set selects the two-parallel variant.
						if( pp.hasValue( "standard_parallel_1" )
						 || pp.hasValue( "standard_parallel_2" ) )
						{
							options.setProjection( ProjectionFactory.createProjection( "LAMBERT_CONIC_CONFORMAL_2SP", "EPSG:9802", null, ellipsoid, pp ) );
						}
						else
						{
							options.setProjection( ProjectionFactory.createProjection( "LAMBERT_CONIC_CONFORMAL_1SP", "EPSG:9801", null, ellipsoid, pp ) );
						}
					}
					else
					if( "(EQC) Equidistant Conic".equalsIgnoreCase( projectionName ) )
					{
						options.setProjection( ProjectionFactory.createProjection( "LAMBERT_CONIC_CONFORMAL_2SP", "EPSG:9802", null, ellipsoid, pp ) );
					}
					else
					if( "Bonne".equalsIgnoreCase( projectionName ) )
					{
						options.setProjection( ProjectionFactory.createProjection( "BONNE", "EPSG:9827", null, ellipsoid, pp ) );
					}
					else
					if( "(I) France Zone I".equalsIgnoreCase( projectionName ) )
					{
						// The named national grids are taken whole from CrsRegistry, and the
						// parsed parameters are not used.
						options.setProjection( CrsRegistry.getCrs( "EPSG:27571" ) );
					}
					else
					if( "(II) France Zone II".equalsIgnoreCase( projectionName ) )
					{
						options.setProjection( CrsRegistry.getCrs( "EPSG:27572" ) );
					}
					else
					if( "(III) France Zone III".equalsIgnoreCase( projectionName ) )
					{
						options.setProjection( CrsRegistry.getCrs( "EPSG:27573" ) );
					}
					else
					if( "(IV) France Zone IV".equalsIgnoreCase( projectionName ) )
					{
						options.setProjection( CrsRegistry.getCrs( "EPSG:27574" ) );
					}
					else
					if( "(ITA1) Italy Grid Zone 1".equalsIgnoreCase( projectionName ) )
					{
						options.setProjection( CrsRegistry.getCrs( "EPSG:3003" ) );
					}
					else
					if( "(ITA2) Italy Grid Zone 2".equalsIgnoreCase( projectionName ) )
					{
						options.setProjection( CrsRegistry.getCrs( "EPSG:3004" ) );
					}
					else
					if( "(BNG) British National Grid".equalsIgnoreCase( projectionName ) )
					{
						options.setProjection( CrsRegistry.getCrs( "EPSG:27700" ) );
					}
					else
					if( "(IG) Irish Grid".equalsIgnoreCase( projectionName ) )
					{
						options.setProjection( CrsRegistry.getCrs( "EPSG:29903" ) );
					}
					else
					if( "(SUI) Swiss Grid".equalsIgnoreCase( projectionName ) )
					{
						options.setProjection( CrsRegistry.getCrs( "EPSG:21781" ) );
					}
					else
					if( "(SG) Swedish Grid".equalsIgnoreCase( projectionName ) )
					{
						options.setProjection( CrsRegistry.getCrs( "EPSG:3021" ) );
					}
					else
					{
						// Unknown names still get a geographic placeholder, with the unmatched
						// name kept in its abbreviation.
						GeographicCrs crs = new GeographicCrs( "EPSG:NONE", "OZI_UNKNOWN", ellipsoid );
						crs.setAbbreviation( "Unsupported projection: " + projectionName );
						options.setProjection( crs );
					}
				}
			}
		}
		catch( Throwable t )
		{
			AppLog.logSilentConcern( this, "_doHandleProjection", AppLog.describe( t ) );
		}
	}

	private void applyProjectionParam( ProjectionSettings pp, String name, String[] parts, int p )
	{
		try
		{
			// Missing, empty or unparsable fields are skipped one by one, so a bad value never
			// blocks the others; e.g. fields {"x", " 0", " 12"} set only latitude_of_origin 0 and
			// central_meridian 12.
			if( parts.length > p )
			{
				String param = parts[p];
				if( !StringUtils.isEmpty( param ) )
				{
					pp.setValue( name, Double.parseDouble( StringUtils.trimToNull( param ) ) );
				}
			}
		}
		catch( Throwable t )
		{
			AppLog.logSilentConcern( this, "_doHandleParam", AppLog.describe( t ) );
		}
	}
	
	private void readMmpBlock( OzfOptions options, LineReader reader, String line )
	{
		try
		{
			String[] parts = line.split( "," );
			// e.g. "MMPNUM,4" gives 4: the next 4 lines go to prv, then 4 more go to mll.
			int count = Integer.parseInt( StringUtils.trimToNull( parts[1] ) );
			
			String[] prv = new String[count]; 
			String[] mll = new String[count];
			
			for( int p = 0; p < count; p++ )
			{
				line = reader.readLine();
				prv[p] = line;
			}
			for( int p = 0; p < count; p++ )
			{
				line = reader.readLine();
				mll[p] = line;
			}

			// A short file leaves nulls in the arrays, and the resulting exception is caught
			// below; the scan in readMap then continues.
			applyMmpPoints( options, prv, mll );
		}
		catch( Throwable t )
		{
			AppLog.logSilentConcern( this, "_doReadMmp", AppLog.describe( t ) );
		}
	}
	
	private void applyMmpPoints( OzfOptions options, String[] prv, String[] mll )
	{
		// Entry i of pop and of mmpOutline come from the same position in their lists, so corners
		// chosen by index stay paired.
		Polygon pop = new Polygon();
		for( String prvLine: prv )
		{
			pop.add( parseGeoPoint( prvLine ) );
		}

		Outline mmpOutline = new Outline();
		for( String mllPoint: mll )
		{
			mmpOutline.addPoint( parseMapPoint( mllPoint ) );
		}

		CoordinateOperation datum = options.getDatum();
		if( datum != null )
		{
			for( GeoPoint point: mmpOutline.getPoints() )
			{
				// Passes each outline point's longitude and latitude to the datum, with the point
				// itself as the third argument.
				datum.createVector( point.getLongitude(), point.getLatitude(), point ); 
			}
		}
		options.setMmpPoints( pop, mmpOutline );
		
		// A projective fit needs four corners. With fewer points, the code only logs a concern and
		// leaves the solver unset.
		if( pop.size() >= 4 )
		{
			// The four indices select upper-left, upper-right, lower-right and lower-left, in that
			// order, for both point sets.
			int[] extremes = pop.findExtremeIndices();
			
			DoublePoint ul = pop.get( extremes[0] ); 
			DoublePoint ur = pop.get( extremes[1] ); 
			DoublePoint lr = pop.get( extremes[2] ); 
			DoublePoint ll = pop.get( extremes[3] );

			GeoPoint mapUl = mmpOutline.pointAt( extremes[0] );
			GeoPoint mapUr = mmpOutline.pointAt( extremes[1] );
			GeoPoint mapLr = mmpOutline.pointAt( extremes[2] );
			GeoPoint mapLl = mmpOutline.pointAt( extremes[3] );

			CoordinateOperation mapSpace = options.getProjection();
			if( mapSpace != null )
			{
				// UTM zone parameters must be filled in before the solver uses the projection.
				applyUtmDefaults( options, mapSpace, mmpOutline );
				options.setSolver( ProjectiveSolver.solve( ul, ur, lr, ll, mapUl, mapUr, mapLr, mapLl, mapSpace ) );
			}
			else options.setSolver( ProjectiveSolver.solve( ul, ur, lr, ll, mapUl, mapUr, mapLr, mapLl ) );

			// An invalid fit is kept and only logged.
			if( !options.getSolver().isValid() )
			{
				AppLog.logSilentWarning( this, "_doHandleMmp", "OZF Ref: invalid projective coefficients!" );
			}

			if( AppLog.debugEnabled )
			{
				int[] diag = new int[4]; 
				for( int i = 0; i < extremes.length; i++ )
				{
					// Shown one-based; e.g. extremes {0, 2, 3, 1} prints "1, 3, 4, 2".
					diag[i] = extremes[i]+1;
				}
				AppLog.debugValue( this, "Used indexes are [" + ArrayUtils.join( diag, ", " ) + "]" );
			}
		}
		else
		{
			AppLog.logSilentConcern( this, "_doHandleMmp", "only " + pop.size() + " MMP point(s) found!" );
		}
		
	}
	
	private DoublePoint parseGeoPoint( String prvLine )
	{
		String[] parts = prvLine.split( "," );
		// Fields 2 and 3 of the line become the point's coordinates. Fewer fields or non-numbers
		// throw, and the exception reaches readMmpBlock.
		return new DoublePoint( Double.parseDouble( parts[2] ), Double.parseDouble( parts[3] ) );
	}

	private GeoPoint parseMapPoint( String mllLine )
	{
		String[] parts = mllLine.split( "," );
		return new GeoPoint( Double.parseDouble( parts[2] ), Double.parseDouble( parts[3] ) );
	}

	private void applyUtmDefaults( OzfOptions options, CoordinateOperation mapSpace, Outline mmpOutline )
	{
		try
		{
			if( mapSpace instanceof TransverseMercator )
			{
				TransverseMercator mercator = (TransverseMercator)mapSpace;
				if( StringUtils.equalsIgnoreCaseNullSafe( mercator.getProjectionName(), "OZF_UTM" ) )
				{
					ProjectionSettings pp = mercator.getProjectionSettings();
					// Origin or meridian values given in the file take precedence over the
					// centroid-based zone.
					if( !pp.hasValue( "latitude_of_origin" )
					 && !pp.hasValue( "central_meridian" ) )
					{
						GeoPoint centroid = mmpOutline.getCentroid();
						if( AppLog.debugEnabled )
						{
							AppLog.debugValue( "_doDetectUtmParams", "using UTM zone " + GridUtil.zoneNumber( centroid.getLongitudeNoWrap(), centroid.getLatitude() ) + " for '" + options.getName() + "'" );
						}
						// The zone is derived from the outline centroid.
						GridUtil.prepare( mercator, centroid );
					}
				}
			}
		}
		catch( Throwable t )
		{
			AppLog.logSilentConcern( this, "_doDetectUtmParams", AppLog.describe( t ) );
		}
	}
	
}
