/*
 * Serializes an element node as XML markup. write emits the whole element with its attributes and
 * children. writeStart and writeEnd emit only the opening and closing tags, so a caller can put
 * content between them. Complete elements and closing tags end with CRLF.
 */
package app.landmarks;

public class ElementNode extends Node {
   // ---------------------------------------------------------
   // INITIALIZATION
   // ---------------------------------------------------------

   /**
    * constructor
    * @param name tag name
    */
   public ElementNode(final String name) {
      super(name);
   }

   // ---------------------------------------------------------

   /**{@inheritDoc}*/
   @Override
   public StringBuilder write(final StringBuilder out,
                              final String tabs) {
      out.append(tabs);
      out.append("<");
      out.append(name);
      appendAttributes(out);
      // A node without a children list is written as a self-closing tag: name "br" with no
      // attributes gives tabs + "<br />" + CRLF. Once addChild has created the list, the
      // open/close form is used.
      if (children != null) {
         out.append(">");
         children.appendChildren(out, tabs);
         out.append("</");
         out.append(name);
         out.append(">");
         out.append("\r\n");
      } else {
         out.append(" />");
         out.append("\r\n");
      }
      return out;
   }

   /**{@inheritDoc}*/
   @Override
   public StringBuilder writeStart(final StringBuilder out,
                                   final String tabs) {
      out.append(tabs);
      out.append("<");
      out.append(name);
      appendAttributes(out);
      out.append(">");
      return out;
   }

   /**{@inheritDoc}*/
   @Override
   public StringBuilder writeEnd(final StringBuilder out,
                                 final String tabs) {
      out.append(tabs);
      out.append("</");
      out.append(name);
      out.append(">");
      out.append("\r\n");
      return out;
   }
}
