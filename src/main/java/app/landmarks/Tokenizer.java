package app.landmarks;

import java.io.Reader;

public class Tokenizer extends PositionalLexer {
  private long longValue = 0;
  private double doubleValue = 0;
  private char charValue = '\u0000';
  private int leadingZeros = 0;

  public Tokenizer(final Reader _reader) throws LexException, SemanticException {
    super(_reader);
    this.start();
  }

  public double getDoubleValue() { return doubleValue; }
  public long getLongValue() { return longValue; }
  public char getCharValue() { return charValue; }
  public int getLeadingZeros() { return leadingZeros; }

  public boolean isWhitespace() {
    return super.isWhitespace(this.charValue);
  }

  // token types: 11 character, 12 integer, 13 decimal, -1 end of input
  @Override
  public void nextToken() throws LexException {
    this.clearBuffer();

    if (current == -1) { tokenType = -1; return; }
    if (!this.scanNumber()) {
      charValue = (char) this.current;
       super.finishToken(11);
    }
  }

  private boolean scanNumber() throws LexException {
    final boolean signed = current == '-';
    if (signed) {
      this.charValue = '-';
      this.finishToken(11);
    }
    while (current >= '0' && current <= '9') {
      this.appendAndAdvance();
    }

    if (this.buffer.length() <= 0 && current != '.') {
      return signed;
    } else if (current == '.') {
      this.appendAndAdvance();

      while (current >= '0' && current <= '9') {
        this.appendAndAdvance();
      }
      if (this.buffer.toString().endsWith(".")) {
        charValue = '.';
        tokenType = 11;
      } else {
        this.doubleValue = Double.parseDouble(this.buffer.toString());
        tokenType = 13;
        if (signed) {
          this.doubleValue = -this.doubleValue;
        }
      }
      return true;
    } else {
      this.longValue = Long.parseLong(countLeadingZeros(this.buffer.toString()));
      tokenType = 12;
      if (signed) {
        this.longValue = -this.longValue;
      }
      return true;
    }
  }

  /* Counts the number of leading zeroes and stores it in {@link #leadingZeros} leaving one zero as integer part. */
  private String countLeadingZeros(String value) {
    leadingZeros = 0;
    for (int i = 0, n = value.length(); i < n; i++) {
      if (value.charAt(i) == '0') leadingZeros++;
      else break;
    }
    if (leadingZeros == value.length()) leadingZeros--;
    return value;
  }
}
