/*
 * Builds a credits dialog on top of TechnicalInfoDialog. The constructor creates the contact
 * button, populate then fills the dialog top to bottom and wraps that button, and onClick_UIT
 * handles it while passing other clicks to the superclass. The sequence is core info, a heading
 * with the app name, an HTML list of credited sources, a translators list, the contact button and
 * finally the technical info.
 */
package app.landmarks;

import android.text.method.LinkMovementMethod;
import android.widget.Button;

public class CreditsView extends TechnicalInfoDialog implements ClickListener
{
	private final Button contactUsButton;

	public CreditsView(UiContext context)
	{
		super(context, DrawableIds.app_complete_logo_272);

		// The button must exist before populate runs, because populate wraps this field.
		contactUsButton = createButton(StringIds3.core_button_contact_us, DrawableIds.app_action_contact_us_24, this, ColorIds.atk_framework_group_default);

		populate();
	}

	private void populate()
	{
		addCoreInfo();

		createTextView(AppEnvironment.agent.getAppName() + " uses and thanks:");
		// Compat.fromHtml turns the anchors into link spans, and setting LinkMovementMethod on the
		// returned view is what lets taps on them open. The translators list below gets no
		// movement method and contains no anchors.
		createSecondaryTextView(Compat.fromHtml(
				"· Maps from the <a href=\"https://www.geog.uni-heidelberg.de/\">GIScience Research Group @ University of Heidelberg</a>;<br />" +
						"· Data from the <a href=\"https://www.openstreetmap.org/\">OpenStreetMap contributors</a> (ODbL);<br />" +
						"· Data from <a href=\"https://www2.jpl.nasa.gov/srtm/\">NASA (SRTM)</a>;<br />" +
						"· Data from <a href=\"https://asterweb.jpl.nasa.gov/\">NASA (ASTER)</a>;<br />" +
						"· Search results from <a href=\"https://nominatim.openstreetmap.org/\">Nominatim</a>;<br />" +
						"· Search results from <a href=\"https://developers.google.com/places/\">Google Places</a>;<br />" +
						"· Search results from <a href=\"https://what3words.com/en/about/\">what3words</a>;<br />" +
						"· Routings from <a href=\"http://project-osrm.org/\">OSRM</a>;<br />" +
						"· Routings from <a href=\"https://www.google.com/maps\">Google Maps</a>;<br />" +
						"· Routings from <a href=\"https://www.graphhopper.com/\">GraphHopper</a>;<br />" +
						"· Menu icons from <a href=\"https://materialdesignicons.com/\">Material Design Icons</a>;<br />" +
						"· Map icons CC-0 from <a href=\"http://www.sjjb.co.uk/mapicons/\">SJJB Management</a>."
		)).setMovementMethod(LinkMovementMethod.getInstance());

		createTextView("Special thanks to our translators:");
		createSecondaryTextView(Compat.fromHtml(
				"· Arabic: Karim Nassar;<br />" +
						"· Bulgarian: Petar Ivanov;<br />" +
						"· Chinese (Simplified): Wei Zhang and Lin Chen;<br />" +
						"· Chinese (Traditional): Lin Chen;<br />" +
						"· German: Jonas Weber;<br />" +
						"· Italian: Marco R, Paolo B, Luca Rossi<br />" +
						"· Korean: Minjun Park;<br />" +
						"· Lithuanian: Tomas K;<br />" +
						"· Portuguese: Rui Costa;<br />" +
						"· Romanian: Andrei V;<br />" +
						"· Russian: Sergey (sergeyk), Ivan (ivanp) and user-42 from 4PDA;<br />" +
						"· Slovak: Peter H;<br />" +
						"· Spanish: Pablo G;<br />" +
						"· Turkish: Emre Y;<br />" +
						"· Ukrainian: Oleh S."));

		// The two hide() calls come one after the first spacer and one after the wrapped contact
		// button, both before addTechnicalInfo.
		addSpacer();
		hide();
		addSpacer();
		wrapButton(contactUsButton);
		hide();

		addTechnicalInfo();
	}

	@Override
	public void onClick_UIT(Object sender, int itemId)
	{
		// Buttons are matched by identity, and any other sender goes to TechnicalInfoDialog so
		// that its own buttons keep their handling.
		if (sender == contactUsButton)
		{
			HelpMenu menu = new HelpMenu(context);
			menu.show();
		}
		else
			super.onClick_UIT(sender, itemId);
	}
}
