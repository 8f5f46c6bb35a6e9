/*
 * Adapts a PriorityList of OverlayPage items to a ViewPager. Each page's view is created on demand
 * in instantiateItem, kept in a map keyed by page, and removed and finished in destroyItem. As a
 * page-change listener, the adapter tracks the selected position and tells each existing view
 * whether it is displayed. finish must be called to unregister from the pager.
 */
package app.landmarks;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

public class OverlayPagerAdapter extends PagerAdapter implements Finishable, ViewPager.OnPageChangeListener {
	
	private final ViewPager pager;
	private final PriorityList pages;
	
	/**
	 * Maps each page to its view, and holds only the pages whose views are currently instantiated.
	 */
	private final HashMap views = new HashMap();
	
	/**
	 * Seeded from the pager's current item, so a view created at that position starts out
	 * displayed.
	 */
	private int currentPosition = -1;

	/**
	 * The constructor is private, so create is the way in; building the adapter registers it with
	 * the pager at once.
	 */
	private OverlayPagerAdapter(ViewPager pager, PriorityList pages) {
		
		this.pager = pager;
		this.pages = pages;
		
		this.currentPosition = pager.getCurrentItem();
		this.pager.addOnPageChangeListener(this);
		
	}
	
	public static OverlayPagerAdapter create(ViewPager pager, PriorityList pages) {
		return new OverlayPagerAdapter(pager, pages);
	}
	
	@Override
	public void finish() {
		pager.removeOnPageChangeListener(this);
	}
	
	/**
	 * Only views that exist now receive the edit mode; views created later are not told about it
	 * here.
	 */
	public void setEditMode(boolean value) {
		for (Object obj : views.values()) {
			if (obj != null)
				((OverlayPageView)obj).setEditMode_UIT(value);
		}
	}
	
	// -- PagerAdapter IMPLEMENTATION --

	@Override
	public int getCount() {
		return pages.size();
	}
	
	/**
	 * Finds the page whose view matches the object and returns that page's current index, so a
	 * reordered page keeps its view. A page that was removed from the list, or a view not in the
	 * map, returns POSITION_NONE, which makes the ViewPager destroy it.
	 */
	@Override
	public int getItemPosition(Object object) {
		for (Object key : views.keySet()) {
			if (views.get(key) == object) {
				int index = pages.indexOf(key);
				return index >= 0 ? index : POSITION_NONE;
			}
		}
		return POSITION_NONE;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		OverlayPage page = (OverlayPage)pages.get(position);
		OverlayPageView view = (OverlayPageView)views.get(page);
		
		// A cached view is returned as is, without being added to the container again.
		if(view == null) {
			
			view = page.createView();
			
			AppLog.debugValue(this, "INSTANTIATED = " + view);
			views.put(page, view);
			
			if(position == currentPosition)
				view.setDisplayed_UIT(true);
			
			container.addView(view.getView());
			
		}
		
		return view;
		
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
		// The page is looked up by position in the current list, and its map entry is dropped
		// before the view is removed and finished.
		OverlayPage page = (OverlayPage)pages.get(position);
		views.remove(page);
		
		OverlayPageView view = (OverlayPageView)object;
		
		AppLog.debugValue(this, "DESTROYED = " + view);
		container.removeView(view.getView());
		view.finish();
		
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The object is matched by identity against its page view's root.
		return object instanceof OverlayPageView && view == ((OverlayPageView)object).getView();
	}
	
	/**
	 * Every instantiated view is told whether its page is the selected one, so at most one view is
	 * displayed at a time.
	 */
	private void updateDisplayed(OverlayPage selected) {
		
		for (Object obj : pages) {
			OverlayPage page = (OverlayPage)obj;
			OverlayPageView view = (OverlayPageView)views.get(page);
			if (view != null) {
				view.setDisplayed_UIT(selected == page);
			}
		}
		
	}
	
	// -- OnPageChangeListener IMPLEMENTATION --

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		
		AppLog.debugValue(this, "onPageSelected = " + position);
		
		// Selecting the position that is already current does nothing, which avoids repeating
		// setDisplayed_UIT calls.
		if(currentPosition != position) {
		
			currentPosition = position;
			updateDisplayed((OverlayPage)pages.get(position));
	
		}
		
	}

}
