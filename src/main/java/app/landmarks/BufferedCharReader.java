/*
 * Puts a fixed-size char buffer in front of another Reader. Single-char reads and small array
 * reads are served from the buffer, which fillBuffer refills when it is drained. An array request
 * at least as large as the buffer skips the buffer when it is empty. The array read returns after
 * the first chunk unless the wrapped reader reports ready, so it blocks at most on its first fill.
 */
package app.landmarks;

import java.io.IOException;
import java.io.Reader;

/**
 * Buffered char reader
 * 
 */
public class BufferedCharReader extends Reader {

	private final Reader _reader;
	private final char _buffer[];
	private int _bufferLength = 0;
	private int _bufferPos = 0;

	public BufferedCharReader(Reader reader, int bufferSize) {
		// The wrapped reader doubles as the lock object.
		super(reader);
		if (bufferSize <= 0)
			throw new IllegalArgumentException("Buffer size <= 0");
		_reader = reader;
		_buffer = new char[bufferSize];
	}

	@Override
	public int read() throws IOException {
		if (_bufferPos >= _bufferLength) {
			fillBuffer();
			if (_bufferPos >= _bufferLength)
				return -1;
		}
		return (int) _buffer[_bufferPos++];
	}

	private void fillBuffer() throws IOException {
		int bytesRead;
		do {
			// Zero-length reads are retried; at end of stream the old length and position stay
			// equal, so callers see the buffer as empty.
			bytesRead = _reader.read(_buffer, 0, _buffer.length - 0);
		} while (bytesRead == 0);
		if (bytesRead > 0) {
			_bufferLength = 0 + bytesRead;
			_bufferPos = 0;
		}
	}

	@Override
	public int read(char cbuf[], int off, int len) throws IOException {
		// check preconditions
		if (off < 0 || off > cbuf.length || len < 0 || off + len > cbuf.length
				|| off + len < 0)
			throw new IndexOutOfBoundsException();

		// process request
		int ret = 0;
		if (len == 0) {
			// len == 0
			ret = 0;
		} else {
			ret = readFromBuffer(cbuf, off, len);
			if (ret > 0) {
				// Extra chunks are copied only while more input is ready, so a partial result is
				// returned instead of blocking again.
				while ((ret < len) && (_reader.ready())) {
					int count = readFromBuffer(cbuf, off + ret, len - ret);
					if (count > 0) {
						ret += count;
					} else
						return ret;
				}
			}
		}
		return ret;
	}

	private int readFromBuffer(char cbuf[], int off, int len)
			throws IOException {
		if (_bufferPos >= _bufferLength) {
			// With an 8-char buffer, an 8-char request on an empty buffer reads straight into the
			// caller's array.
			if (len >= _buffer.length) {
				return _reader.read(cbuf, off, len);
			} else {
				fillBuffer();
			}
		}
		int ret = 0;
		if (_bufferPos >= _bufferLength) {
			ret = -1;
		} else {
			ret = Math.min(len, _bufferLength - _bufferPos);
			System.arraycopy(_buffer, _bufferPos, cbuf, off, ret);
			_bufferPos += ret;
		}
		return ret;
	}

	@Override
	public long skip(long n) throws IOException {
		if (n < 0)
			throw new IllegalArgumentException("skip value is negative");
		long toSkip = n;
		while (toSkip > 0) {
			if (_bufferPos >= _bufferLength)
				fillBuffer();
			if (_bufferPos < _bufferLength) {
				long avail = _bufferLength - _bufferPos;
				if (toSkip <= avail) {
					// The cast stays in range because toSkip is at most the remaining buffered
					// count.
					_bufferPos = (int) (_bufferPos + toSkip);
					toSkip = 0;
					break;
				} else {
					toSkip -= avail;
					_bufferPos = _bufferLength;
				}
			} else
				break;
		}
		return n - toSkip;
	}

	@Override
	public boolean ready() throws IOException {
		return _bufferPos < _bufferLength || _reader.ready();
	}

	@Override
	public void close() throws IOException {
		_reader.close();
	}

}
