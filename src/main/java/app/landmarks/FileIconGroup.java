/*
 * Top-level collection of file icon categories; close() cascades to every category and through
 * them to every icon.
 */
package app.landmarks;

public class FileIconGroup implements Closeable2
{
    protected final FileCategory[] categories;

    public FileIconGroup(final FileCategory... categories)
    {
        this.categories = categories;
    }

    @Override
    public void close()
    {
        for (final FileCategory category : categories)
        {
            category.close();
        }
    }

    public FileCategory[] getCategories()
    {
        return categories;
    }

    /**
     * Searches categories in array order and returns the first icon whose primary name matches, or
     * null.
     */
    public FileIcon findIcon(final String templateName)
    {
        for (final FileCategory category : categories)
        {
            final FileIcon result = category.findIcon(templateName);
            if (result != null)
            {
                return result;
            }
        }
        return null;
    }
}
