package app.landmarks;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Maps section names to PrefStore. As a Hashtable, it throws NullPointerException on null keys or
 * values.
 */
public class SectionMap extends Hashtable {
   // ---------------------------------------------------------
   // INITIALIZATION
   // ---------------------------------------------------------

   /**
    * constructor for an empty map
    */
   public SectionMap() {
      this(null);
   }

   /**
    * copy constructor for real copies
    * @param optionsMap options to copy (may be null)
    */
   public SectionMap(SectionMap optionsMap) {
      super(5);//initial capacity
      if (optionsMap != null) {
         for (final Iterator it = optionsMap.keySet().iterator(); it.hasNext(); ) {
            final String name = (String)it.next();
            // Every section goes through new PrefStore(...), so the copy holds its own PrefStore
            // objects.
            put(name, new PrefStore((PrefStore)optionsMap.get(name)));
         }
      }
   }

   // ---------------------------------------------------------

   /**
    * get an existing prefs section or create a new one
    * @param name section name
    * @return loaded or created (and stored) section
    */
   public PrefStore section(final String name) {
      // Never returns null; a missing section is created and stored.
      PrefStore result = (PrefStore)get(name);
      if (result == null) {
         result = new PrefStore();
         put(name, result);
      }
      return result;
   }
}
