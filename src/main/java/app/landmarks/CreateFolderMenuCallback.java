/*
 * Click handler for the new-folder menu item; it opens the name dialog for the item's source
 * place.
 */
package app.landmarks;

class CreateFolderMenuCallback extends ClickHandler
{
   //#################
   //# -Construction #
   //#################

   CreateFolderMenuCallback(NewFolderController owner, Object target, ActionSectionBuilder menuItem)
   {
      super(target);
      this.owner = owner;
      this.menuItem = menuItem;
   }
   
   
   //#################
   //# -Member data  #
   //#################

   final NewFolderController owner;
   
   private final ActionSectionBuilder menuItem;
   

   //#################
   //# -ClickHandler #
   //#################

   @Override
   public void handleClick(Object sender, int command)
   {
      // The command id is compared with the same string id used as the item's title, so clicks on
      // other items are ignored.
      if (command == StringResources.core_explorer_name_folder)
         owner.showCreateFolderDialog(menuItem.getSource());
   }
}
