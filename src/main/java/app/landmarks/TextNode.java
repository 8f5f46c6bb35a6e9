package app.landmarks;

/**
 * Leaf node holding character data; its name is always null.
 */
public class TextNode extends Node {
   private boolean cdata;
   private String text;
   // ---------------------------------------------------------
   // INITIALIZATION
   // ---------------------------------------------------------

   /**
    * constructor
    * @param txt text content
    */
   public TextNode(final String txt) {
      this(txt, false);
   }

   /**
    * constructor
    * @param txt text content
    * @param isCdata true if the text is written as a CDATA section
    */
   public TextNode(final String txt,
                    final boolean isCdata) {
      super(null);
      cdata = isCdata;
      text = txt;
   }

   // ---------------------------------------------------------

   /**
    * replace certain characters in passed text with their
    * xml escaped representation (or null)
    * @param text plain text
    * @return Xml escaped version
    */
   public static String escapeXml(final String text) {
      // Null in, null out. & is replaced first so inserted entities are not escaped again: "a<b"
      // becomes "a&lt;b", not "a&amp;lt;b".
      String xml = text;
      if (text != null) {         
         xml = text.replace("&", "&amp;");
         xml = xml.replace("<", "&lt;");
         xml = xml.replace(">", "&gt;");
      }
      return xml;
   }

   // ---------------------------------------------------------

   /**{@inheritDoc}*/
   @Override
   public Node addChild(final Node child) {
      throw new UnsupportedOperationException("addNode on Text node");
   }

   /**{@inheritDoc}*/
   @Override
   public StringBuilder write(final StringBuilder out,
                              final String tabs) {
      return writeStart(out, tabs);
   }

   /**{@inheritDoc}*/
   @Override
   public StringBuilder writeStart(final StringBuilder out,
                                   final String tabs) {
      // Text is appended as stored, without escapeXml. The tabs argument is ignored, so text is
      // never indented.
      if (cdata) {
         return out.append("<![CDATA[").append(text).append("]]>");
      }else {
         return out.append(text);
      }
   }

   /**{@inheritDoc}*/
   @Override
   public StringBuilder writeEnd(final StringBuilder out,
                                 final String tabs) {
      return out;
   }
}
