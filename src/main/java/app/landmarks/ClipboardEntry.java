package app.landmarks;

import java.util.ArrayList;

/**
 * One clipboard slot holding one or more ClipboardContent items. First-item queries such as
 * matchesClass and isAssignableTo need at least one item.
 */
public interface ClipboardEntry
{
   //-- Operations --//
    //-- Read --//
      //-- Query --//
        /**
         * Returns if clipboard entry is private
         * @return bool
         */
         public boolean isSensitive();
        /**
         * Returns if the first item is exactly of given type
         * @param type class to match
         * @return bool
         */
        public boolean matchesClass(Class type);
        
        /**
         * True when an item holding the key was removed. ClipboardManager2 then drops entries left
         * with no items.
         */
        public boolean removeItem(Object key);
    
    //-- Statistics --//
      /**
       * Returns if clipboard entry is not empty
       * @return bool
       */
      public boolean hasItems();
      
      /**
       * Returns if the first item is assignable to given type
       * @param type class to match
       * @return bool
       */
      public boolean isAssignableTo(Class type);
      /**
       * Returns number of clipboard items in entry
       * @return int
       */
      public int size();
      public ArrayList<ClipboardContent> getContents();
      
      public boolean isSingle();
      /**
       * In ClipboardEntryList, getContent and getValue throw unless the entry holds exactly one
       * item.
       */
      public ClipboardContent getContent();
      /**
       * Returns content of clipboard entry
       * @return object
       */
      public Object getValue();
      public Object getContentOf(Class type);

}
