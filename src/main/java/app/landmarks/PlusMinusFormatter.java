package app.landmarks;

/**
 * Formatter which displays a magnitude with plus-or-minus sign
 */
public class PlusMinusFormatter
implements ValueFormatter {

	private final Measure system;

	public PlusMinusFormatter(Measure system) {
		this.system = system;
	}

	@Override
	public String format(double value) {
		// U+00B1 is the plus-minus sign, put before the magnitude.
		return '\u00B1' + system.formatMagnitude(value);
	}
}
