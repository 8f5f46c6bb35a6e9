/*
 * Host application subclass: when the core is ready it shows a CreditsView, and a fullscreen
 * change shows a SupportView built with the new flag. attachTo adds nothing to the base class and
 * returns this.
 */
package app.landmarks;

public class OfflineMapsApp extends CoreBuilder {
	
	private OfflineMapsFeature offlineManager = null;
	
	public OfflineMapsApp(MapActivityBase applicationActivity, ValueStore settings, String name){
		super(applicationActivity, settings, new NullCoreListener(), "OfflineMaps", AppDrawableRes.app_mainmenu_icon_48, name);
	}
	
	@Override
	public CoreBuilder attachTo(ValueStore settings){
		super.attachTo(settings);

		return this;
	}
	
	@Override
	public void onCoreReady(){
		new CreditsView(this.getHost()).show();
	}
	
	@Override
	public void applyFullscreenMode(boolean fullscreen){
		new SupportView(this.getHost().getContext(), fullscreen).show();
	}
}
