/*
 * Ordered set of resource icon categories used to look up a ResourceIcon by any of its names.
 */
package app.landmarks;

public class IconGroup2
{
    protected final IconCategory[] categories;

    public IconGroup2(final IconCategory... categories)
    {
        this.categories = categories;
    }

    public IconCategory[] getCategories()
    {
        return categories;
    }

    /**
     * The first category in array order holding a match wins, so a name shared across categories
     * resolves to the earlier one.
     */
    public ResourceIcon findIcon(final String name)
    {
        for (final IconCategory category : categories)
        {
            final ResourceIcon result = category.findIcon(name);
            if (result != null)
            {
                return result;
            }
        }
        return null;
    }
}
