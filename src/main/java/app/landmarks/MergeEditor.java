package app.landmarks;

import java.util.ArrayList;
import java.util.Set;

public class MergeEditor extends MetaEditorBase {
  protected final ContainerRefresher handler;
  protected final PrefStore originalMeta;
  protected final ArrayList items3;

  public MergeEditor(UiContext context2, ContainerRefresher handler, ArrayList list, PrefStore meta, ArrayList fields, ClickListener positiveClickListener) {
    super(context2, meta, fields, StringResourceIds.core_button_edit_details, 0, positiveClickListener);
    this.handler = handler;
    // This is a snapshot taken before editing. mergeMetadata compares it with the saved values to
    // find string keys that were cleared.
    originalMeta = meta.copy();
    items3 = list;
  }

  @Override
  protected void onSaveMetadata(PrefStore meta) {
    super.onSaveMetadata(meta);
    // With at most one item, or when the first two items share a container, one refresh of the
    // first item's container is enough. Otherwise each item refreshes its own container. Only the
    // first two items are compared.
    if (items3.size() <= 1 || ((MapItem) items3.get(0)).getContainer().equals(((MapItem) items3.get(1)).getContainer())) {
      int i = 0;
      for (MapItem item : (ArrayList<MapItem>) items3) {
        i++;
        mergeMetadata(originalMeta, meta, item.getMetadata(), i);
      }
      if (ItemStates.needsRefresh((MapItem) items3.get(0))) {
        handler.refresh(context2, ((MapItem) items3.get(0)).getContainer());
      }
      for (MapItem item : (ArrayList<MapItem>) items3) {
        ChangeNotifier.notifyItemChanged(item);
      }
      return;
    }
    int j = 0;
    for (MapItem item : (ArrayList<MapItem>) items3) {
      j++;
      mergeMetadata(originalMeta, meta, item.getMetadata(), j);
      if (ItemStates.needsRefresh(item)) {
        handler.refresh(context2, item.getContainer());
      }
      ChangeNotifier.notifyItemChanged(item);
    }
  }

  // Text values may contain "%i", which is replaced by the item's 1-based index.
  protected void mergeMetadata(PrefStore meta1, PrefStore meta2, Extensions meta3, int idx) {
    // A string key that existed before editing and is absent now is removed from each item, so
    // clearing a field clears it everywhere.
    for (String key : (Set<String>) meta1.getKeys()) {
      if ((meta1.get(key) instanceof String) && meta2.get(key) == null) {
        meta3.remove(key);
      }
    }
    for (String key2 : (Set<String>) meta2.getKeys()) {
      // For example, "Stop %i" becomes "Stop 3" for the third item.
      if ((meta2.get(key2) instanceof String)) {
        meta3.putString(key2, StringUtils.replace(meta2.getStringValue(key2), "%i", Integer.toString(idx)));
      }
    }
  }
}
