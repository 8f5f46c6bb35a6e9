package app.landmarks;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Base of the xml output tree. attributes and children stay null until first added; writers use
 * this to tell empty elements from ones with content.
 */
public abstract class Node {
   // ---------------------------------------------------------
   // MEMBER VARIABLES
   // ---------------------------------------------------------
   protected ArrayList attributes = null;
   protected NodeList children = null;
   protected String name = null;

   // ---------------------------------------------------------
   // INITIALIZATION
   // ---------------------------------------------------------

   /**
    * constructor
    * @param name tag name
    */
   public Node(final String name) {
      this.name = name;
   }

   // ---------------------------------------------------------

   /**
    * append a child node to this node.
    * @param child node to add
    * @return this node
    */
   public Node addChild(final Node child) {
      // -1 means append, as in NodeList.addChild.
      return addChild(child, -1);
   }

   /**
    * add a child node to this node. The child is inserted at index
    * (if > -1) else appended.
    * @param child node to add
    * @param index position in children list or -1 for appending
    * @return this node
    */
   public Node addChild(final Node child, final int index) {
      // Created lazily, so children != null marks a node that has had at least one child.
      // ElementNode then writes a separate closing tag.
      if (children == null) {
         children = new NodeList();
      }
      children.addChild(child, index);
      return this;
   }

   // ---------------------------------------------------------

   /**
    * add an attribute to this node.
    * @param attrName attribute name
    * @param attrValue attribute value
    * @return this node
    */
   public Node addAttribute(final String attrName,
                            final String attrValue) {
      if (attributes == null) {
         attributes = new ArrayList();
      }
      // Attributes keep insertion order and are not checked for duplicates. Adding the same name
      // twice writes it twice.
      attributes.add(new Attribute(attrName, attrValue));
      return this;
   }

   // ---------------------------------------------------------

   /**
    * append all attributes to xml output
    * @param out place where formatted output should be appended
    * @return passed string builder ref
    */
   public StringBuilder appendAttributes(final StringBuilder out) {
      if (attributes != null) {
         for (final Iterator it = attributes.iterator(); it.hasNext(); ) {
            final Attribute attribute = (Attribute)it.next();
            attribute.appendTo(out);
         }
      }
      return out;
   }

   // ---------------------------------------------------------

   /**
    * @param tabs current indentation
    * @return indentation one level deeper
    */
   public static String indent(final String tabs) {
      // String.valueOf turns a null tabs into "null", so indent(null) gives "null\t". Pass "" for
      // the top level.
      return new StringBuilder(String.valueOf(tabs)).append("\t").toString();
   }

   // ---------------------------------------------------------

   /**{@inheritDoc}*/
   @Override()
   public String toString() {
      // Writes this node with its content, starting with no indentation.
      return write(new StringBuilder(), "").toString();
   }

   /**
    * create a string for this node and its content (without indentation)
    * @param out string builder to append to
    * @return string for insertion into dom
    */
   public StringBuilder write(final StringBuilder out) {
      return write(out, "");
   }

   /**
    * create the opening string for this node (without content, without indentation)
    * @param out string builder to append to
    * @return string for insertion into dom
    */
   public StringBuilder writeStart(final StringBuilder out) {
      return writeStart(out, "");
   }

   /**
    * create the closing string for this node (without content, without indentation)
    * @param out string builder to append to
    * @return string for insertion into dom
    */
   public StringBuilder writeEnd(final StringBuilder out) {
      return writeEnd(out, "");
   }

   /**
    * create a string for this node and its content
    * @param out string builder to append to
    * @param tabs current indentation
    * @return string for insertion into dom
    */
   abstract public StringBuilder write(StringBuilder out, String tabs);

   /**
    * create the opening string for this node (without content)
    * @param out string builder to append to
    * @param tabs current indentation
    * @return string for insertion into dom
    */
   abstract public StringBuilder writeStart(StringBuilder out, String tabs);

   /**
    * create the closing string for this node (without content)
    * @param out string builder to append to
    * @param tabs current indentation
    * @return string for insertion into dom
    */
   abstract public StringBuilder writeEnd(StringBuilder out, String tabs);
}
