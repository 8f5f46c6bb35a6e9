/*
 * Callbacks for Parser, delivered in order: onStart, then one call per token, then onEnd.
 */
package app.landmarks;

public interface ParserListener
{
    void onStart();

    void onChar(char value);

    void onNumber(double value);

    void onInteger(long value, int leadingZeros);

    void onEnd();

}
