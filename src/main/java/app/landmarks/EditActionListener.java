/*
 * Takes a location search result and makes it the selected sub-menu entry: a Feature is built from
 * the result's node with an edit icon at 70% alpha stored under "meta-ccci". The adapter icon,
 * menu entries, spinner position and change notice are then refreshed in that order.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;
import android.widget.Spinner;

class EditActionListener implements SearchCallback { final SubMenuBuilder owner;
	private final IconSpinnerAdapter model;
	private final Spinner spinner;
	EditActionListener(SubMenuBuilder _this,IconSpinnerAdapter model,Spinner spinner) { owner = _this;
		
		this.model = model;
		this.spinner = spinner;
	}
	
	@Override
	public void onResult(LocationParser p,String query,Entity e,boolean individual) { 
		Drawable d = DrawableFactory.withAlpha(ResourceHelper.getDrawable(CoreDrawableRes.app_action_edit_24),0.7f);
		Feature f = new Feature(e.getNodeRef(),new Extensions());
		f.getProperties().putObject("meta-ccci",d);
		owner.subMenu.setSelected(f);
		model.setIcon(d);
		owner.fillMenu(model);
		spinner.setSelection(model.getSelectedIndex());
		model.notifyChanged();
	}
	
	@Override
	public void onError(LocationParser p,String query,String error) 
	{ 
		// Search errors are shown through a dispatcher on the owner's context.
		SearchPlugin.showSearchError(new ContextDirectDispatcher(owner.context),error);
	}
	
}
