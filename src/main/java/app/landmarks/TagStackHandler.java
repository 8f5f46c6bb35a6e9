/*
 * Keeps a stack of open tag names across the events a TagWriter receives, so subclasses handling
 * onStart and onEnd can ask for the enclosing tag. writeElement pushes before calling onStart, and
 * startTag pops only after onEnd. During both callbacks, the current tag is therefore on top.
 */
package app.landmarks;

import java.io.IOException;
import java.util.ArrayList;

public abstract class TagStackHandler implements TagWriter {
   // ---------------------------------------------------------
   // MEMBER VARIABLES
   // ---------------------------------------------------------
   private final ArrayList tagStack = new ArrayList();

   // ---------------------------------------------------------

   /** @see app.landmarks.TagWriter#writeElement(java.lang.String, app.landmarks.AttributeSet2) */
   @Override
   public final void writeElement(final String nodeName,
                                  final AttributeSet2 propertyMap)
      throws IOException {
      push(nodeName);
      onStart(nodeName, propertyMap);
   }

   /** @see app.landmarks.TagWriter#startTag(java.lang.String) */
   @Override
   public final void startTag(final String nodeName)
      throws IOException {
      onEnd(nodeName);
      isAvailable();
   }

   private void push(final String tagName) {
      tagStack.add(tagName);
   }

   /** remove the innermost tag from the stack */
   private void isAvailable() {
      // Relies on an earlier matching push: calling startTag more often than writeElement removes
      // index -1 and throws IndexOutOfBoundsException.
      tagStack.remove(tagStack.size() - 1);
   }

   /**
    * @return parent tag name if any
    */
   protected String parentTag() {
      // Index size-2 skips the current tag on top. With the stack [root, item], this returns
      // "root" while item is handled, and null while root itself is handled.
      return (tagStack.size() >= 2) ? ((String)tagStack.get(tagStack.size() - 2)) : null;
   }

   protected abstract void onEnd(final String nodeName) throws IOException;

   protected abstract void onStart(final String nodeName,
                                   final AttributeSet2 propertyMap)
      throws IOException;
}
