/*
 * Adds position, line and column tracking to BaseLexer by counting every character read. The count
 * includes the final -1 read at end of input.
 */
package app.landmarks;

import java.io.Reader;

public abstract class PositionalLexer extends BaseLexer {
  protected long position = 0L;
  protected long line = 1L;
  protected long column = 0L;

  public PositionalLexer(final Reader _reader) {
      super(_reader);
  }

  public long getPosition() { return this.position; }
  public long getLine() { return this.line; }
  public long getColumn() { return this.column; }
  public String describePosition() {
    return "line " + this.line + ", col " + this.column + ", pos " + this.position;
  }

  @Override
  protected void readChar() throws LexException {
      super.readChar();
      this.position++;
      if(this.current == '\n') {
          this.line++;
          this.column = 0L;
      }
      this.column++;
  }
}
