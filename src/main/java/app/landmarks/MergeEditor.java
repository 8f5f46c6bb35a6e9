/*
 * Edits several entities through one merged metadata store: on save, each entity's tag map gets
 * every edited text value and loses the text keys the user cleared, then tracks are checked and
 * each entity's change is announced.
 */
package app.landmarks;

import java.util.ArrayList;
import java.util.Set;

public class MergeEditor extends MetaEditorBase {
  protected final LandmarkActions2 handler;
  protected final PrefStore originalMeta;
  protected final ArrayList entities;

  public MergeEditor(UiContext uiContext, LandmarkActions2 handler, ArrayList list, PrefStore meta, ArrayList fields, ClickListener positiveClickListener) {
    super(uiContext, meta, fields, StringResourceIds.core_button_edit_details, 0, positiveClickListener);
    this.handler = handler;
    // Pre-edit snapshot, so mergeMetadata can tell which text keys the user cleared once the
    // fields have been written into meta.
    originalMeta = meta.copy();
    entities = list;
  }

  @Override
  protected void onSaveMetadata(PrefStore meta) {
    super.onSaveMetadata(meta);
    // At most one entity, or first two sharing the same data object, takes the single-check path:
    // merge all, check the first entity's data once, then notify each; otherwise each entity is
    // merged, checked and notified in turn.
    if (entities.size() <= 1 || ((Entity) entities.get(0)).getData() == ((Entity) entities.get(1)).getData()) {
      int i = 0;
      for (Entity item : (ArrayList<Entity>) entities) {
        i++;
        mergeMetadata(originalMeta, meta, item.getTagMap(), i);
      }
      if (((Entity) entities.get(0)).getData() != null) {
        handler.checkTrack(uiContext, ((Entity) entities.get(0)).getData());
      }
      for (Entity item : (ArrayList<Entity>) entities) {
        LandmarkNotifier.notifyAfterLandmarkModified(item);
      }
      return;
    }
    int j = 0;
    for (Entity item : (ArrayList<Entity>) entities) {
      j++;
      mergeMetadata(originalMeta, meta, item.getTagMap(), j);
      if (item.getData() != null) {
        handler.checkTrack(uiContext, item.getData());
      }
      LandmarkNotifier.notifyAfterLandmarkModified(item);
    }
  }

  // Text values may contain "%i", which is replaced by the item's 1-based index.
  protected void mergeMetadata(PrefStore meta1, PrefStore meta2, Extensions meta3, int idx) {
    for (String key : (Set<String>) meta1.keys()) {
      // Only keys holding text before the edit and absent after it are removed, and only text
      // values are written, so non-text values of the edited store are never copied.
      if ((meta1.getRaw(key) instanceof String) && meta2.getRaw(key) == null) {
        meta3.remove(key);
      }
    }
    for (String key2 : (Set<String>) meta2.keys()) {
      if ((meta2.getRaw(key2) instanceof String)) {
        meta3.putString(key2, StringUtils.replaceText(meta2.getString(key2), "%i", Integer.toString(idx)));
      }
    }
  }
}
