/*
 * Reads characters one at a time from a Reader into current, with -1 marking end of input, and
 * lets subclasses build token text in a shared buffer. start must run first. It loads the first
 * character, then asks the subclass for the first token through nextToken. The token helpers
 * append current to the buffer before advancing. readUntilChar and readUntilString instead scan
 * raw text up to a delimiter and fail at end of input.
 */
package app.landmarks;

import java.io.Reader;

public abstract class BaseLexer {
  protected final StringBuilder buffer = new StringBuilder(50);
  protected int current = 0;
  protected int tokenType = -1;
  protected final Reader reader;

  public BaseLexer(final Reader _reader) {
    this.reader = _reader;
  }

  public void start() throws LexException, SemanticException {
    // The first character has to be loaded before nextToken, since every subclass decides the
    // token type by inspecting current.
    this.advance();
    this.nextToken();
  }
  public boolean isWhitespace(int value) {
		return (value == ' ' || value == '\n' || value == '\r' || value == '\t');
	}
  public int getTokenType() { return tokenType; }
  public String getText() { return this.buffer.toString(); }

  protected void clearBuffer() {
    this.buffer.setLength(0);
  }

  protected void appendCurrent()  {
    this.buffer.append((char) current);
  }

  protected void finishToken(final int tokenType) throws LexException {
    // The character that closed the token is consumed here, so the next token starts at the
    // following character.
    this.tokenType = tokenType;
    this.advance();
  }

  protected void appendAndAdvance() throws LexException {
    this.appendCurrent();
    this.advance();
  }

  protected void appendAndAdvanceRaw() throws LexException {
    this.appendCurrent();
    this.advanceRaw();
  }

  protected void advance() throws LexException {
    this.readChar();
  }

  protected void advanceRaw() throws LexException {
    this.readChar();
  }

  protected void skipWhitespace() throws LexException {
    // At least one character is read before the test, so the character in current is always
    // discarded even when it is not whitespace.
    do
    {
      this.readChar();
    }
    while (this.isWhitespace(current));
  }

  protected void readChar() throws LexException {
    try {
      // Reader.read returns -1 at end of stream. Any Throwable raised by the reader is rewrapped
      // as a LexException.
      this.current = reader.read();
    }
    catch (final Throwable t) {
      throw new LexException(AppLog.describe(t));
    }
  }

  /** Reads into the buffer up to, not including, the given character. */
  public void readUntilChar(final char ending) throws LexException, SemanticException {
    this.clearBuffer();
    while (current != -1) {
      final char currentChar = (char) current;
      // The delimiter stays in current and is not appended, so the caller sees it as the next
      // character.
      if (currentChar == ending) break;
      this.buffer.append(currentChar);
      this.advanceRaw();
    }
    if (current == -1) throw new SemanticException("EofNotExpected");
  }

  /** Reads into the buffer up to the given string, which is removed from the buffer. */
  public void readUntilString(final String ending) throws LexException, SemanticException {
    this.clearBuffer();
    final int endingLength = ending.length();
    while (current != -1) {
      this.buffer.append((char) current);
      int bufferLength = buffer.length();
      if (bufferLength >= endingLength) {
        int endingIndex = 0;
        // Compares the tail of the buffer with the ending. For ending "-->" and buffer "ab-->",
        // bufferLength is 5, so positions 2 to 4 are compared, all match, and delete(2, 5) leaves
        // "ab". On a match the method returns without advancing, so current still holds the last
        // character of the ending.
        while (endingIndex < endingLength
                && ending.charAt(endingIndex) == buffer.charAt(bufferLength - endingLength + endingIndex)) {
            endingIndex++;
        }
        if (endingIndex == endingLength) {
          this.buffer.delete(bufferLength - endingLength,bufferLength);
          return ;
        }
      }
      this.advanceRaw();
    }
    // The loop only exits without returning once current is -1, so reaching this point means the
    // ending was never found.
    if (current == -1) throw new SemanticException("EofNotExpected");
  }

  public abstract void nextToken() throws LexException, SemanticException;
}
