/*
 * Serializes a processing instruction on its own CRLF-terminated line: the name and its attributes
 * between '<?' and '?>'. It has no content, so write is just writeStart and writeEnd adds nothing.
 */
package app.landmarks;

public class ProcessingInstructionNode extends Node {
   // ---------------------------------------------------------
   // INITIALIZATION
   // ---------------------------------------------------------

   /**
    * constructor
    * @param name tag name
    */
   public ProcessingInstructionNode(final String name) {
      super(name);
   }

   // ---------------------------------------------------------

   /**{@inheritDoc}*/
   @Override
   public Node addChild(final Node child) {
      // A processing instruction carries no content, so adding a child through this overload fails
      // at once.
      throw new UnsupportedOperationException("addNode on PI node");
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
      out.append(tabs);
      out.append("<?");
      out.append(name);
      appendAttributes(out);
      out.append("?>");
      out.append("\r\n");
      return out;
   }

   /**{@inheritDoc}*/
   @Override
   public StringBuilder writeEnd(final StringBuilder out,
                                 final String tabs) {
      // Nothing to close, because writeStart already emitted the terminating '?>'.
      return out;
   }
}
