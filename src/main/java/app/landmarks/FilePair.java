package app.landmarks;

/**
 * A file to copy: where it comes from and where it goes.
 */
public class FilePair {

	private final Object source;
	private final Object target;

	public FilePair(Object source, Object target) {
		this.source = source;
		this.target = target;
	}

	public Object getSource() {
		return source;
	}

	public Object getTarget() {
		return target;
	}
}
