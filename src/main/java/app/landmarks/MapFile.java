/*
 * Opens a map document read-only and builds a RasterChannel from each root child the factory
 * accepts. A child that throws is logged and skipped, and a null result is dropped. The
 * constructor rejects a map that ends up with no channels. Callers look up channels by band count
 * or reach the store through getSource.
 */
package app.landmarks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class MapFile implements Labeled {
	private final ArrayList channels = new ArrayList();
	private DocumentStore store;

	public MapFile(File file) throws IOException {
		this.store = DocumentStore.openReadOnly(file, 0x5047443A);
		// Channel reading holds the store's lock, which is the same object that getSource returns.
		synchronized(this.store) {
			this.readChannels();
		}

		if(!this.hasChannels()) {
			throw new IOException("this map has no data channel!");
		}
	}

	private void readChannels() throws IOException {
		AppLog.debugProperty(this, "_doReadChannels");
		GroupNode root = this.store.getRoot();
		int i = 0;

		for(int count = root.getChildCount(); i < count; ++i) {
			try {
				AppLog.debugValue(this, "reading channel #" + i);
				RasterChannel t = RasterChannelFactory.createChannel(this, root.getChild(i));
				if(t != null) this.channels.add(t);
			} catch(Throwable t) {
				AppLog.logSilentException(this, t, "_doReadChannels_S");
			}
		}

	}

	public File getFile() {
		return this.store.getFile();
	}

	public void saveTo(File file) throws FileNotFoundException {
		this.store.setFile(file);
	}

	@Override
	public String getLabel() {
		return this.store.getPath();
	}

	public boolean hasChannels() {
		return this.channels.size() > 0;
	}

	public ArrayList<RasterChannel> getChannels() {
		return this.channels;
	}

	/**
	 * Returns the first channel whose band count matches, or null if none matches, including when
	 * the list is empty.
	 */
	public RasterChannel getChannel(int bands) {
		Iterator iterator = this.channels.iterator();

		RasterChannel channel;
		do {
			if(!iterator.hasNext()) {
				return null;
			}

			channel = (RasterChannel)iterator.next();
		} while(channel.getBandCount() != bands);

		return channel;
	}

	public Object getSource() {
		return this.store;
	}
}
