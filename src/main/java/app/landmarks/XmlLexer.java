/*
 * Splits XML text into tokens for XmlParser: '<' before a name, '</', '>', '/>', '=', names, and
 * quoted or CDATA strings, each reported as a numeric token type. scanToken skips whitespace,
 * comments, processing instructions, '<!...>' declarations and a leading byte order mark.
 * nextToken retries until it has a token or reaches the end of input.
 */
package app.landmarks;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

// ============================================================

/**
 * lexer for XML streams.
 *
 * ignored: '<!-- ... -->', '<! ... >', '<? ... ?>'
 */
public class XmlLexer extends PositionalLexer {
   // ----------------------------------------------------------
   // INITIALIZATION
   // ----------------------------------------------------------

   /**
    * lexer constructor.
    * @param reader reader to read from
    */
   public XmlLexer(final Reader reader)
      throws LexException, SemanticException {

      super(reader);
      // scan first token
      start();
   }

   /**
    * lexer constructor.
    * @param inputStream stream to read from
    * @param textEncoding encoding to use for input stream
    */
   public XmlLexer(final InputStream inputStream,
                   final String textEncoding)
      throws IOException, LexException, SemanticException {

      super(new BufferedCharReader(
         new InputStreamReader(inputStream, textEncoding),
         32768));
      // This constructor uses seekRoot, which tolerates text before the first '<'.
      seekRoot();
   }

   /**
    * skip everything in front of the first '<' (at most 100 characters)
    */
   private void seekRoot()
      throws IOException, LexException, SemanticException {

      int ch = reader.read();

      if (ch == '<' || ch == -1) {// -----------------------------------
         // current must hold the first character before nextToken, because scanToken always starts
         // from current; EOF here gives token type -1.
         current = ch;

      } else {
         // remove character until bracket or EOF
         try {
            // chars counts only the reads after the first one. With exactly 100 leading
            // characters, the '<' arrives on the 100th extra read and the loop exits. With 101,
            // the loop stops at chars 100 without a '<' and the check below throws.
            int chars = 0;
            do {
               ch = reader.read();
               chars += 1;
            } while (ch != '<' && ch != -1 && chars < 100);
         } catch (Throwable e) {
            throw new LexException(AppLog.describe(e));
         }

         if (ch != '<' && ch != -1) {// --------------------------
            throw new LexException("unrecognized xml file: no '<' found!");
         }
         // Input that is only junk up to EOF leaves current at -1 and yields an end-of-input token
         // rather than an error.
         current = ch;
      }

      // fetch the first token
      nextToken();
   }

   // ---------------------------------------------------------

   /**
    * check if the current character is allowed as part of a keyword name
    * @param first check mode: first / not-first allowed
    * @return true if allowed else false.
    */
   private final boolean isNameChar(final boolean first) {
      // A first character may be a letter, ':' or '_'; later ones may also be '-', '.' or a digit.
      // So "xml:lang" and "h1" are names, but a leading digit falls to the unknown-character
      // branch.
      return (current == ':' ||
                 current == '_' ||
                 (current >= 'a' && current <= 'z') ||
                 (current >= 'A' && current <= 'Z') ||
                 (!first && (current == '-' ||
                                current == '.' ||
                                (current >= '0' && current <= '9'))));
   }

   /**
    * Scans next token.
    * @throws SemanticException
    */
   @Override
   public void nextToken()
      throws LexException, SemanticException {

      while (!scanToken()) {
         // scanToken returned false after skipping something and left current on that thing's last
         // character, such as the '>' of a '<!...>' declaration or an unknown character. Advancing
         // past it before rescanning keeps it from being seen again.
         advance();

         if (current == -1) {
            tokenType = -1;
            break;
         }
      }
   }

   /**
    * @return true if new token is available
    */
   private boolean scanToken()
      throws LexException, SemanticException {

      boolean result = false;
      clearBuffer();

      // ignore whitespaces
      while (current == ' ' || current == '\n' || current == '\r' || current == '\t') {
         advance();
      }

      if (current == -1) {// --------------------------------
         tokenType = -1;
         result = true;

      } else if (current == '<') {// --------------------------------
         advance();
         if (current == '/') {// ----------------------------
            // Type 32 marks '</'; the tag name follows as a separate name token.
            finishToken(32);
            result = true;

         } else if (current == '?') {// ----------------
            // ignore: '<? ... ?>'
            readUntilChar('>');

         } else if (current == '!') {// ----------------
            advance();
            if (current == '[') {
               // Six advances move from the '[' of '<![' over five characters to where the second
               // '[' of '<![CDATA[' stands.
               advance();
               advance();
               advance();
               advance();
               advance();
               advance();
               if (current == '[') {// --
                  // '<![CDATA[...]]>'
                  advance();
                  readUntilString("]]>");
                  // CDATA contents get type 21, the same as quoted values, so XmlParser passes
                  // them on as text.
                  finishToken(21);
                  result = true;
               } else {// ----------------------------------
                  // ignore: '<! ... >'
                  readUntilChar('>');
               }
            } else if (current == '-') {// -
               // ignore: '<!-- ... -->'
               readUntilString("-->");
            } else {// -----------------------------------------
               // ignore: '<! ... >' with nested brackets
               int depth = 0;
               // Brackets are counted so a '>' inside them does not end the declaration. In
               // '<!DOCTYPE d [<!ENTITY e "x">]>', depth is 1 at the inner '>' and 0 after ']',
               // and the final '>' stops the loop.
               while (current != '>' || depth != 0) {
                  advance();
                  if (current == '[') {
                     depth += 1;
                  } else if (current == ']') {
                     depth -= 1;
                  } else if (current == -1) {// -------
                     break;
                  }
               }
            }

         } else {// --------------------------------------------
            // The '<' is consumed but the name is not, so the next nextToken call reads it as a
            // type 11 name.
            tokenType = 31;
            result = true;
         }

      } else if (current == '>') {// --------------------------------
         finishToken(41);
         result = true;

      } else if (current == '=') {// --------------------------------
         finishToken(12);
         result = true;

      } else if (current == '/') {// --------------------------------
         advance();
         if (current == '>') {
            finishToken(42);
            result = true;
         } else {
            throw new SemanticException("SyntaxError (" + describePosition() + "): '/" + current + "'");
         }

      } else if (current == '"') {// --------------------------------
         // Single- and double-quoted values are both read up to the matching quote and returned as
         // type 21.
         advance();
         readUntilChar('"');
         finishToken(21);
         result = true;

      } else if (current == '\'') {// --------------------------------
         advance();
         readUntilChar('\'');
         finishToken(21);
         result = true;

      } else if (isNameChar(true)) {// --------------------------------
         // write keyword
         appendAndAdvance();
         while (isNameChar(false)) {
            appendAndAdvance();
         }
         tokenType = 11;
         result = true;
      } else if (current == 0xfeff && column == 1 && line == 1) {
         // ignore any byte order mark in first line beginning:
         while (current == 0xfeff) {
            advance();
         }
         // continue scanning the next token
         return scanToken();
      } else {// --------------------------------------------------
         // unknown characters are logged and skipped
         AppLog.logSilentConcern(this, "_nextWord",
            "unknown xml sequence (" + describePosition() +
               "): char '" + ((char)current) + "'");
      }
      // false makes nextToken advance and scan again; true leaves the new tokenType in place.
      return result;
   }
}
