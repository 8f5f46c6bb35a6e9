/*
 * Collects Garmin gpxx extension values into the output store: temperature, a display color kept
 * only if NamedColors knows it, phone numbers with an optional category prefix, and an address
 * joined from its parts. Start events set per-element state (phone category, address buffer), text
 * events read it and end events clear it, so the callbacks must arrive in document order.
 */
package app.landmarks;

public class GarminGpxxHandler extends ExtensionHandler {

	private String phoneCategory = null;
	private String addressBuffer = null;

	public GarminGpxxHandler (GpxImporter context) {
		super(context);
	}

	@Override
	public String getNamespace() {
		return "gpxx";
	}

	@Override
	public void onStartElement (String name, AttributeSet2 atts, PrefStore output) {
		if (name.equals("phonenumber")) {
			// The category is read from either the plain or the prefixed attribute and held until
			// the matching end element, so category "home" turns the number text into "home:
			// <number>".
			this.phoneCategory = atts.getFirstValue(new String[]{"category", "gpxx:category"});
		} else if (name.equals("address")) {
			this.addressBuffer = "";
		}
	}

	@Override
	public void onText (String name, String content, PrefStore output) {
		if (name.equals("temperature")) {
			output.putString("temp", StringUtils.cleanHtml(content));
		} else if (name.equals("displaycolor")) {
			String colorName = StringUtils.lowerCase(StringUtils.cleanHtml(content));
			if (NamedColors.colorOf(colorName) != null) {
				output.putString("color", colorName);
			}
		} else if (name.equals("phonenumber")) {
			if (this.phoneCategory != null) {
				output.putUnique("phone", phoneCategory + ": " + StringUtils.cleanHtml(content));
			} else {
				output.putUnique("phone", StringUtils.cleanHtml(content));
			}
		} else if (this.addressBuffer != null) {
			if (name.equals("streetaddress") || name.equals("city")
					|| name.equals("state") || name.equals("country")
					|| name.equals("postalcode")) {
				addressBuffer += StringUtils.cleanHtml(content) + " \n";
			}
		}
	}

	@Override
	public void onEndElement (String name, PrefStore output) {
		if (name.equals("phonenumber")) {
			this.phoneCategory = null;
		} else if (name.equals("address")) {
			// An address with no recognized parts stays empty and is not stored; the buffer is
			// reset to null either way so later text is not taken as address parts.
			if (!StringUtils.isEmpty(addressBuffer)) {
				output.putString("address", addressBuffer);
			}
			addressBuffer = null;
		}
	}
}
