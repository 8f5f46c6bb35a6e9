/*
 * Fills the explorer with the subfolders of the folder place being shown, and owns the shared
 * FolderEvents and FolderOperations. On placeChanged it lists the folder's visible subdirectories,
 * sorted by name, into a FolderListAdapter group. On afterPlaceChanged it shows a permission hint
 * for an empty root folder. When the explorer is destroyed it unregisters its listeners and closes
 * the event cache.
 */
package app.landmarks;

import android.Manifest;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.util.ArrayList;

public class FolderExplorer implements EventListener
{
   /**
    * Event hub shared with add-ons such as SaveFavoriteHandler; FolderOperations and
    * NewFolderController fire events through it. It is closed in dispose.
    */
   private final FolderEvents cache = new FolderEvents();
   private final ExplorerDestroyedHandler explorerEvents;
   private final PlaceEvents favoritesEvents;
   
   /**
    * Optional. It is used for folder icons and names only when it is set and reports the shown
    * folder as its root.
    */
   private FolderIconResolver selectedListener = null;
   
   private final FolderNavigator folderFactory;
   private final FolderOperations operations;
   private final Explorer screen;

   public FolderExplorer(Explorer explorer, FolderNavigator folderFactory)
   {
      this.folderFactory = folderFactory;
      this.screen = explorer;
      // Created before the listeners are hooked, because FolderListAdapter reads the operations in
      // its constructor.
      this.operations = new FolderOperations(this, this.screen);
      
      // attach the transfer controller when the explorer has a selection
      if (explorer.hasSelection())
         new TransferController(this, explorer, explorer.getSelectionRef());
      
      // hook explorer events
      this.explorerEvents = this.screen.getListeners();
      this.favoritesEvents = this.screen.getContent().getEvents();
      this.explorerEvents.explorerDestroyedEvent.addListener(this);
      this.favoritesEvents.placeChanged.addListener(this, 0);
      this.favoritesEvents.afterPlaceChanged.addListener(this, 0);
   }


   private void dispose()
   {
      this.explorerEvents.explorerDestroyedEvent.removeListener(this);
      this.favoritesEvents.placeChanged.removeListener(this);
      this.favoritesEvents.afterPlaceChanged.removeListener(this);
      this.cache.close();
   }


   //######################
   //# Properties         #
   //######################

   public FolderEvents getCache()
   {
      return this.cache;
   }
   
   
   public void setSelectedListener(FolderIconResolver selectedListener)
   {
      this.selectedListener = selectedListener;
   }


   //#################
   //# Framework     #
   //#################

   public FolderNavigator getFolderFactory()
   {
      return this.folderFactory;
   }


   public FolderOperations getOperations()
   {
      return this.operations;
   }


   //######################
   //# Folder Content     #
   //######################

   private void onFolderSelected(Place sender, FileEntry folder)
   {
      // The navigator's current folder is updated even when the folder has no subfolders to show.
      this.folderFactory.setCurrentFolder(folder);

      // load folder content
      ArrayList folders = new ArrayList();
      this.loadSubfolders(folder, folders);

      // add sources
      if (folders.size() > 0)
      {
         // The icon resolver is passed only for its own root folder; other folders get plain names
         // and no icons.
         if (this.selectedListener != null && this.selectedListener.isRoot(folder))
            this.screen.setGroupOpt(new FolderListAdapter(this, this.screen, folders, this.selectedListener));
         else
            this.screen.setGroupOpt(new FolderListAdapter(this, this.screen, folders, null));
      }
   }

   
   private void loadSubfolders(FileEntry folder, ArrayList data)
   {
      // read content and merge them sorted (case insensitive)
      File[] files = folder.listFiles();
      for (File file : files)
      {
         // Null entries are skipped, and each entry runs in its own try block, so one failing file
         // is logged and the rest still load.
         if (file != null)
         {
            try
            {
               // Hidden directories and plain files are left out. Each kept entry is refreshed
               // before it is sorted in.
               if (file.isDirectory() && !file.isHidden())
                  this.insertSorted(data, new FileEntry(file).refresh());
            }
            catch (Throwable ex)
            {
               AppLog.logSilentException(this, ex, "_loadFolder");
            }
         }
      }
   }
   

   private void insertSorted(ArrayList data, FileEntry item) 
   {
      // Linear insertion before the first name that sorts after the new one, ignoring case; equal
      // names go after existing ones. Example: adding beta to [alpha, Gamma] stops at Gamma
      // because gamma sorts after beta, giving [alpha, beta, Gamma].
      for (int ii = 0; ii < data.size(); ii++)
      {
         FileEntry cmp = (FileEntry)data.get(ii);
         if (cmp.getName().compareToIgnoreCase(item.getName()) > 0)
         {
            data.add(ii, item);
            return;
         }
      }
      data.add(item);
   }

   
   //######################
   //# Logic of Explorer  #
   //######################

   private void checkPermission(Place sender, FileEntry folder)
   {
      // Runs only for a root folder whose content is still empty; otherwise no hint is needed.
      if (this.screen.getContent().size() != 0 || !this.folderFactory.isRoot(folder))
         return;
   
      // Without read access to external storage, a centered text explaining the permission is set
      // as the group instead of a list.
      if (!PermissionChecks.isPermissionGranted(this.screen.getActivity().getActivity(), 
            Manifest.permission.READ_EXTERNAL_STORAGE))
      {
         View text = (View)Services.getRegistry().createTextView(this.screen.getListView().getContext(), 
               ResourceStrings.getString(StringResources.core_explorer_folder_permission_s));
         FrameLayout view = Services.getRegistry().wrapInFrameWithGravity(text, 20, Gravity.CENTER);
         this.screen.setGroupOpt(new StaticViewSource(view));
      }
   }

   
   @Override
   public void onEvent(EventSource2 sender, EventArgs args)
   {
      // Events are told apart by comparing the sender with the stored event sources, and places
      // that are not folders are ignored.
      if (sender == this.favoritesEvents.placeChanged)
      {
         Place place = (Place)args.getValue();
         if (place instanceof FolderPlace)
            this.onFolderSelected(place, (FileEntry)place.adaptTo(FileEntry.class));
      }
      else if (sender == this.favoritesEvents.afterPlaceChanged)
      {
         Place place = (Place)args.getValue();
         if (place instanceof FolderPlace)
            this.checkPermission(place, (FileEntry)place.adaptTo(FileEntry.class));
      }
      else if (sender == this.explorerEvents.explorerDestroyedEvent)
      {
         AppLog.debugCall(this, "onExplorerDestroyed");
         this.dispose();
      }
   }


   /*-[  ]--------------------------------------*/
   /*-[ Screen Transfer ]-----------------------*/
   /*-[  ]--------------------------------------*/

   public void openFolder(FileEntry folder)
   {
      // Navigates by wrapping the folder in a new place from the navigator and showing it.
      this.screen.showPlace(this.folderFactory.newPlace(folder));
   }
}
