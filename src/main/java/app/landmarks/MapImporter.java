/*
 * Imports a source map into onboard storage and then opens it, with one path for an
 * ExplorerController and one for a plain UiContext. Each path shows the target's dialog, picks a
 * destination with enough free space, asks about an existing copy, then runs the import in a
 * ProgressDialog. The finishing step first offers the file to a PgdMapProvider module and opens
 * its folder only if that module does not take it. Subclasses supply doImport, which does the
 * actual conversion.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

public abstract class MapImporter
{
    protected final CoreBuilder host;
    
    protected final OnboardMapProvider target;
    
    public MapImporter( CoreBuilder desktop, OnboardMapProvider target )
    {
        this.host = desktop;
        
        this.target = target;
    }
    
    public void importMap( final ExplorerController engine, final StorageFile src_map, final Task callback )
    {
        importMap( engine, src_map, false, callback );
    }
    
    /**
     * Errors from showing the dialog or starting the import are not thrown: ErrorHandler gets the
     * first try, and the exception is logged silently only if it is not handled.
     */
    public void importMap( final ExplorerController engine, final StorageFile src_map, boolean forced_overwrite, final Task callback )
    {
        try
        {
            if (false) throw (CoreException) null;
            
            target.showDialog( engine.getActivity() );
            
            ImportMapDbListener listener = new ImportMapDbListener( this, engine, src_map, callback );
            
            startImport( engine.getActivity(), src_map, forced_overwrite, listener );
        }
        catch(CoreException e) { }
        catch(Throwable e)
        {
            if(!ErrorHandler.handleError( engine.getActivity(), e ))
                AppLog.logSilentException( this, e, "onImportMapFromMapsExplorer_UIT" );
        }
    }
    
    /**
     * When the PgdMapProvider takes the file, the explorer only refreshes; otherwise the explorer
     * is moved to the imported file's folder.
     */
    protected void finishImport( ExplorerController engine, StorageFile src_map, FileEntry src_folder, File dst_file, boolean overwrite, boolean show_imported, Task callback )
    {
        if(displayImported(engine.getActivity(),dst_file,callback))
            engine.refresh();
        else
            openImportedMap(engine,src_folder,dst_file);
    }
    
    public void importMap( UiContext desktop, final StorageFile src_map, final Task callback )
    {
        importMap( desktop, src_map, false, callback );
    }
    
    public void importMap( UiContext desktop, final StorageFile src_map, boolean forced_overwrite, final Task callback )
    {
        try
        {
            if (false) throw (CoreException) null;
            
            target.showDialog( desktop );

            startImport( desktop, src_map, forced_overwrite, new ImportMapActivityListener( this, desktop, src_map, callback ) );
        }
        catch(CoreException e) { }
        catch(Throwable e)
        {
            if(!ErrorHandler.handleError( desktop, e ))
                AppLog.logSilentException( this, e, "onImportMapFromMap_UIT" );
        }
    }

    /**
     * Same decision as the explorer variant, except that a declined file opens in a new explorer
     * rather than refreshing.
     */
    protected void finishImport( UiContext desktop, StorageFile src_map, FileEntry src_folder, File dst_file, boolean overwrite, boolean show_imported, Task callback )
    {
        if(!displayImported(desktop,dst_file,callback))
            openMapInDisplay(desktop,src_folder,dst_file);
    }
    
    /**
     * Returns false when no PgdMapProvider module exists or when its call throws (that is logged),
     * so callers fall back to showing the folder.
     */
    protected boolean displayImported( UiContext desktop, File dst_file, Task callback )
    {
        boolean result = false;
        
        try
        {
            PgdMapProvider pgr_provider = host.getNavigator().getModuleByClass( PgdMapProvider.class );
            
            if (pgr_provider != null)
                return pgr_provider.importMapFile( desktop, dst_file, callback );
        }
        catch (Throwable e) { AppLog.logSilentException( this, e, "_doDisplayImportedMap_UIT" ); }
        
        return result;
    }
    
    protected abstract void doImport( ProgressDialog dialog, StorageFile src_map, File dst_file )
        throws IOException;
    
    /**
     * With no source folder the explorer just goes back; otherwise it shows the destination's
     * parent folder through the onboard navigator rooted at the source folder.
     */
    protected void openImportedMap( ExplorerController engine, FileEntry src_folder, File dst_file )
    {
        if (src_folder != null)
        {
            FolderNavigator nav = target.getPendingTasks().getOnboardProvider();
            
            if(src_folder != null)
                nav.setRoot( src_folder );
            
            engine.showPlace( new FolderPlace( new FileEntry( dst_file.getParentFile() ), nav ) );
        }
        else engine.goBack();
    }
    
    /**
     * Unlike openImportedMap, a null source folder still opens the destination's parent folder,
     * just without changing the navigator root.
     */
    protected void openMapInDisplay( UiContext desktop, FileEntry src_folder, File dst_file )
    {
        FolderNavigator nav = target.getPendingTasks().getOnboardProvider();
        
        if(src_folder != null)
            nav.setRoot( src_folder );
        
        target.getMapStore().launchExplorer( desktop, new FolderPlace( new FileEntry( dst_file.getParentFile() ), nav ) );
    }
    
    protected DestinationPair getImportDestination( StorageFile src_map, UiContext desktop )
    {
        final StorageStats stats = StorageStats.create( target.getOnboardRoot().getNormalizedPath() );
        
        // The import needs free space above 110% of the source size; for a 100 MB source more than
        // 110 MB must be free. Otherwise the source's own folder is tried with the same margin.
        if (stats.availableBytes > src_map.length() * 1.1)
        {
            // The destination is the source name plus ".pgd", or its last existing " (n)" copy
            // (FileUtil2.lastExistingCopy).
            File destination_map = FileUtil2.lastExistingCopy( new File( target.getOnboardRoot().getNormalizedPath() + src_map.getName() + ".pgd" ) );
            
            FileEntry destination_folder = target.getMapsRoot();
            
            return new DestinationPair( destination_map, destination_folder );
        }
        else
        {
            AppLog.logSilentConcern( this, "_getImportDestinationFileNonCheckedOpt_UIT", "not enough space in the default import folder, using source folder..." );
            // fallback to directly importing in source folder
            final StorageFolder parent = src_map.getParent();
            
            // A fallback destination sits beside the source and has no destination folder, so
            // finishing later follows the null src_folder branches.
            if(parent != null)
            {
                StorageStats fallBackStats = StorageStats.create( parent.getPath() );
                
                if (fallBackStats.availableBytes > src_map.length() * 1.1)
                {
                    File destination_map = FileUtil2.lastExistingCopy( new File( src_map.getAbsolutePath() + ".pgd" ) );
                    
                    return new DestinationPair( destination_map, null );
                }
            }
            
            // Reached when neither location has room; the null returned makes startImport do
            // nothing more.
            Dialogs.showWarningDialog( desktop, StringResourceIds.core_button_import, StringResourceIds.core_toolkit_error_write_no_space_left_s );
        }
        
        return null;
    }
    
    /**
     * A null destination means the no-space warning was already shown, so the import stops without
     * calling the listener.
     */
    protected void startImport( UiContext desktop, StorageFile src_map, boolean forced_overwrite, ImportMapListener callback )
        throws ParseIoException
    {
        DestinationPair dst_folder_dst_file = getImportDestination( src_map, desktop );

        if(dst_folder_dst_file != null)
        {
            File destination_map = (File) dst_folder_dst_file.getFirst();
            FileEntry destination_folder = (FileEntry) dst_folder_dst_file.getSecond();

            // With forced overwrite no question is asked: an existing destination is swapped for
            // the name FileUtil2.uniqueFile gives for it.
            if(forced_overwrite)
            {
                if (destination_map.exists())
                {
                    promptImport( desktop, src_map, FileUtil2.uniqueFile(destination_map), destination_folder, callback, false );
                }
                else promptImport(desktop,src_map,destination_map,destination_folder,callback,false);
            }
            else
            {
                // Without it, an existing destination brings up an open / import / cancel dialog
                // whose ImportMapConfirmDialog listener chooses the next step.
                if (destination_map.exists())
                {
                    String prefix = ResourceStrings.getStringWithEllipsis( StringResourceIds.core_button_import );
                    
                    ImportMapConfirmDialog listener = new ImportMapConfirmDialog( this, this, callback, destination_folder, destination_map, desktop, src_map );
                    
                    Dialogs.showFullDialog
                    (
                        desktop, prefix, null, StringResourceIds.core_button_open, StringResourceIds.core_button_import, StringResourceIds.core_button_cancel,
                        ResourceStrings.getString( StringResourceIds.core_toolkit_question_file_already_imported_s ),
                        destination_map.getAbsolutePath(), listener
                    );
                }
                else promptImport(desktop,src_map,destination_map,destination_folder,callback,false);
            }
        }
    }

    /**
     * The ProgressDialog, which can be cancelled, runs the ImportMapWorker as its action and the
     * ImportMapRunnable as the step after it, passing the destination folder and the embedded-read
     * flag on to that runnable.
     */
    protected void promptImport( UiContext desktop, StorageFile src_map, File destination_map, FileEntry destination_folder, ImportMapListener callback, boolean forced_try_read_embedded_dst )
    {
        ImportMapRunnable on_finish = new ImportMapRunnable( this, this, destination_map, desktop, callback, destination_folder, forced_try_read_embedded_dst );
        
        ImportMapWorker on_resume = new ImportMapWorker( this, src_map, destination_map, desktop );

        String title = ResourceStrings.getStringWithEllipsis( StringResourceIds.core_button_import );

        ProgressDialog dialog = new ProgressDialog( desktop, title, "MapsImporter" );
        
        dialog.addCancelButton();
        
        dialog.runAction( on_resume, on_finish );
    }
}
