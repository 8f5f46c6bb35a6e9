/*
 * Recursive-descent parser turning one OGC WKT string into a tree of WktNode objects. A keyword
 * followed by a bracket opens a node. Inside it, comma-separated items become the node's name, its
 * values or nested child nodes. Tokens come from WktTokenizer, and the parser keeps the tokenizer
 * positioned on the token after whatever it has consumed. A mismatched token raises
 * SemanticException, while content after the final bracket is only logged.
 */
package app.landmarks;

import java.io.Reader;
import java.io.StringReader;

public class WktParser {

    private final WktTokenizer tokenizer;

    public static WktNode parse(String wkt) throws ConfigException {
        // Each call uses a new parser and tokenizer over the given string, so no state is shared
        // between parses.
        return new WktParser(new StringReader(wkt))._parse();
    }

    private WktParser(Reader buffer) {
        tokenizer = new WktTokenizer(buffer);
    }

    // token types are listed in WktTokenizer
    private WktNode _parse() throws ConfigException {
        tokenizer.start();
        // The input must begin with a keyword such as PROJCS followed by '['.
        expect(tokenizer, 10);
        final String id = tokenizer.getText();
        tokenizer.nextToken();
        if ((tokenizer.getTokenType() != 11) || (id == null)) {
            throw new ConfigException("Unrecognized OGC WKT definition: '" + id + "' #" + tokenizer.getTokenType());
        }
        final WktNode node = new WktNode(id);
        _parseChildren(node);
        // Text after the closing bracket is only logged, and the parsed tree is still returned.
        if (tokenizer.getTokenType() != -1) {
            AppLog.logSilentWarning(this, "_parse", "remaining content after end bracket!");
        }
        return node;
    }

    /**
     * Called with the tokenizer on '['; it returns with the tokenizer on the token after the
     * matching ']'.
     */
    private void _parseChildren(WktNode parent) throws LexException, SemanticException {
        expect(tokenizer, 11);
        int itemIndex = 0;
        while (true) {
            itemIndex += 1;
            tokenizer.nextToken();
            if (tokenizer.getTokenType() == 31) {
                // the first quoted string is the node's name, later ones are values
                if (itemIndex == 1) {
                    parent.setName(tokenizer.getText());
                } else {
                    parent.addValue(tokenizer.getText());
                }
                tokenizer.nextToken();
            } else if (tokenizer.getTokenType() == 10) {
                final String childId = tokenizer.getText();
                tokenizer.nextToken();
                if (tokenizer.getTokenType() == 11) {
                    final WktNode child = new WktNode(childId);
                    _parseChildren(child);
                    parent.addChild(child);
                } else {
                    parent.addValue(childId);
                }
            } else {
                // A ']' here means an empty list or a comma just before the bracket, so the loop
                // ends. Any other token is skipped.
                if (tokenizer.getTokenType() == 12) {
                    break;
                }
                tokenizer.nextToken();
            }
            // Items must be separated by commas; any other token ends the list, and the expect
            // that follows requires it to be ']'.
            if (tokenizer.getTokenType() != 22) {
                break;
            }
        }
        expect(tokenizer, 12);
        tokenizer.nextToken();
    }

    private void expect(BaseLexer p, int tokenType) throws SemanticException {
        if (p.getTokenType() != tokenType) {
            throw new SemanticException("OgcWktBadSementic ("
                    + ("#" + p.getTokenType() + " instead of #" + tokenType) + ")");
        }
    }
}
