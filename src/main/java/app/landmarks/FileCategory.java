/*
 * Named, selectable group of file-based icons that controls its icons' lifecycle. The constructor
 * points each icon back at this category, which FileIcon.getKey needs to build its label, and
 * close() closes every icon.
 */
package app.landmarks;

public class FileCategory implements Closeable2, Selectable
{
    private final String name;
    private final FileIcon[] icons;
    private boolean selected = false;

    public FileCategory(final String name, final FileIcon... icons)
    {
        this.name = name;
        this.icons = icons;
        for (final FileIcon icon : icons)
        {
            icon.setCategory(this);
        }
    }

    @Override
    public void close()
    {
        for (final FileIcon icon : icons)
        {
            icon.close();
        }
    }

    @Override
    public String toString()
    {
        return name;
    }

    @Override
    public String getLabel()
    {
        return name;
    }

    @Override
    public boolean isActive()
    {
        return selected;
    }

    @Override
    public void setActive(final boolean is)
    {
        selected = is;
    }

    public FileIcon[] getIcons()
    {
        return icons;
    }

    /**
     * Linear search by primary name; the first icon in array order wins, or null when none match.
     */
    public FileIcon findIcon(final String name)
    {
        for (final FileIcon icon : icons)
        {
            if (StringUtils.equalsNullSafe(icon.getPrimaryName(), name))
            {
                return icon;
            }
        }
        return null;
    }

}
