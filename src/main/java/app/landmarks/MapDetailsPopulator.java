/*
 * Fills the details page for the built-in DefaultMap with a message, its icon, a metadata row with
 * its name and a mapping preview. It subscribes to the details event in its constructor and
 * handles only targets that are a DefaultMap.
 */
package app.landmarks;

public class MapDetailsPopulator
    implements ActionHandler
{
    private final DetailsEventHolder mapsHost;

    public MapDetailsPopulator(DetailsEventHolder detailseventholder)
    {
        mapsHost = detailseventholder;
        mapsHost.detailsDisplayedEvent.addListener(this);
    }

    @Override
    public boolean handle(EventSource2 source, EventArgs eventargs)
    {
        boolean flag = false;
        if(source == mapsHost.detailsDisplayedEvent)
        {
            MenuBuilder menubuilder = (MenuBuilder)eventargs.getData();
            if(menubuilder.getTarget() instanceof DefaultMap)
            {
                populateDetails(menubuilder, new ExplorerItemBuilder(menubuilder), (DefaultMap)menubuilder.getTargetOf(DefaultMap.class));
                flag = true;
            }
        }
        // Returns false for any other event or target, leaving it unhandled here.
        return flag;
    }

    private void populateDetails(MenuBuilder menubuilder, ExplorerItemBuilder explorerentrybuilder, DefaultMap defaultmap)
    {
        explorerentrybuilder.setMessage(StringRes.maps_default_name, null);
        explorerentrybuilder.createImageItem(defaultmap.getIcon());
        menubuilder.sectionRes(StringRes.core_details_category_metadata).addRow(StringRes.atk_metadata_name, defaultmap.getDisplayName());
        // Uses the last level's projection: getLevelCount() - 1 is index 2, the 8-tile grid.
        explorerentrybuilder.createMappingItem(defaultmap.getProjection(defaultmap.getLevelCount() - 1), defaultmap.getCenter());
    }
}
