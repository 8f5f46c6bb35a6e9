/*
 * Splits WKT text into typed tokens: words, brackets, '=', commas and quoted strings. The token
 * codes are listed in the class comment. Whitespace is skipped through advance. Any character that
 * starts no token is logged once per nextToken call and skipped until a token is found or the
 * input ends.
 */
package app.landmarks;

import java.io.Reader;

/**
 * Token types: 10 word, 11 '[', 12 ']', 21 '=', 22 ',', 31 quoted string, -1 end of input.
 */
public class WktTokenizer extends PositionalLexer {

    public WktTokenizer(Reader buffer) {
        super(buffer);
    }

    @Override
    protected void advance() throws LexException {
        skipWhitespace();
    }

    private final boolean isWordChar() {
        // Digits, '.', '-' and '_' count as word characters, so numbers such as -12.5 and names
        // such as Transverse_Mercator are each read as one word token.
        return ((current == '_') || (current == '.') || (current == '-') || ((current >= 'a') && (current <= 'z'))
                || ((current >= 'A') && (current <= 'Z')) || ((current >= '0') && (current <= '9')));
    }

    @Override
    public void nextToken() throws LexException, SemanticException {
        boolean warned = false;
        // After an unknown character has been warned about once, the following characters are
        // skipped silently. Reaching the end of input sets the end token and stops the loop.
        while (!scanToken()) {
            if (!warned) {
                AppLog.logSilentConcern(this, "nextWord",
                        "unknown sequence starting at line #" + getLine() + ", column #" + getColumn() + ", char '"
                                + current + "'");
                warned = true;
            }
            advance();
            if (current == -1) {
                tokenType = -1;
                break;
            }
        }
    }

    private boolean scanToken() throws LexException, SemanticException {
        boolean result = true;
        clearBuffer();
        if (current == -1) {
            tokenType = -1;
        } else if (current == '[') {
            finishToken(11);
        } else if (current == ']') {
            finishToken(12);
        } else if (current == '=') {
            finishToken(21);
        } else if (current == ',') {
            finishToken(22);
        } else if (current == '"') {
            // The opening quote is skipped first. The quoted text up to the closing quote becomes
            // the token text.
            advanceRaw();
            readUntilChar('"');
            finishToken(31);
        } else if (isWordChar()) {
            appendAndAdvance();
            while (isWordChar()) {
                appendAndAdvance();
            }
            tokenType = 10;
        } else {
            // No token starts at this character, so nextToken warns and advances past it.
            result = false;
        }
        return result;
    }
}
