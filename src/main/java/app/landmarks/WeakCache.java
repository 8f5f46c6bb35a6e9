package app.landmarks;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Maps keys to weak references; an item disappears once nothing else holds it. All access locks
 * the entries map.
 */
public class WeakCache {
   // ---------------------------------------------------------
   // NON-FINAL STATIC VARIABLES
   // ---------------------------------------------------------
   private static boolean autoCleanup = true;

   // ---------------------------------------------------------
   // MEMBER VARIABLES
   // ---------------------------------------------------------
   private final String cacheName;
   private HashMap entries = new HashMap();

   // ---------------------------------------------------------
   // INITIALIZATION
   // ---------------------------------------------------------

   public WeakCache(final String displayName) {
      cacheName = displayName;
   }

   // ---------------------------------------------------------

   /**
    * Enable the removal of collected items. This happens
    * synchronized on each put(), rekey(), remove(), get() on any
    * cache.
    */
   public static void setAutoCleanup(final boolean enabled) {
      // Static: one switch for every WeakCache instance.
      autoCleanup = enabled;
   }

   // ---------------------------------------------------------

   /**
    * clear all items of this cache.
    */
   public void clear() {
      synchronized (entries) {
         entries.clear();
      }
   }

   /**
    * add a weak reference to the item (if the key isn't null).
    * @param item item to add
    * @param key key to store item under
    * @return Item from argument
    */
   public Object put(final Object item,
                     final Object key) {
      // A null key stores nothing, yet the item is still returned. An existing key is replaced.
      synchronized (entries) {
         if (autoCleanup) {
            purgeCollected();
         }
         if (key != null) {
            entries.put(key, new WeakReference(item));
         }
      }
      return item;
   }

   /**
    * get an item from the cache or null
    * @param key key to find item for
    * @return item or null
    */
   public Object get(final Object key) {
      synchronized (entries) {
         if (autoCleanup) {
            purgeCollected();
         }
         if (key != null) {
            final WeakReference ref = (WeakReference)entries.get(key);
            if (ref != null) {
               // May be null even though the key is present, when the item was collected since the
               // last purge.
               return ref.get();
            }
         }
      }
      return null;
   }

   /**
    * get an item cached under a path or name, or null
    */
   public Object get2(final String key) {
      return get(key);
   }

   /**
    * remove an item from the cache
    * @param key key to find item for
    */
   public void remove(final Object key) {
      synchronized (entries) {
         if (autoCleanup) {
            purgeCollected();
         }
         // A null key is a no-op.
         if (key != null) {
            if ((entries.remove(key) != null)) {
               AppLog.debugValue(this, "removed '" + key + "' from '" + cacheName + "'");
            } else {
               AppLog.debugValue(this, "failed to remove '" + key + "' from '" + cacheName + "' (not found)");
            }
         }
      }
   }

   /**
    * change the key of an item stored within the cache (if found)
    * @param oldKey old existing key for this item
    * @param newKey new key for this item
    */
   public void rekey(final Object oldKey,
                     final Object newKey) {
      synchronized (entries) {
         if (autoCleanup) {
            purgeCollected();
         }
         if ((oldKey != null) && (newKey != null)) {
            // The same WeakReference moves to newKey, so an item collected meanwhile stays absent.
            // An entry already under newKey is overwritten.
            final WeakReference ref = (WeakReference)entries.remove(oldKey);
            if (ref != null) {
               entries.put(newKey, ref);
               AppLog.debugValue(this, "moved '" + oldKey + "' to '" + newKey + "' in '" + cacheName + "'");
            } else {
               AppLog.debugValue(this, "failed to move '" + oldKey + "' in '" + cacheName + "' (not found)");
            }
         }
      }
   }

   // ---------------------------------------------------------

   /**
    * removes dead references from this cache (must happen from within a
    * synchronized block).
    */
   protected void purgeCollected() {
      // collect all empty references...
      ArrayList garbage = null;
      // Keys are gathered first and removed after the scan. Removing while iterating keySet would
      // throw ConcurrentModificationException.
      for (final Iterator itKeys = entries.keySet().iterator(); itKeys.hasNext(); ) {
         final Object key = itKeys.next();
         // This is a full pass over all entries on every cache access while autoCleanup is on.
         if (((WeakReference)entries.get(key)).get() == null) {
            if (garbage == null) {
               garbage = new ArrayList();
            }
            garbage.add(key);
         }
      }
      if (garbage != null) {
         // ...than remove the items
         for (final Iterator itKey = garbage.iterator(); itKey.hasNext(); ) {
            entries.remove(itKey.next());
         }
         // ...and log the removed keys
         if (AppLog.debugEnabled && (garbage.size() > 0)) {
            AppLog.debugValue(this, "removed " + garbage.size() + " item(s) from '" + cacheName + "' cache:");
            for (final Iterator iterator = garbage.iterator(); iterator.hasNext(); ) {
               AppLog.debugValue(this, "  - '" + iterator.next() + "'");
            }
         }
      }
   }
}
