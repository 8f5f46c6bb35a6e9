/*
 * Progress-dialog action that hands one folder's file array to OnboardMapScanner.scanFiles, with
 * the dialog as the progress sink.
 */
package app.landmarks;

import java.io.File;

class  FolderScanJob implements ProgressAction
{
    final OnboardMapScanner owner;
    private final OnboardMapFolder folder;
    private final File[] files;
    
    FolderScanJob( OnboardMapScanner owner, OnboardMapFolder folder, File[] files )
    {
        this.owner = owner;
        this.folder = folder;
        this.files = files;
    }
	
	
	@Override
	public  void  execute( ProgressDialog progressDisp )
	{
		owner.scanFiles( folder, files, progressDisp );
	}
}
