/*
 * Catalog list cell that adds purchase handling to module entries. For an unpurchased Product, the
 * action button shows the purchase label, with the price when it is known, and a click starts the
 * billing flow through IapFeature. For a purchased non-placeholder Product, an info button appears
 * that opens the purchase-details dialog. reset hides the info bar so reused cells start without
 * it, and bindSection shows it again only where it applies.
 */
package app.landmarks;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class ProductView extends ModuleCellView {
	
	private final IapFeature feature;
	private final Explorer container;
	private final IconButton infoButton;
	private final LinearLayout infoBar;
	
	public ProductView(Explorer listView, IapFeature feature){
		super(listView.getActivity().getContext());
		this.container = listView;
		this.feature = feature;

		this.infoButton = Services.getRegistry().createIconButton(this.getContext(), DrawableRes.atk_dialog_icon_information_24, ResourceHelper.getDrawable(DrawableRes.atk_dialog_icon_information_24), StringResourceIds.core_details_category_metadata, 8, this);
		this.infoBar =  (LinearLayout)Services.getRegistry().padAll(Services.getRegistry().createLayout(this.getContext(), LinearLayout.HORIZONTAL), 0);
		this.infoBar.setGravity(Gravity.CENTER_VERTICAL);
		// The info button gets a fixed scaled width of 40 and the full height of the bar.
		this.infoBar.addView(this.infoButton, new LinearLayout.LayoutParams(DisplayScale.scaleRound(40f), LinearLayout.LayoutParams.MATCH_PARENT));
		
		this.iconRow.addView(this.infoBar, LayoutRules.ROW_ITEM_PARAMS);
	}
	
	@Override
	protected void reset(){
		super.reset();

		this.infoBar.setVisibility(View.GONE);
	}
	
	@Override
	protected void bindSection(ModuleSection moduleSection, int index){
		super.bindSection(moduleSection, index);
		
		final ModuleEntry moduleEntry = moduleSection.getModule(index);
		
		if(moduleEntry.getDescriptor() instanceof Product){
			final Product currentModule = (Product)moduleEntry.getDescriptor();
			if(!currentModule.isPurchased()){
				if(currentModule.getPrice() != null){
					this.actionButton.setText(ResourceStrings.getString(StringResourceIds.core_button_purchase) + " " + currentModule.getPrice());
				}
				else{
					this.actionButton.setText(StringResourceIds.core_button_purchase);
				}
				this.actionButton.setVisibility(View.VISIBLE);
				// For an unpurchased product the summary equals the price, so null means prices
				// were not fetched and the service-unavailable text is shown.
				if(currentModule.getSummary() == null){
					this.infoView.setText(StringResourceIds.core_toolkit_error_service_unavailable_s);
				}
			}
			else{
				if(!currentModule.isPlaceholder()){
					this.infoBar.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onClick_UIT(Object sender, int id){
		try{
			// Clicks are routed by the identity of the sender; anything other than the two buttons
			// goes to the base cell.
			if(sender == this.actionButton){
				if(this.section != null){
					final ModuleEntry currentEntry = this.section.getModule(this.indexInGroupOpt);
					if(currentEntry.getDescriptor() instanceof Product){
						final Product currentProduct = (Product)currentEntry.getDescriptor();		
						if(!currentProduct.isPurchased()){
							// With no price the SKU details are missing, so a dialog reports the
							// service as unavailable instead of a purchase being launched.
							if(currentProduct.getPrice() != null){
								this.feature.launchPurchase(this.container.getActivity(), currentProduct);
							}
							else
								Dialogs.showInfoDialog(new ContextDirectDispatcher(this.getContext()), StringResourceIds.core_button_purchase, StringResourceIds.core_toolkit_error_service_unavailable_s);
						}
					}
				}
			}
			else if(sender == this.infoButton){
				if(this.section != null){
					final ModuleEntry currentEntry = this.section.getModule(this.indexInGroupOpt);
					if(currentEntry.getDescriptor() instanceof Product){
						final Product currentProduct = (Product)currentEntry.getDescriptor();
						this.feature.showPurchaseDetails(this.container.getActivity(), currentProduct);
					}
				}
			}
			else
				super.onClick_UIT(sender, id);
		}
		catch(Throwable e){
			// Any exception from click handling is logged and not propagated.
			AppLog.logSilentException(this, e, "onClick");
		}
	}
}
