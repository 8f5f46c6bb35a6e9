/*
 * Dialog for choosing a routing service and, for services that need one, entering an access key. A
 * drop-down lists every service from RoutingServices, and RoutingSourceListener calls
 * updateSelection on each pick. A horizontal panel holds the key field and an export button; the
 * button's tag carries the service's registration URL for CopyClickListener. Pressing OK hands the
 * chosen service back to the owning AutoRoutingMode.
 */
package app.landmarks;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class AutoRoutingDialog extends FormDialog {

	/**
	 * Service picked in the drop-down; it starts as the owner's current route and reaches the
	 * owner only when OK is pressed.
	 */
	private RoutingService selectedRoute = null;
	private final AutoRoutingMode owner;
	private final LinearLayout layout;
	private final InputField accessKeyField;

	/**
	 * Package-visible so CopyClickListener can read the registration URL from its tag.
	 */
	final DrawableButton exportButton;
	

	public AutoRoutingDialog(final Context context, final AutoRoutingMode owner, final PrefStore prefs) {
		super(context, StringResourceIds.landmarks_create_autorouting_title);
		this.owner = owner;
		this.selectedRoute = this.owner.getSelectedRoute();

		// create source selection
		this.contentView.addTitle(StringResourceIds.atk_metadata_source);
		
		ArrayList<RoutingService> services = RoutingServices.getAll(prefs);
		DropDownAdapter dropDownAdapter = new DropDownAdapter(new DescriptionAdapter(this.context));
		for (final RoutingService route : services) {
			// The owner's current service is shown bold, matched by code with a null-safe string
			// compare.
			boolean isCurrent = StringUtils.equalsNullSafe(route.getCode(), this.selectedRoute.getCode());
			ListItem item = new TitledItem(0, route.getName(), route.getUrl())
				.setBold(isCurrent);
			dropDownAdapter.addItem(item);
		}
		// The listener indexes this same services list by spinner position, so items must be added
		// in list order.
		dropDownAdapter.setListener(new RoutingSourceListener(this, services));
		dropDownAdapter.attachSpinner(this.contentView.addSpinner());

		// create access key panel
		View.OnClickListener linkListener = new CopyClickListener(this, this, context);
		this.accessKeyField = this.contentView.addInputField("", StringResourceIds.atk_metadata_access_key);
		// The key field is taken out of the content view so it can be re-added beside the export
		// button in the horizontal layout.
		this.contentView.removeView(this.accessKeyField.getView());

		this.exportButton = Services.getRegistry().createIconButton(context, DrawableRes.app_action_export_24);
		this.exportButton.setOnClickListener(linkListener);

		// layout the panel
		this.layout = (LinearLayout)Services.getRegistry().addPadding(
			Services.getRegistry().createLayout(context, LinearLayout.HORIZONTAL), 0, 14, 0, 0);
		Services.getRegistry().addChild(this.layout, this.accessKeyField.getView(), LayoutRules.FILL_WEIGHTED);
		Services.getRegistry().addChild(this.layout, this.exportButton, LayoutRules.WRAP_CONTENT);

		this.contentView.addView(this.layout, LayoutRules.MATCH_WIDTH);
		
		// add OK button
		this.addOkButton();
	}
	

	@Override
	public void show() {
		super.show();
		// Sets the key panel's text, tag and visibility for the initially selected service each
		// time the dialog is shown.
		this.updateSelection(this.selectedRoute);
	}

	void updateSelection(final RoutingService route) {
		this.selectedRoute = route;
		// Key-based services fill the field with the stored key and put their registration URL in
		// the button tag. All others hide the panel and clear the text and the tag, so a click on
		// the export button opens nothing.
		if (route instanceof ApiKeyRoutingService) {
			final ApiKeyRoutingService apiRoute = (ApiKeyRoutingService)route;
			this.accessKeyField.getEditText().setText(apiRoute.getKey());
			this.exportButton.setTag(apiRoute.getRegistrationUrl());
			this.accessKeyField.setVisibility(View.VISIBLE);
			this.layout.setVisibility(View.VISIBLE);
		}
		else {
			this.layout.setVisibility(View.GONE);
			this.accessKeyField.setVisibility(View.GONE);
			this.accessKeyField.getEditText().setText("");
			this.exportButton.setTag("");
		}
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		try {
			// Only the positive button commits. For a key-based service the key is saved and the
			// route handed over only when getFieldText returns non-null; otherwise the owner keeps
			// its earlier route.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				if (this.selectedRoute instanceof ApiKeyRoutingService) {
					final ApiKeyRoutingService apiRoute = (ApiKeyRoutingService)this.selectedRoute;

					String accessKey = this.getFieldText(this.accessKeyField);
					if (accessKey != null) {
						apiRoute.setKey(accessKey);
						this.owner.setSelectedRoute(this.selectedRoute);
					}
				}
				else {
					this.owner.setSelectedRoute(this.selectedRoute);
				}
			}

			// Runs for every button, after any commit.
			super.onClick(dialog, which);
		}
		catch (Throwable e) {
			AppLog.logSilentException(this, e, "onClick");
		}
	}
}
