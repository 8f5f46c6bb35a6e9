package app.landmarks;

import java.util.ArrayList;

/**
 * LIFO list. pop on an empty stack returns null, so a pushed null looks the same as an empty
 * stack.
 */
public class Stack {
   // ---------------------------------------------------------
   // MEMBER VARIABLES
   // ---------------------------------------------------------
   private final ArrayList items = new ArrayList();

   // ---------------------------------------------------------

   /**
    * remove one item from the end of the stack
    * @return last stack item or null if empty
    */
   public Object pop() {
      return (items.size() > 0) ? items.remove(items.size() - 1) : null;
   }

   /**
    * add a single item to the end of the stack.
    * @param value item to add
    */
   public void push(final Object value) {
      items.add(value);
   }

   /**
    * check if there are items in this stack
    * @return true if stack has items
    */
   public boolean hasItems() {
      return (items.size() > 0);
   }
}
