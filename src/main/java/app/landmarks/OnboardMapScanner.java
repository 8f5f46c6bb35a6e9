/*
 * Turns folders of map files into cached OnboardMapFolder holders. loadFolder and loadFromFile
 * look up or intern a holder in OnboardMapCache under this scanner's lock. scanFiles then passes
 * every regular, non-hidden file through the acceptors in order and stores the collected maps with
 * setMaps under the folder's own lock. loadFolder runs its scan through a ProgressDialog and
 * returns null when it does so, while loadFromFile scans inline with an optional progress sink.
 * Acceptors added after a scan do not affect the maps that scan found.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Manages currently selected onboard (offline) map folder.
 *
 */
public class  OnboardMapScanner
{
/**
 * Guards currentFolder and the lookup-then-intern step in loadFolder and loadFromFile.
 */
private final Object lock = new Object( );
	
	
	private final ArrayList<MapFileAcceptor> acceptors = new ArrayList<MapFileAcceptor>( );
	/**
	 * Holder last chosen by loadFolder. A repeated call for the same holder returns it without
	 * rescanning, and clearCurrent resets it so that the next loadFolder scans again.
	 */
	private OnboardMapFolder currentFolder = null;
	
	
    /**
     * Both arguments are ignored.
     */
    public OnboardMapScanner(MapsMenuModule mapStore, OnboardMapProvider context )
    {
    }
    
    
    /**
     * Adds a strategy that accepts or rejects, and possibly loads, a map file;
     * acceptors are asked in the order they were added.
     * <p>
     * Note: this method is NOT synchronized.
     */
    public  void  addAcceptor( MapFileAcceptor a )
    {
    	acceptors.add( a );
    }
    
    public  void  clearCurrent( )
    {
    	synchronized( lock )
    	{
    		currentFolder = null;
    	}
    }
    
    public OnboardMapFolder  loadFromFile( File contextFile, ValueStore progressSink )
    {
    	// The folder scanned is the parent of contextFile, not the file itself.
    	FileEntry f = new FileEntry( contextFile.getParentFile() );
    	synchronized( lock )
    	{
    		// A cached holder is returned as is; only a newly interned holder is scanned, and
    		// currentFolder is not changed here.
    		OnboardMapFolder folder = OnboardMapCache.lookup( f );
    		if( folder == null )
    		{
    			folder = OnboardMapCache.intern( new OnboardMapFolder( f ) );
    			
    			scanFiles( folder, f.listFiles(), progressSink );
    		}
    		return folder;
    	}
    }
    
    public OnboardMapFolder  loadFolder( FileEntry folder, ExplorerController uiContext )
    {
    	synchronized( lock )
    	{
    		OnboardMapFolder mapHolder = OnboardMapCache.lookup( folder );
    		if( mapHolder == null )
    		{
    			// never loaded, or purged from cache
    			mapHolder = OnboardMapCache.intern( new OnboardMapFolder( folder ) );
    		}
	        
	        // no rescan while this folder is still the current one
    		if( mapHolder != currentFolder )
    		{
    			currentFolder = mapHolder;
    			
	            File[] mapFiles = folder.listFiles();
	            // An empty folder gets an empty map list at once and its holder is returned. A
	            // non-empty folder is scanned through the dialog, and null is returned for it.
	            if( mapFiles.length > 0 )
			    {
			        startScan( mapHolder, mapFiles, uiContext );
			        mapHolder = null;
			    }
			    else
			    {
			        synchronized( mapHolder.getLock( ) )
			        {
			            mapHolder.setMaps( null );
			        }
			    }
    		}
	        return mapHolder;
    	}
    }
	
	
	private void  startScan( OnboardMapFolder mapHolder, File[] allMapFiles, ExplorerController uiContext )
	{
	    FolderScanJob job = new FolderScanJob( this, mapHolder, allMapFiles );
	    ReleaseTask release = new ReleaseTask( this, this, uiContext );
	    
	    new ProgressDialog( uiContext.getActivity()
		    , ResourceStrings.getString( StringIds.core_explorer_scanning_1p, mapHolder.getPath() )
		    , "FilesBasedMapsScanner"
		).runAction(
			job, release
		);
	}
	
	void  scanFiles( OnboardMapFolder folder, File[] mapFiles, ValueStore progressSink )
    {
		AppLog.logValue( this, "loading onboard maps from folder '" + folder.getPath() + "'..." );
		long t0 = System.currentTimeMillis( );
		
        ArrayList<OfflineMapItem> listMaps = new ArrayList<OfflineMapItem>( );
        
        // N counts every entry, but nulls, directories, hidden files and entries that throw are
        // never counted as processed. The percentage is taken before each file, so it starts at 0
        // and can stay below 100; for example, 1 processed of 4 entries shows 25.
        int N = mapFiles.length;
        int filesProcessed = 0;
        for( File f : mapFiles )
        {
            if( f != null )
            {
                try
                {
                    if( !f.isFile( ) || f.isHidden() )
                    {
                        continue;
                    }
                    
                    if( progressSink != null )
                    {
                        String msg = Math.round( 100.0F * filesProcessed / N ) + "\u202F% (\"" + f.getName( ) + "\")";
                        progressSink.lookup( msg );
                    }
	                
                    String lowercaseFileName = StringUtils.lowerCase( f.getName( ) );
                    // Acceptors are tried in insertion order, and the first that returns true ends
                    // the search for this file. An acceptor that throws is logged, and the next
                    // one is tried.
                    for( MapFileAcceptor a : acceptors )
                    {
                    	try
                    	{
	                    	if( a.accepts( listMaps, f, lowercaseFileName ) )
	                    	{
	                    		break;
	                    	}
                    	}
                    	catch(Throwable errOnMapFile)
                    	{
                            // report and go on with the next acceptor
                            String errMap = ResourceStrings.getString( StringIds.core_toolkit_error )
                                + ": \"" + f.getName() + "\" \n"
                                + AppLog.describe( errOnMapFile );
                            AppLog.logConcern( this, "acceptsAndListDisplayableMaps", errMap );
                            
                            // IOExceptions get only the concern entry; any other throwable is also
                            // logged as an exception.
                            if( !(errOnMapFile instanceof IOException) )
                            {
                                AppLog.logException( this, errOnMapFile, "acceptsAndListDisplayableMaps" );
                            }
                    	}
                    }
                    filesProcessed++;
                }
                catch(Throwable errOnFile)
                {
                    // A failure on one file is logged silently and the loop goes on with the next
                    // file, without counting this one as processed.
                    AppLog.logSilentException( this, errOnFile, "_doListFolderMaps_BT" );
                }
            }
        }
        
        
        // The holder's list is replaced under its lock, matching readers that iterate the live
        // list while holding it.
        synchronized( folder.getLock( ) )
        {
            folder.setMaps( listMaps );
        }
        
        
        long dt = System.currentTimeMillis( ) - t0;
		AppLog.logValue( this, "onboard maps loading time: " + dt + "ms" );
    }
}
