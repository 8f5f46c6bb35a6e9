/*
 * Handles picks from the sub-menu list. The edit entry rebinds the spinner and moves it to
 * position 0. A Feature entry other than the current one becomes the selection, and then the icon,
 * menu entries and adapter are refreshed.
 */
package app.landmarks;

import android.graphics.drawable.Drawable;
import android.widget.Spinner;

class SpinnerClickHandler implements ClickListener { final SubMenuBuilder owner;
	private final Spinner spinner;
	private final IconSpinnerAdapter model;
	private final Drawable edit;
	SpinnerClickHandler(SubMenuBuilder _this,Spinner spinner,IconSpinnerAdapter model,Drawable edit) { owner = _this;
	
		
		this.spinner = spinner;
		this.model = model;
		this.edit = edit;
	}
	@Override
	public void onClick_UIT(Object sender,int action) { TitledItem ti;
		if (sender instanceof TitledItem) { ti = (TitledItem)sender;
			if (ti.getId() == StringResources.core_button_edit) { owner.bindSpinner(spinner,model);
				spinner.setSelection(0);
			}
			else if (ti.getValue() instanceof Feature) 
			{ Feature l = ti.getAs(Feature.class);
				// Compares references, so picking the current feature again changes nothing.
				if (l != owner.subMenu.getSelectedOrDefault()) 
				{ owner.subMenu.setSelected(l);
					owner.applyIcon(model,edit,l);
					owner.fillMenu(model);	
					model.notifyChanged();
				}
			}
		}
	}
}
