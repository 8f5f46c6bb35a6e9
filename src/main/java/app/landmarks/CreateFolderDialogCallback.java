/*
 * Handles button clicks from the new-folder text dialog. Only the positive button asks
 * NewFolderController to create the folder, under the FileEntry that the stored PlaceDescriptor
 * adapts to.
 */
package app.landmarks;

import android.content.DialogInterface;

//##################################################
//#                                                |
//#  ClickHandler for the new folder dialog        |
//#                                                |
//##################################################

class CreateFolderDialogCallback extends ClickHandler
{
   //#################
   //# -Construction #
   //#################
   
   CreateFolderDialogCallback(NewFolderController owner, Object target, PlaceDescriptor dialog)
   {
      super (target);
      this.owner = owner;
      this.dialog = dialog;
   }
   
   
   //#################
   //# -Member data  #
   //#################

   final NewFolderController owner;
   
   private final PlaceDescriptor dialog;

   
   //#################
   //# -ClickHandler #
   //#################

   @Override
   public void handleClick(Object sender, int which)
   {
      // The sender is cast to TextInputDialog so the typed name can be read. Other buttons, such
      // as cancel, do nothing.
      if (which == DialogInterface.BUTTON_POSITIVE)
         this.owner.createFolder((TextInputDialog)sender, (FileEntry)this.dialog.adaptTo(FileEntry.class));
   }
}
