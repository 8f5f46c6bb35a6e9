package app.landmarks;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * a simple XML parser which reports elements, attributes and content
 * to a handler.
 */
public class XmlParser {
   // ---------------------------------------------------------
   // MEMBER VARIABLES
   // ---------------------------------------------------------
   private final TagWriter handler;
   /**
    * Replaced by every parse call. While it is null, getOffset returns -1 and getContext returns
    * "?".
    */
   private XmlLexer lexer = null;
   /**
    * Holds a closing tag name read by a nested html void element, e.g. </p> after <br>. The
    * enclosing parseElement consumes it and clears it.
    */
   private String pendingClose = null;
   /**
    * volatile so a stop() from another thread is seen by the parse loops. Each parse call resets
    * it to true.
    */
   private volatile boolean running = true;

   // ---------------------------------------------------------
   // INITIALIZATION
   // ---------------------------------------------------------

   /**
    * constructor
    * @param nodeHandler receiver of the parsed elements
    */
   public XmlParser(final TagWriter nodeHandler) {
      handler = nodeHandler;
   }

   // ---------------------------------------------------------

   /**
    * Parses xml from passed reader.
    * @param reader      stream with xml text, may not be null.
    * @throws IOException if stream cannot be read.
    */
   public void parse(final Reader reader)
      throws IOException, ConfigException {

      // Reset here, so a stop() issued before parse does not affect this run.
      running = true;
      lexer = new XmlLexer(reader);
      parseDocument();
   }

   /**
    * Parses xml from passed stream.
    * @param inputStream  the stream with xml text, may not be null.
    * @param textEncoding name of encoding, may not be null.
    * @param closeStream  true if the stream is closed afterwards.
    * @throws IOException if stream cannot be read.
    */
   public void parse(final InputStream inputStream,
                     final String textEncoding,
                     final boolean closeStream)
      throws IOException, ConfigException {

      running = true;
      // The stream is closed even when lexing or parsing throws, but only if closeStream is set.
      try {
         lexer = new XmlLexer(inputStream, textEncoding);
         parseDocument();
      } finally {
         if (closeStream) {
            inputStream.close();
         }
      }
   }

   /**
    * Parsing ends at the next element or content boundary without an exception. Elements still
    * open are reported closed as the nesting unwinds.
    */
   public void stop() {
      running = false;
   }

   // ---------------------------------------------------------

   /**
    * @return offset of current parse operation.
    */
   public long getOffset() {
      return (lexer != null) ? lexer.getPosition() : -1L;
   }

   /**
    * @return describes current position in the string.
    */
   public String getContext() {
      return (lexer != null) ? lexer.describePosition() : "?";
   }

   /**
    * Ensure that the current token has the expected type.
    *
    * @throws SemanticException an unexpected token was found
    */
   private void expect(final BaseLexer lexer,
                       final int expectedTokenType)
      throws SemanticException {

      // Token types as set by XmlLexer: 11 name, 12 '=', 21 quoted value or CDATA, 31 '<', 32
      // '</', 41 '>', 42 '/>', -1 end of input.
      if (lexer.getTokenType() != expectedTokenType) {

         throw new SemanticException("XmlBadSementic (" + this.lexer.describePosition() + "): found #" + lexer.getTokenType() +
                                         " instead of #" + expectedTokenType);
      }
   }

   /**
    * Parses the textual document and reports the found elements.
    *
    * The following XML document is in EBNF grammar (simplified):
    *    document := node*
    *    node := xml-tag
    *          | text
    *    xml-tag := tag-open (tag-close|tag-end) (node* tag-open tag-close)?
    *    tag-open := TK-STRING ( TK-STRING '=' TK-STRING | TK-STRING )* (TK-END|TK-SHORTEND)
    *    tag-close := TK-CLOSE TK-STRING TK-END
    *    text := TK-STRING
    *
    * Accepts html tags like "<br>" that are opened but never closed.
    *
    * @throws IOException if reading from stream fails.
    * @throws SemanticException on syntax failures.
    */
   private void parseDocument()
      throws IOException, ConfigException {

      // loop over any root-level tag
      if (lexer.getTokenType() != -1) {
         // Empty input yields no events. Any other input must start with a tag, otherwise a
         // SemanticException is thrown.
         expect(lexer, 31);
         // Several root elements are accepted. The loop stops without an error at the first
         // root-level token that is not '<'.
         while ((lexer.getTokenType() == 31) && running) {
            parseElement();
            // fetch next token of node tree
            lexer.nextToken();
         }
      }
   }

   /**
    * parse an xml element and write it to the handler.
    * On entry the lexer points to the opening '<'.
    */
   private void parseElement()
      throws IOException, ConfigException {
      // IN: '<'
      // OUT: ending '>' of this element

      // read node name
      lexer.nextToken();
      expect(lexer, 11);
      // Tag names are lower-cased, so <A> and </a> match. Attribute names keep their case.
      String tagName = StringUtils.lowerCase(lexer.getText());

      // read attributes: plain names or name=value pairs
      lexer.nextToken();
      // Leaves the lexer on the first token after the attributes, which must be '>' or '/>'.
      final AttributeSet2 attributes = parseAttributes(tagName);

      // report the opened element
      handler.writeElement(tagName, attributes);

      // The element has already been reported open, so content events follow it.
      switch (lexer.getTokenType()) {
         // '/>' has no content and goes straight to the close report below.
         case 42: {//-----------------------
            // self closing node
            break;
         }
         case 41: {//------------------------------
            // Cleared so only a closing tag found inside this element's content is seen.
            pendingClose = null;
            // parseContent returns false once '</' is current. A nested void element may instead
            // end the loop by setting pendingClose.
            boolean contentAvailable;

            // read content until a closing tag is found
            for (contentAvailable = true; contentAvailable && (pendingClose == null) && running;
            contentAvailable = parseContent(tagName)) {
            }

            // After stop() the closing tag is not checked, but the element is still reported
            // closed below.
            if (running) {
               if (pendingClose != null) {
                  // a closing tag consumed by a nested unclosed tag must be ours
                  if (tagName.equals(pendingClose)) {
                     // Reported and returned here because the nested call already consumed this
                     // closing tag up to its '>'.
                     handler.startTag(pendingClose);
                  } else {
                     // Copied first, so the message names the mismatched tag and the field does
                     // not carry into a later parse.
                     final String closeName = pendingClose;
                     pendingClose = null;
                     throw new SemanticException(
                        "XmlBadClosingTagId (" + lexer.describePosition() +
                           "): starts with '" + tagName + "', ends with '" +
                           closeName + "', line #" +
                           lexer.getLine() + " column #" +
                           lexer.getColumn());
                  }
                  pendingClose = null;
                  return;

               } else if (lexer.getTokenType() == 32) {
                  // read element end, ensure that it matches
                  lexer.nextToken();
                  // A closing tag must be '</' NAME '>'.
                  expect(lexer, 11);

                  // handle if this end-token is not ours
                  final String closeName = StringUtils.lowerCase(lexer.getText());
                  // A mismatch is tolerated only for the html void elements listed below. Example:
                  // in <p><br></p>, br hands "p" up to its parent.
                  if (!tagName.equals(closeName)) {

                     // HTML knows tags which don't need to be closed; the
                     // closing tag is then handed on to the parent element
                     if (StringUtils.equalsIgnoreCaseNullSafe(tagName, "img") ||
                         StringUtils.equalsIgnoreCaseNullSafe(tagName, "embed") ||
                         StringUtils.equalsIgnoreCaseNullSafe(tagName, "param") ||
                         StringUtils.equalsIgnoreCaseNullSafe(tagName, "source") ||
                         StringUtils.equalsIgnoreCaseNullSafe(tagName, "track") ||
                         StringUtils.equalsIgnoreCaseNullSafe(tagName, "area") ||
                         StringUtils.equalsIgnoreCaseNullSafe(tagName, "base") ||
                         StringUtils.equalsIgnoreCaseNullSafe(tagName, "link") ||
                         StringUtils.equalsIgnoreCaseNullSafe(tagName, "meta") ||
                         StringUtils.equalsIgnoreCaseNullSafe(tagName, "br") ||
                         StringUtils.equalsIgnoreCaseNullSafe(tagName, "wbr") ||
                         StringUtils.equalsIgnoreCaseNullSafe(tagName, "col") ||
                         StringUtils.equalsIgnoreCaseNullSafe(tagName, "hr") ||
                         StringUtils.equalsIgnoreCaseNullSafe(tagName, "keygen") ||
                         StringUtils.equalsIgnoreCaseNullSafe(tagName, "input") ||
                         StringUtils.equalsIgnoreCaseNullSafe(tagName, "basefont") ||
                         StringUtils.equalsIgnoreCaseNullSafe(tagName, "isindex") ||
                         StringUtils.equalsIgnoreCaseNullSafe(tagName, "frame")) {
                        // The enclosing element checks the name against its own. This works for
                        // one level only; a second mismatch throws.
                        pendingClose = closeName;
                     } else {
                        throw new SemanticException(
                           "XmlBadClosingTagId (" + lexer.describePosition() +
                              "): starts with '" + tagName +
                              "', ends with '" + closeName +
                              "', line #" + lexer.getLine() +
                              " column #" + lexer.getColumn());
                     }
                  }

                  // ...and must be closed by now
                  lexer.nextToken();
                  // Leaves the lexer on the '>', as the caller expects.
                  expect(lexer, 41);

               } else {
                  expect(lexer, 32);
               }
            }
            break;
         }
         default: {
            // Anything but '>' or '/>' after the attributes, e.g. end of input inside a tag.
            throw new SemanticException(
               "XmlUnknowTagSequence (" + lexer.describePosition() +
                  "): found #" + lexer.getTokenType());
         }
      }

      // report the closed element
      handler.startTag(tagName);
   }

   /** parse the attributes of an xml tag */
   private AttributeSet2 parseAttributes(final String nodeName)
      throws LexException, SemanticException {
      // A name without '=' is stored by name alone, e.g. <input disabled>. A value must be quoted;
      // an unquoted value throws.
      final AttributeSet2 attributes = new AttributeSet2();

      while (lexer.getTokenType() == 11) {
         final String propName = lexer.getText();
         lexer.nextToken();
         // property with value?
         if (lexer.getTokenType() == 12) {
            // parse value
            lexer.nextToken();
            expect(lexer, 21);
            final String propValue = lexer.getText();
            lexer.nextToken();
            attributes.put(propName, propValue);
         } else {
            attributes.put(propName);
         }
      }
      return attributes;
   }

   /** parse node content up to the next tag. Nested elements are parsed,
    * a closing tag ends the content.
    * @return false if a closing tag was found, else true */
   private boolean parseContent(final String nodeName)
      throws IOException, ConfigException {

      boolean result = true;

      // All text up to the next '<' becomes the token text.
      lexer.readUntilChar('<');

      // skip content that consists only of whitespace
      String attrContent = StringUtils.trimToNull(lexer.getText());
      // Text is trimmed, and whitespace-only runs between tags are not reported at all.
      if (!StringUtils.isEmpty((CharSequence) attrContent)) {
         handler.writeAttribute(nodeName, attrContent);
      }

      // handle trailing open tag or close tag
      lexer.nextToken();
      // '</' ends this element's content; the caller then reads the closing name.
      if (lexer.getTokenType() == 32) {
         result = false;

      } else if (lexer.getTokenType() == 31) {// -------
         // Nested elements recurse, one parseElement/parseContent pair per nesting level on the
         // Java stack.
         parseElement();

         // CDATA content
      } else if (lexer.getTokenType() == 21) {
         // CDATA content is reported untrimmed, unlike plain text.
         handler.writeAttribute(nodeName, lexer.getText());

      } else {
         throw new SemanticException(
            "XmlUnknowContentPart (" + lexer.describePosition() +
               "): found #" + lexer.getTokenType());
      }

      return result;
   }
}
