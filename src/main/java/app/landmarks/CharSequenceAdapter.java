/*
 * Exposes a LabelProvider as a TextSource, forwarding size() to getCount() and each indexed text
 * to getLabel().
 */
package app.landmarks;

public class CharSequenceAdapter
    implements TextSource
{
    private final LabelProvider labels;

    public CharSequenceAdapter(LabelProvider labels)
    {
        this.labels = labels;
    }

    @Override
    public int size()
    {
        return labels.getCount();
    }

    @Override
    public CharSequence getText(int i)
    {
        return labels.getLabel(i);
    }
}
