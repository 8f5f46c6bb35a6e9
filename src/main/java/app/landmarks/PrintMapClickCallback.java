/*
 * Menu click handler that starts a new PrintMapAction on the feature's viewport and activity host,
 * ignoring the target and button.
 */
package app.landmarks;

class PrintMapClickCallback extends ClickHandler {
	final MapPrintFeature feature;
	
	PrintMapClickCallback(MapPrintFeature feature, Object owner){
		super(owner); this.feature=feature;
	}
	
	@Override
	public void handleClick(Object target, int which){
		new PrintMapAction().printMap(feature.core.getViewport(),feature.core.getActivityHost());
	}
}
