/*
 * Wraps a save of the displayed landmarks as a ProgressAction: execute hands the stored UI
 * context, data source and file name to the owner's writeLandmarks. Errors that ErrorHandler does
 * not handle are logged silently.
 */
package app.landmarks;

class DisplayedLandmarksSaver
implements ProgressAction
{
  final LandmarksSaver owner;

  private final UiContext context;

  private final ExplorerDataSource file;

  private final String fileName;

  DisplayedLandmarksSaver( LandmarksSaver p1, UiContext p2, ExplorerDataSource p3,
    String p4 )
  {
    owner = p1;
    context = p2;

    file = p3;
    fileName = p4;
  }

  @Override
  public void execute( ProgressDialog context )
  {
    try {
      // this.context is the UiContext field; the ProgressDialog parameter of the same name is not
      // used.
      owner.writeLandmarks( this.context, this.file, this.fileName );
    }
    catch( Throwable t ) {
      if( !ErrorHandler.handleError( this.context, t ) )
        AppLog.logSilentException( this, t, "saveDisplayedLandmarksToFile" );
    }
  }
}
