/*
 * Gives a file input stream random access by delegating length, seek and position to the stream's
 * file channel.
 */
package app.landmarks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 *  File stream using a File channel
 * 
 */
public class FileChannelStream extends StreamBinaryReader implements SeekableBinaryReader {

	protected final FileChannel channel;

	public FileChannelStream(File file) throws FileNotFoundException {
		this(FileUtil2.openInputUnbuffered(file));
	}

	public FileChannelStream(FileInputStream stream) {
		super(stream);
		// The channel shares the stream's file position, so seek changes where the next stream
		// read starts.
		channel = stream.getChannel();
	}

	@Override
	public long length() throws IOException {
		return channel.size();
	}

	@Override
	public void seek(long position) throws IOException {
		channel.position(position);
	}

	@Override
	public long position() throws IOException {
		return channel.position();
	}

}
