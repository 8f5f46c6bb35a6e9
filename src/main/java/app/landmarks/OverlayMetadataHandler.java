package app.landmarks;

public class OverlayMetadataHandler implements ActionHandler
    {
    private final DetailsEventHolder overlayProvider;


    public OverlayMetadataHandler(DetailsEventHolder p_overlayProvider)
        {
        overlayProvider = p_overlayProvider;
        overlayProvider.detailsDisplayedEvent.addListener(OverlayMetadataHandler.this);
        }


    @Override
    public boolean handle(EventSource2 p_ev, EventArgs p_e)
        {
        boolean tmp_filled = false;
        // Any other event, or a target that is not a MapFileItem, leaves the menu untouched and
        // returns false.
        if (p_ev==overlayProvider.detailsDisplayedEvent)
            {
            MenuBuilder tmp_menuStrip = (MenuBuilder)p_e.getFirst();
            if (tmp_menuStrip.getTarget() instanceof MapFileItem)
                {
                // a file...:
                fillFileMetadata(
                		tmp_menuStrip,
                		new ExplorerItemBuilder(tmp_menuStrip),
                		(MapFileItem)tmp_menuStrip.getTargetOf(MapFileItem.class));
    
                tmp_filled=true;
                }
            }
        
        return tmp_filled;
        }

    private void fillFileMetadata(MenuBuilder p_menuStrip, ExplorerItemBuilder p_builder, MapFileItem p_item)
        {
        p_builder.setMessage(StringResourceIds.maps_onboard_provider_title,p_item.getDisplayName());
        p_builder.createFileItem(p_item.getFile());

        if (p_item.getCopyright()!=null)
            p_builder.addItem(ResourceStrings.getString(StringResourceIds.atk_metadata_file_data),p_item.getCopyright(),1);
        }
    }
