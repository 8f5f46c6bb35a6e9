package app.landmarks;

import java.io.IOException;

/**
 * Handle transfers between custom offline maps and onboard folders
 */
public class MapTransferHandler implements EventListener
{
    // parent
    private final ExplorerController explorer;
    private final OfflineMapsExplorer mapsExplorer;
    private final ClipboardMenu clipboardMenu;

    private final RequestContentHandler requestHandler;

    //--------------------------------------

    /**
     * Constructor
     */
    public MapTransferHandler(ExplorerController explorer, OfflineMapsExplorer mapsExplorer, ClipboardMenu clipboardMenu)
    {
        // parent
        this.explorer = explorer;
        this.mapsExplorer = mapsExplorer;
        this.clipboardMenu = clipboardMenu;

        // handler
        this.requestHandler = this.clipboardMenu.getRequestContentHandler();
        // Registered with priority 10 so this handler can offer a transfer action when a clipboard
        // entry is dropped on a place.
        this.requestHandler.requestContentEvent.addListener(this, 10);
    }

    /**
     * Put the item in the clipboard for a copy
     */
    public void addFileCell(FileBackedItem item)
    {
        // The clipboard label is the file name when the item has a backing file, and the display
        // name otherwise. Both branches use the same map icon.
        if (item.getFile() != null) {
            // A plain entry is treated as a copy: moveOrCopyFile calls copyTo when the entry is
            // not sensitive.
            clipboardMenu.getClipboard().addContent(ClipboardEntryList.of(item.getFile().getName(), ResourceHelper.getDrawable(DrawableRes.atk_toolkit_explorer_cell_file_map_36), item));
        }
        else {
            clipboardMenu.getClipboard().addContent(ClipboardEntryList.of(item.getDisplayName(), ResourceHelper.getDrawable(DrawableRes.atk_toolkit_explorer_cell_file_map_36), item));
        }
    }

    /**
     * Put the item in the clipboard for a move
     */
    public void addFileActionCell(FileBackedItem item)
    {
        if (item.getFile() != null) {
            // ofSensitive marks the entry as a move, and moveOrCopyFile checks isSensitive to pick
            // moveTo over copyTo.
            clipboardMenu.getClipboard().addContent(ClipboardEntryList.ofSensitive(item.getFile().getName(), ResourceHelper.getDrawable(DrawableRes.atk_toolkit_explorer_cell_file_map_36), item));
        }
        else {
            clipboardMenu.getClipboard().addContent(ClipboardEntryList.ofSensitive(item.getDisplayName(), ResourceHelper.getDrawable(DrawableRes.atk_toolkit_explorer_cell_file_map_36), item));
        }
    }

    /**
     * Drop the item from the clipboard
     */
    public void forget(FileBackedItem item)
    {
        // A deleted map must not stay in the clipboard, where a paste would copy or move it.
        clipboardMenu.getClipboard().removeContent(item);
    }

    /**
     * Move or copy the map into the given folder
     */
    final void moveOrCopyFile(Place folder, ClipboardEntry entry) throws IOException
    {
        // Target
        FileEntry target = (FileEntry) folder.adaptTo(FileEntry.class);

        // src
        OfflineMapItem mapItem = (OfflineMapItem) entry.getContentOf(OfflineMapItem.class);

        // Store old Key to ensure caches consistency
        String key = mapItem.getKey();

        // Move / Copy
        if (entry.isSensitive()) {
            // moveTo can change the item's key, so the key is read beforehand and ItemCache2.rekey
            // moves cached data from the old key to the new one.
            mapItem.moveTo(mapsExplorer, target);

            // Ensure consistency of caches
            ItemCache2.rekey(key, mapItem.getKey());

            // Refresh the explorer view
            mapsExplorer.refresh();

            // Notify the user
            Dialogs2.showSuccess(this.explorer.getActivity(), StringResourceIds.core_explorer_item_move_success_s);
        }
        else {
            // A copy leaves the source item and its key unchanged, so no rekey is needed.
            mapItem.copyTo(mapsExplorer, target);

            // Refresh the explorer view
            mapsExplorer.refresh();

            // Notify the user
            Dialogs2.showSuccess(this.explorer.getActivity(), StringResourceIds.core_explorer_item_copy_success_s);
        }
    }

    /**
     * Provide the transfer action for a single map dropped on a folder
     */
    @Override
    public void onEvent(EventSource2 event, EventArgs args)
    {
        // Event sources are compared by identity, so only this exact request event is handled.
        if (event == this.requestHandler.requestContentEvent)
        {
            Place box = (Place) args.getFirstArg();
            ClipboardEntry entry = (ClipboardEntry) args.getSecondArg();
            // Only single entries holding an OfflineMapItem dropped on a FolderPlace get an
            // action. In every other case the result is left unset for other listeners to fill.
            if (entry.isSingle()) {
                if (box instanceof FolderPlace && entry.getValue() instanceof OfflineMapItem)
                    args.setResult(new MapTransferAction(this, box));
            }
        }
    }
}
