package app.landmarks;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Ordered child nodes of a node. The backing list is created on the first addChild, so a list that
 * never had a child keeps it null.
 */
public class NodeList {
   // ---------------------------------------------------------
   // MEMBER VARIABLES
   // ---------------------------------------------------------
   private ArrayList children = null;

   /**
    * add a child node to this list. The child is inserted at index
    * (if > -1) else appended.
    * @param child node to add
    * @param index position in children list or -1 for appending
    * @return this list
    */
   public NodeList addChild(final Node child, final int index) {
      if (children == null) {
         children = new ArrayList();
      }
      // Any negative index appends. An index larger than the current size makes ArrayList.add
      // throw IndexOutOfBoundsException.
      if (index >= 0) {
         children.add(index, child);
      } else {
         children.add(child);
      }
      return this;
   }

   // ---------------------------------------------------------

   /**
    * check if this list is simple
    * @return true if this list does not contain children, or only one TextNode
    * as a child
    */
   public boolean isSimple() {
      // True for no children or a single TextNode. Such content is written inline, without line
      // breaks or indentation.
      boolean result = false;
      if ((children == null) || (children.size() == 0)) {
         result = true;
      } else if ((children.size() <= 1) &&
                 (children.get(0) instanceof TextNode)) {
         result = true;
      }
      return result;
   }

   /**
    * return the children as xml
    * @return xml text
    */
   @Override()
   public String toString() {
      final StringBuilder out = new StringBuilder();
      appendChildren(out, "");
      return out.toString();
   }

   /**
    * append children nodes as xml
    * @param out string builder for appending xml
    * @param tabs tabs in front of lines
    * @return passed string builder ref
    */
   public StringBuilder appendChildren(final StringBuilder out,
                                       final String tabs) {
      // Simple content stays on the tag's line, e.g. <a>x</a>. Otherwise each child goes on its
      // own line, one tab deeper.
      if (isSimple()) {
         if ((children != null) && (children.size() > 0)) {
            final Node child = (Node)children.get(0);
            child.write(out, "");
         }
      } else {
         out.append("\r\n");
         final String subTabs = Node.indent(tabs);
         for (final Iterator it = children.iterator(); it.hasNext(); ) {
            final Node child = (Node)it.next();
            child.write(out, subTabs);
         }
         // Indents the parent's closing tag, which the caller appends right after this.
         out.append(tabs);
      }
      return out;
   }
}
