/*
 * Adds community map browsing to the maps menu. The constructor looks up the menu and online-maps
 * modules and creates the CustomMapRestorer that saves and restores community layers. initialize
 * subscribes to explorer creation, and a MapExplorerRegistrar is created for each new explorer.
 * browseInstalledFile loads a newly installed file, sets the flag for its title, resets the
 * explorer to an empty place and selects that file's row.
 */
package app.landmarks;

import java.io.File;

public class CustomMapsBrowser implements BasicModule, EventListener
{
  public static ModuleDescriptor createDescriptor(CoreBuilder builder)
  {
    return new CustomMapsBrowserProvider(builder, StringResourceIds.maps_community_list_title, builder).
        setInfo(MapsMenuModule.MENU_ITEM);
  }

  public CustomMapsBrowser(CoreBuilder builder)
  {
    this.menuModule = builder.getNavigator().getModuleByClass(MapsMenuModule.class);
    this.manager = builder.getNavigator().getModuleByClass(OnlineMapsManager.class);
    this.core = builder;

    this.explorerEvents = menuModule.getController().getEvents();
    
    // handles saving and restoring of community map layers
    new CustomMapRestorer(manager, builder.getViewport(), builder.getPagesController());
  }

  @Override
  public void initialize(ValueStore settings, boolean firstTime)
  {     
    this.explorerEvents.explorerCreated.addListener(this, 0);
  }

  /**
   * The row index is the sum of getCount over the entries before the match, because one entry can
   * span several rows. With counts 1 and 3 before the match, the index is 4.
   */
  public void browseInstalledFile(ExplorerController controller, File installedFile)
  {
    CustomMapFileLoader loader = new CustomMapFileLoader();
    TileProvider provider = loader.loadCustomMapsFile(installedFile);
    if (provider != null && provider.getTitle() != null)
      FlagStore.setFlag(provider.getTitle(), true);

    controller.setPlace(manager.createEmptyItem());

    try
    {
      if (provider != null && provider.getFile() != null)
      {
        File targetFile = provider.getFile();

        int itemIndex = 0;
        PlaceNavigator navigator = controller.getContent();
        // select the list entry that belongs to the installed file
        synchronized(navigator)
        {
          for(int i=0; i<navigator.size(); i++)
          {
            ViewSource item = navigator.getSource(i);
            if (item instanceof OfflineMapLayerItem)
            {
              File source = ((OfflineMapLayerItem)item).getItems().getSource().getFile();
              if (source != null && source.equals(targetFile))
              {
                controller.getListView().setListSelection_UIT(itemIndex);
                // The method returns at the first match; if nothing matches, the selection is left
                // unchanged.
                return;
              }

            }

            itemIndex += item.getCount();
          }
        }
      }
    }
    catch (Throwable e)
    {
      AppLog.logException(this, e, "browseInstalledFile");        
    }
  }
  
  @Override
  public void onEvent(EventSource2 sender, EventArgs e)
  {
    if (sender == explorerEvents.explorerCreated)
    {
      AppLog.debugCall(this, "onExplorerCreated");      
      ExplorerController controller = (ExplorerController)e.getPayload();
            
      new MapExplorerRegistrar(core, controller, manager, this, core.getAppListener());
    }
    
  }
    
  
  private final ExplorerEvents explorerEvents;
  private final MapsMenuModule menuModule;
  private final OnlineMapsManager manager;
  private final CoreBuilder core;
}
