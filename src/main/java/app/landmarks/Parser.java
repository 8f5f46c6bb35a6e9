/*
 * Drives a Tokenizer over the input and forwards each token to a ParserListener. onStart is called
 * first, then one callback per token, then onEnd once the end-of-input token is reached.
 * Whitespace characters are dropped. Any token type other than character, integer, decimal or end
 * raises UnknownWordException.
 */
package app.landmarks;

import java.io.Reader;

public class Parser
{
    private final ParserListener _listener;
    public Parser(ParserListener contextProvider) { _listener = contextProvider; }
    // Lexical analysis
    public void parse(Reader input) throws LexException, UnknownWordException, SemanticException {
        // The Tokenizer constructor already reads the first token, so the loop can inspect
        // getTokenType before calling nextToken.
        Tokenizer lexer = new Tokenizer(input);
        _listener.onStart();
        do
        {
            switch(lexer.getTokenType()) {
                case -1: break; // end of input
                // Space, tab, carriage return and newline characters produce no callback.
                case 11: if(!lexer.isWhitespace()) _listener.onChar(lexer.getCharValue()); break; // character
                case 12: _listener.onInteger(lexer.getLongValue(), lexer.getLeadingZeros()); break; // integer
                case 13: _listener.onNumber(lexer.getDoubleValue()); break; // decimal

                default: throw new UnknownWordException("Unknown word type: " + lexer.getTokenType());
            }

            // The end token is checked after the switch so that nextToken is never called past end
            // of input.
            if(lexer.getTokenType() == -1) break;
            lexer.nextToken();
        }
        while (true);

        _listener.onEnd();
    }
}
