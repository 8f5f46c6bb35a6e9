/*
 * Bridges landmark and explorer-place save and restore events to overridable hooks, and encodes a
 * landmark's position in a file hierarchy as a '|' separated string. onEvent matches the event
 * source against six events from LandmarkEvents and ExplorerEvents and calls the matching hook
 * with the event's arguments. It sets a non-null hook result as the event result.
 * writeLandmarkToString walks parents up to the owning file, and landmarkFromString with
 * landmarkFromContainer walks the same tokens back down from the file that findFile returns.
 */
package app.landmarks;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class LandmarkPersistence
implements EventListener
{
  protected final LandmarkEvents manager;

  protected final ExplorerEvents storage;

  public LandmarkPersistence( LandmarksPlugin p )
  {
    manager = p.getLandmarkEvents();
    storage = p.getSelector().getEvents();
  }

  @Override
  public void onEvent( EventSource2 s, EventArgs a )
  {
    // Sources are compared by reference. A save event carries the MapLayer as its argument, and a
    // restore event carries params, path and a ValueStore as its first, second and third
    // arguments.
    if( s == manager.saved ) {
      try {
        String sv = saveLandmark( a.getArg( MapLayer.class ) );
        if( sv != null )
          a.setResult( sv );
      }
      catch( Throwable t ) {
        // Access-denied failures skip the exception log but still get the concern line. No failure
        // reaches the sender, and the event result is left unset.
        if( !AppLog.isAccessDenied( t ) )
          AppLog.logException( this, t, "onLandmarkSaved" );
        AppLog.logConcern( this, "onLandmarkSaved",
          "Failed to save landmark: " + AppLog.describe( t ) );
      }
    }
    else
    if( s == manager.restored ) {
      try {
        MapLayer dl = restoreLandmark(
          a.getArg( String.class ), a.getSecondArg( String.class ),
          a.getThirdArg( ValueStore.class )
        );
        if( dl != null )
          a.setResult( dl );
      }
      catch( Throwable t ) {
        if( !AppLog.isAccessDenied( t ) )
          AppLog.logException( this, t, "onLandmarkRestored" );
        AppLog.logConcern( this, "onLandmarkRestored",
          "Failed to restore landmark: " + AppLog.describe( t ) );
      }
    }


    if( s == manager.savedPostponed ) {
      try {
        String sv =
          savePostponedLandmark( a.getArg( MapLayer.class ) );
        if( sv != null )
          a.setResult( sv );
      }
      catch( Throwable t ) {
        if( !AppLog.isAccessDenied( t ) )
          AppLog.logException( this, t, "onLandmarkSavedPostponed" );
        AppLog.logConcern( this, "onLandmarkSavedPostponed",
          "Failed to save postponed landmark: " + AppLog.describe( t ) );
      }
    }
    else
    if( s == manager.restoredPostponed ) {
      try {
        MapLayer dl = restorePostponedLandmark(
          a.getArg( String.class ), a.getSecondArg( String.class ),
          a.getThirdArg( ValueStore.class )
        );
        if( dl != null )
          a.setResult( dl );
      }
      catch( Throwable t ) {
        if( !AppLog.isAccessDenied( t ) )
          AppLog.logException( this, t, "onLandmarkRestoredPostponed" );
        AppLog.logConcern( this, "onLandmarkRestoredPostponed",
          "Failed to restore postponed landmark: " + AppLog.describe( t ) );
      }
    }
    else
    if( s == storage.placeSaved ) {
      try {
        String sv = saveExplorerPlace( a.getArg( ExplorerPlace.class ) );
        if( sv != null )
          a.setResult( sv );
      }
      catch( Throwable t ) {
        if( !AppLog.isAccessDenied( t ) )
          AppLog.logException( this, t, "onExplorerPlaceSaved" );
        AppLog.logConcern( this, "onExplorerPlaceSaved",
          "Failed to save explorer location: " + AppLog.describe( t ) );
      }
    }
    else
    if( s == storage.placeRestored ) {
      try {
        ExplorerPlace dl = restoreExplorerPlace(
          a.getArg( String.class ), a.getSecondArg( String.class ),
          a.getThirdArg( ValueStore.class )
        );
        if( dl != null )
          a.setResult( dl );
      }
      catch( Throwable t ) {
        if( !AppLog.isAccessDenied( t ) )
          AppLog.logException( this, t, "onExplorerPlaceRestored" );
        AppLog.logConcern( this, "onExplorerPlaceRestored",
          "Failed to restore explorer location: " + AppLog.describe( t ) );
      }
    }
  }


  /**
   * Each save and restore hook here returns null, which leaves the event result unset.
   */
  protected String saveLandmark( MapLayer layer ) {
    return null;
  }


  protected MapLayer restoreLandmark( String params, String path, ValueStore sink )
  throws IOException {
    return null;
  }


  protected String savePostponedLandmark( MapLayer layer ) {
    return null;
  }


  protected MapLayer restorePostponedLandmark( String params, String path, ValueStore sink )
  throws IOException {
    return null;
  }

  protected String saveExplorerPlace( ExplorerPlace p ) {
    return null;
  }

  protected ExplorerPlace restoreExplorerPlace( String params, String path, ValueStore sink )
  throws IOException {
    return null;
  }


  /**
   * landmarkFromString uses this to resolve its first token to a file; a null return makes that
   * method return null without logging.
   */
  protected Entries findFile( String path, ValueStore sink )
  throws IOException {
    return null;
  }


  /**
   * Produces index + '|' + absolute path, e.g. 'p|/maps/a.gpx'. It returns null, with a silent
   * log, when the file is null or no longer exists, and that null propagates through every
   * recursive caller.
   */
  protected String writeFileToString( String index, Entries file ) {
    String res = null;

    if( file != null ) {
      StorageFile nativeFile = file.getFile();
      if( nativeFile.exists() )
        res = index + '|' + nativeFile.getAbsolutePath();
      else
        AppLog.logSilentConcern( this, "_doWriteLandmarkFileToStringOpt",
          "file '" + nativeFile + "' doesn't exist anymore!" );
    }
    else {
      AppLog.logSilentConcern( this, "_doWriteLandmarkFileToStringOpt",
        "file is null!" );
    }

    return res;
  }


  /**
   * Same shape as writeFileToString but for a folder key: it uses getPath and requires the folder
   * to be readable rather than existing.
   */
  protected String writeFolderToString( String index, CachedTypedPrimitive folder ) {
    String res = null;

    if( folder != null ) {
      StorageFolder nativeFolder = folder.getKey();
      if( nativeFolder.isReadable() )
        res = index + '|' + nativeFolder.getPath();
      else
        AppLog.logSilentConcern( this, "_doWriteFolderToStringOpt",
          "folder" + nativeFolder + "' doesn't exist anymore!" );
    }
    else {
      AppLog.logSilentConcern( this, "_doWriteFolderToStringOpt",
        "folder is null!" );
    }

    return res;
  }


  /**
   * Encodes params, then the file path, then one 'C' token per container level, and last 'L' plus
   * the landmark's name in its parent. A waypoint named 5 in container 2 of /a.gpx gives
   * 'p|/a.gpx|C2|L5'. A parentless Feature is instead written whole as params|W2|Base64.
   */
  protected String writeLandmarkToString( String params, Entity link ) {
    String res = null;

    // A landmark that is itself a container is encoded by its container path alone, with no
    // trailing 'L' token.
    if( link instanceof Key ) {
      res = writeContainerToString( params, (Key)link );
    }
    else {
      Key container = link.getParent();

      if( container != null ) {
        String index = container.nameOf( link );
        if( index != null ) {
          String helper = writeContainerToString( params, container );
          if( helper != null )
            res = helper + '|' + "L" + index;
        }
        else {
          AppLog.logSilentConcern( this, "_doWriteLandmarkToStringOpt",
            "id of landmark '" + link + "' is null!" );
        }
      }
      else {
        if( link instanceof Feature ) {
          res = params + '|' + "W2" + '|' + waypointToBase64( (Feature)link );
        }
        else {
          AppLog.logSilentConcern( this, "_doWriteLandmarkToStringOpt",
            "parent of landmark '" + link + "' is null!" );
        }
      }
    }

    return res;
  }


  /**
   * Recurses upward until it reaches an Entries, then appends the 'C' tokens on the way back, so
   * the tokens run from the file down to this container.
   */
  protected String writeContainerToString( String params, Key container ) {
    String res = null;

    if( container instanceof Entries ) {
      res = writeFileToString( params, (Entries)container );
    }
    else {
      Key pnt = container.getParent();

      if( pnt != null ) {
        String ndx = pnt.nameOf( container );
        if( ndx != null ) {
          String sub = writeContainerToString( params, pnt );
          if( sub != null )
            res = sub + '|' + "C" + ndx;
        }
        else {
          AppLog.logSilentConcern( this, "_doWriteContainerToStringOpt",
            "id of container '" + container.toString() + "' is null!" );
        }
      }
      else {
        AppLog.logSilentConcern( this, "_doWriteContainerToStringOpt",
          "parent of container '" + container.toString() + "' is null!" );
      }
    }

    return res;
  }

  // Parses a '|' separated string built by writeLandmarkToString back into a landmark.
  protected Entity landmarkFromString( String filePath, ValueStore sink ) {
    Entity lnk = null;
    // The first token must be a file path or a 'W' or 'W2' marker, which matches the writer's
    // output without its leading params field. 'W' expects waypointFromString text in p[1], and
    // 'W2' expects a Base64 waypoint there.
    String[] p = filePath.split( "\\|" );
    String params = p[0];
    if( !StringUtils.isEmpty( params ) ) {
      if( params.startsWith( "W" ) ) {
        if( params.equals( "W" ) )
          lnk = waypointFromString( p[1] );
        else if( params.equals( "W2" ) )
          lnk = waypointFromBase64( p[1] );
      }
      else {
        // Only the file lookup and the descent are guarded. Failures are logged, with a permission
        // message for access-denied errors, and yield null.
        try {
          Entries file = findFile( params, sink );
          if( file != null ) {
            if( file instanceof Key )
              lnk = landmarkFromContainer( file, p, 1 );
            else {
              AppLog.logConcern( this, "_landmarkFromString",
                "Failed to restore landmark ('" + params +
                  "' is not a landmark container)" );
            }
          }
        }
        catch( Throwable t ) {
          if( AppLog.isAccessDenied( t ) ) {
            AppLog.logConcern( this, "_landmarkFromString",
              "Failed to restore landmark '" + params + "': " +
              ResourceStrings.getString(
                StringResourceIds.core_toolkit_error_permission_s
              )
            );
          }
          else {
            AppLog.logConcern( this, "_landmarkFromString",
              "Failed to restore landmark '" + params + "': " + AppLog.describe( t ) );
          }
        }
      }
    }
    else {
      AppLog.logConcern( this, "_landmarkFromString",
        "Failed to restore landmark (file path '" + filePath + "' is null)" );
    }

    return lnk;
  }


  /**
   * Consumes the token at tokenIndex. A 'C' token descends into the child with that key and
   * recurses while tokens remain; the last 'C' yields the child itself if it is an Entity. An 'L'
   * token looks up a member and ends the walk. 'S' takes a BaseEntry's first member, and 'W0'
   * takes a WptEntry's waypoint. Tokens [/a.gpx, C2, L5] go from the file to child 2, then to
   * member 5. A missing 'C' child returns null without logging.
   */
  private Entity landmarkFromContainer( Key container, String[] path, int tokenIndex ) {
    Entity res = null;

    String pi = path[tokenIndex];
    if( pi.startsWith( "C" ) ) {
      String index = pi.substring( 1 );

      Key c = container.withKey( index );
      if( c != null ) {
        if( path.length > tokenIndex + 1 )
          res = landmarkFromContainer( c, path, tokenIndex + 1 );
        else if( c instanceof Entity )
          res = (Entity)c;
        else {
          AppLog.logConcern( this, "_doGetLandmarkFromContainerOpt",
            "Failed to restore landmark (child '" + pi + "' not found in container)" );
        }
      }
    }
    else if( pi.startsWith( "L" ) ) {
      String index = pi.substring( 1 );
      Entity value = container.memberByKey( index );
      if( value != null )
        res = value;
      else {
        AppLog.logConcern( this, "_doGetLandmarkFromContainerOpt",
          "Failed to restore landmark (landmark '" + pi + "' not found in container)" );
      }
    }
    else if( pi.startsWith( "S" ) ) {
      if( container instanceof BaseEntry )
        res = ((BaseEntry)container).firstMember();
    }
    else if( pi.startsWith( "W" ) ) {
      if( pi.equals( "W0" ) ) {
        if( container instanceof WptEntry )
          res = ((WptEntry)container).getWaypoint();
      }
    }
    else {
      AppLog.logConcern( this, "_doGetLandmarkFromContainerOpt",
        "Failed to restore landmark (unknown type '" + pi + "')" );
    }

    return res;
  }


  /**
   * Writes 'lon lat name' with single spaces. A '|' in the name becomes '_' because '|' separates
   * the tokens of the saved string.
   */
  protected String waypointToString( Feature road ) {
    AltitudePoint lc = road.getLocation();

    String s;

    s =
      StringUtils.formatDecimal( lc.getLongitude() ) + ' ' +
      StringUtils.formatDecimal( lc.getLatitude() ) + ' ' +
      road.getNameOr( "" ).replace( '|', '_' );

    return s;
  }


  /**
   * Longitude runs up to the first space, latitude up to the second, and the rest becomes the
   * name, so names with spaces stay whole. '12.5 41.9 Rome' gives lon 12.5, lat 41.9, name Rome. A
   * trailing space with nothing after it sets no name. Text with fewer than two spaces makes
   * substring throw.
   */
  protected Feature waypointFromString( String content ) {
    Feature dw = null;

    int i1 = content.indexOf( ' ', 0 );
    int i2 = content.indexOf( ' ', i1 + 1 );

    double lon = Double.parseDouble( content.substring( 0, i1 ) );
    double lat = Double.parseDouble( content.substring( i1 + 1, i2 ) );

    dw = new Feature( new AltitudePoint( lon, lat ), new Extensions() );

    if( content.length() > i2 + 1 ) {
      Extensions rt = dw.getExtensions();
      String name = content.substring( i2 + 1 );
      rt.setName( name );
    }

    return dw;
  }

  /**
   * Serializes the waypoint with Feature.write and Base64-encodes the bytes; any failure returns
   * null.
   */
  protected String waypointToBase64( Feature wpt ) {
    String res = null;

    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream( bos );
      Feature.write( dos, wpt );

      byte[] b = bos.toByteArray();
      bos.close();

      res = StringUtils.encodeBase64( b );
    }
    catch( Throwable t ) {
      // ignore
    }

    return res;
  }

  /**
   * Reverses waypointToBase64; undecodable text or a failed read returns null.
   */
  protected Feature waypointFromBase64( String content ) {
    Feature dw = null;

    try {
      byte[] b = StringUtils.decodeBase64( content );

      ByteArrayInputStream bis = new ByteArrayInputStream( b );
      DataInputStream dos = new DataInputStream( bis );
      dw = Feature.read( dos );
      bis.close();
    }
    catch( Throwable t ) {
      dw = null;
    }

    return dw;
  }
}
