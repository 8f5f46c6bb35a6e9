/*
 * Builds a small HTML fragment: a bold heading from the title, optional suffix and secondary text,
 * followed by the description.
 */
package app.landmarks;

public class DescriptionBlock {

	public String title;
	public String suffix;
	public String secondary;
	public String description;
	
	public String toHtml() {
		String heading = title;
		if (suffix != null) {
			heading += " ("+ suffix +')';
		}
		if (secondary != null) {
			// The middle dot is padded with non-breaking spaces, so a line never wraps at this
			// separator.
			heading += "\u00A0\u00B7\u00A0"+ secondary;
		}
		return "<b>"+ heading +"</b><br>\n"+ description +"<br>\n";
	}
	
}
