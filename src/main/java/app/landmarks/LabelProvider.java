package app.landmarks;

/**
 * General interface to deliver labels and different counts.
 * 
 */
public interface LabelProvider {
	
	int getCount();
	
	CharSequence getLabel(final int index);
}
