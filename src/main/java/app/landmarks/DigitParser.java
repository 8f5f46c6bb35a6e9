/*
 * A LocationParser that also reports a digit count through getDigits.
 */
package app.landmarks;

public interface DigitParser extends LocationParser 
{
	int getDigits();
}
