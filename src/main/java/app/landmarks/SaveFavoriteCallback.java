/*
 * Click handler for the save-as-favorite menu item, bound to one folder and its dialog.
 */
package app.landmarks;

class SaveFavoriteCallback extends ClickHandler
{
   SaveFavoriteCallback(SaveFavoriteHandler owner, Object target, ActionDialog menu, FileEntry folder)
   {
      super(target);
      this.owner = owner;
      this.menu = menu;
      this.folder = folder;
   }
   
   final SaveFavoriteHandler owner;
   private final ActionDialog menu;
   private final FileEntry folder;

   
   //#################
   //# -ClickHandler #
   //#################

   @Override
   public void handleClick(Object owner, int which)
   {
      // The click id is not checked, so any click saves, using the dialog's context for the toast.
      this.owner.saveFavorite(this.menu.getContext(), this.folder);
   }
};
