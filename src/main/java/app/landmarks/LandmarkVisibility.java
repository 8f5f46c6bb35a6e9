package app.landmarks;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

@SuppressWarnings("unchecked")

public class LandmarkVisibility {

	private final ArchiveObject owner;
	
	private final ArrayList items;
	
	private final LandmarkVisibility parent;
	
	/** Maps child archive objects to their own visibility state. Null until a child visibility is created. */
	private HashMap childVisibility = null;
	
	/** Holds the visible items (set of Entity). Null by default, used only in sparse visibility mode. */
	private HashSet visibleSet = null;
	
	/** Default visible state when not sparse. */ 
	protected boolean defaultVisible = true;
	
	public static LandmarkVisibility of(ArchiveObject owner) {
		return new LandmarkVisibility(owner, null);
	}
	
	private LandmarkVisibility(ArchiveObject owner, LandmarkVisibility parent) {
		this.owner = owner;
		// The members list fixes item order for index access and for the serialized list.
		this.items = (ArrayList)owner.members();
		this.parent = parent;
	}
	
	//// VISIBILITY STATE PERSISTENCE
	
	public String encodeState() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		writeState(dos);
		return StringUtils.encodeBase64(bos.toByteArray());
	}
	
	public void decodeState(String state) throws IOException {
		ByteArrayInputStream bis = new ByteArrayInputStream(StringUtils.decodeBase64(state));
		DataInputStream dis = new DataInputStream(bis);
		readState(dis);
	}
	
	/**
	 * The format is 'V' (fully visible), 'H' (hidden), or 'L' followed by an int count and one
	 * char per item. A partly visible child writes its own 'L' block inline. Example: three items,
	 * second hidden → L,3,V,H,V.
	 */
	public void writeState(DataOutputStream dos) throws IOException {
		if (isVisible()) {
			if (isFullyVisible()) {
				dos.writeChar('V');	// V=visible
			}
			else {
				// sparse
				writeList(dos);
			}
		}
		else {
			dos.writeChar('H');	// H=hidden
		}
	}
	
	private void writeList(DataOutputStream dos) throws IOException {
		dos.writeChar('L');	// L=list
		dos.writeInt(this.items.size());
		
		for (Entity e : (ArrayList<Entity>)this.items) {
			if ((visibleSet != null) && (visibleSet.contains(e) == false)) {
				dos.writeChar('H');	// H=hidden
			}
			else {
				// visible item
				if ((e instanceof ArchiveObject) && (childVisibility != null)) {
					LandmarkVisibility childVis = (LandmarkVisibility)childVisibility.get(e);
					
					if ((childVis != null) && (childVis.isFullyVisible() == false)) {
						// sparse
						childVis.writeList(dos);
					}
					else {
						// fully visible
						dos.writeChar('V');	// V=visible
					}
				}
				else {
					// fully visible landmark
					dos.writeChar('V');	// V=visible
				}
			}
		}
	}
	
	public void readState(DataInputStream dis) throws IOException {
		char firstchar = dis.readChar();
		
		// An unknown first char leaves the state unchanged.
		if (firstchar == 'V') {
			setVisible(true);
		}
		else if (firstchar == 'H') {
			setVisible(false);
		}
		else if (firstchar == 'L') {
			readList(dis);
		}
	}
	
	private void readList(DataInputStream dis) throws IOException {
		int awaitenSize = dis.readInt();
		
		// A size mismatch throws before any state changes, so a stale string is never partly
		// applied.
		if (awaitenSize != this.items.size()) {
			throw new UsageException("mismatch list size: current=" + this.owner.size() + ", awaiten: " + awaitenSize);
		}
		
		// reset visibility
		setVisible(true);
		
		for (int i = 0, l = this.items.size(); i < l; i++) {
			char lmVisibility = dis.readChar();
			Entity lm = (Entity)this.items.get(i);
			
			if (lmVisibility == 'H') {
				// Propagates to the item's child state, so it is hidden as well.
				setVisibility(lm, false, true);
			}
			else if (lmVisibility == 'L') {
				if (lm instanceof ArchiveObject) {
					getChild((ArchiveObject)lm, true).readList(dis);
				}
				else {
					throw new UsageException("mismatch list type: awaiten '_MultiLandmarks'");
				}
			}
		}
	}
	
	//// VISIBILITY GETTERS & SETTERS
	
	public boolean isSparse() {
		return (visibleSet != null);
	}

	/** This method returns a child set visibility set only if appliable (always if <i>create</i> is <i>true</i>). */
	public LandmarkVisibility getChild(ArchiveObject lm, boolean create) {
		LandmarkVisibility ret;
		
		if (create) {
			if (this.childVisibility == null) {
				this.childVisibility = new HashMap();
			}
			
			ret = (LandmarkVisibility)this.childVisibility.get(lm);
			
			if (ret == null) {
				// A new child starts from this item's current visibility, so the two agree.
				ret = new LandmarkVisibility(lm, this);
				ret.setVisible(isLandmarkVisible(lm));
				this.childVisibility.put(lm, ret);
			}
		}
		else if (this.childVisibility != null) {
			ret = (LandmarkVisibility)this.childVisibility.get(lm);
		}
		else {
			ret = null;
		}
		
		return ret;
	}
	
	/** Returns if all of our possible children are visible. */
	public boolean isFullyVisible() {
		// we must be set to visible
		if (this.defaultVisible == false) {
			return false;
		}
		
		// sparse means some items are hidden
		if (this.visibleSet != null) {
			return false;
		}
		
		// if we have no children, we consider ourself to be fully visible
		if (this.childVisibility == null) {
			return true;
		}
		
		// if we as visible and we have children we need to check each of them one by one
		for (Iterator i = this.childVisibility.values().iterator(); i.hasNext(); ) {
			LandmarkVisibility childVis = (LandmarkVisibility)i.next();
			
			if (childVis.isFullyVisible() == false) {
				return false;
			}
		}
		
		return true;
	}
	
	public boolean isVisible() {
		return this.defaultVisible;
	}
	
	/**
	 * Clears the sparse set, pushes the flag down to every child, then reports the owner's state
	 * up to the parent.
	 */
	public void setVisible(boolean visible) {
		this.defaultVisible = visible;
		
		// setting the default visibility resets the sparse set
		if (this.visibleSet != null) {
			clearSparse();
		}
		
		// propagates to children
		if (this.childVisibility != null) {
			for (Iterator i = this.childVisibility.values().iterator(); i.hasNext(); ) {
				((LandmarkVisibility)i.next()).setVisible(visible);
			}
		}
		
		// propagates to parent
		if (this.parent != null) {
			propagateTo(this.parent);
		}
	}
	
	public boolean isVisibleAt(int index) {
		return computeVisible((Entity)this.items.get(index));
	}
	
	public void setVisibleAt(int index, boolean visible) {
		setVisibility((Entity)this.items.get(index), visible, true);
	}
	
	public boolean isLandmarkVisible(Entity e) {
		return computeVisible(e);
	}
	
	public void setLandmarkVisible(Entity e, boolean visible) {
		setVisibility(e, visible, true);
	}
	
	private boolean computeVisible(Entity item) {
		// In sparse mode only the set decides, and defaultVisible is ignored.
		return (this.visibleSet != null)? this.visibleSet.contains(item) : this.defaultVisible;
	}

	/**
	 * Sparse mode starts on demand. Showing from hidden starts an empty set, and hiding from
	 * visible copies all items. It falls back to the flag when the set is full or empty. Example:
	 * three visible items, hide one → set of 2; show it again → 3 ≥ 3, back to the flag.
	 */
	private void setVisibility(Entity item, boolean visible, boolean propagate) {
		if (visible == true) {
			// shortcut if default is already true
			if (this.visibleSet == null) {
				if (this.defaultVisible) {
					// This early return skips propagation to the parent, but the child is still shown.
					if (propagate && (item instanceof ArchiveObject)) {
						LandmarkVisibility childVis = getChild((ArchiveObject)item, false);
						
						if (childVis != null) {
							childVis.setVisible(true);
						}
					}
					return;
				}
				initSparse(false);
			}
			
			if (this.visibleSet.contains(item) == false) {
				this.visibleSet.add(item);
			}
			
			this.defaultVisible = true;
			
			// shortcut if we end up fully visible
			if (this.visibleSet.size() >= this.items.size()) {
				clearSparse();
			}
		}
		else {
			// shortcut if default is already false
			if (this.visibleSet == null) {
				if (this.defaultVisible == false) {
					return;
				}
				initSparse(true);
			}
			
			this.visibleSet.remove(item);
			
			// shortcut if we end up fully invisible
			if (this.visibleSet.size() == 0) {
				this.defaultVisible = false;
				clearSparse();
			}
		}
		
		// Callers that come from a child or from readList pass false, so the child's own state is
		// kept.
		if (propagate && (item instanceof ArchiveObject)) {
			LandmarkVisibility childVis = getChild((ArchiveObject)item, false);
			
			if (childVis != null) {
				childVis.setVisible(visible);
			}
		}
		
		if (this.parent != null) {
			propagateTo(this.parent);
		}
	}
	
	private void initSparse(boolean visible) {
		this.visibleSet = new HashSet();
		
		if (visible) {
			for (Iterator i = this.items.iterator(); i.hasNext(); ) {
				this.visibleSet.add(i.next());
			}
		}
	}
	
	private void clearSparse() {
		this.visibleSet.clear();
		this.visibleSet = null;
	}

	private void propagateTo(LandmarkVisibility visibility) {
		// The parent sees the owner as hidden only when it is hidden with no sparse set. A partly
		// visible owner counts as visible.
		if ((this.visibleSet == null) && (this.defaultVisible == false)) {
			visibility.setVisibility(this.owner, false, false);
		}
		else {
			visibility.setVisibility(this.owner, true, false);
		}
	}
	
	//// WORKSPACE MANAGEMENT UTILITY METHODS

	public void show(Entity item) {
		setLandmarkVisible(item, true);
	}

	/**
	 * Drops references to a removed item without changing defaultVisible or propagating.
	 */
	public void onRemoved(Entity item) {
		if ((this.visibleSet != null) && this.visibleSet.remove(item)) {
			AppLog.debugInfo(this, "onContainerRemoval_S", "landmark '" + item + "' removed from sparse visibility");
		}
		
		if ((this.childVisibility != null) && (item instanceof ArchiveObject) && (this.childVisibility.remove(item) != null)) {
			AppLog.debugInfo(this, "onContainerRemoval_S", "multilandmark '" + item + "' removed from sparse visibility children");
		}
	}
}
