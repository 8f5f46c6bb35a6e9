/*
 * Declares what every node offers: its store, parent and uid, a path and naming accessors,
 * attached preferences, and explicit load and unload steps.
 */
package app.landmarks;

import java.io.IOException;

public interface Node2
{

   DocumentStore getStore();

   Node2 getParent();

   int getUid();

   String getPath();

   String getExtension();

   String getTitle();

   String getDisplayName();

   String nameOrDefault(String defaultName);

   PrefStore getData();

   boolean hasChild(int idx);

   boolean isGroup();

   boolean isLoaded();

   void load() throws IOException;

   void unload() throws IOException;

}
