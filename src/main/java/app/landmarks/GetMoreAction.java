/*
 * Main-menu entry that, when clicked, asks its IapFeature to open the catalog page and then closes
 * the active menu panel.
 */
package app.landmarks;

public class GetMoreAction extends IconMenuItem {
	
	private final IapFeature feature;
		
	public GetMoreAction(IapFeature feature){
		// The label and the icon use the same color resource, so the italic HTML text and the
		// tinted add icon match.
		super(1, Compat.fromHtml("<font color='" + ColorUtils.toHexRgb(ResourceHelper.getColor(StyleRes.atk_framework_group_news)) + "'><i>" + ResourceStrings.getString(StringResourceIds.core_features_get_more) + "</i></font>"), DrawableFactory.tint(DrawableRes.app_action_add_24, ResourceHelper.getColor(StyleRes.atk_framework_group_news)));
		this.feature = feature;
	}
	
	@Override
	public void click(MenuPanel menuPanel, MenuItem2 callerItem){
		this.feature.addFooter();
		menuPanel.dismissActive();
	}
}
