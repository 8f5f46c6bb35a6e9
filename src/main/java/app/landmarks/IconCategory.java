/*
 * Selectable category of resource icons whose display name is resolved from a string resource
 * once, at construction. The constructor links each icon back to this category, so icons read its
 * label for their key and its level as their default frame count. withLevel and hide return this
 * so they can be chained during setup.
 */
package app.landmarks;

public class IconCategory implements Selectable
{
    private final String name;
    private final int resId;
    private final ResourceIcon[] icons;
    /**
     * Default frame count for member icons whose own level is 0.
     */
    private int level = 0;
    private boolean hidden = false;

    private boolean selected = false;

    public IconCategory(final int resId, final int nameId, final ResourceIcon... icons)
    {
        name = ResourceStrings.getString(nameId);
        this.resId = resId;
        this.icons = icons;
        for (final ResourceIcon icon : icons)
        {
            icon.setCategory(this);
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

    public int getResId()
    {
        return resId;
    }

    public int getLevel()
    {
        return level;
    }

    public IconCategory withLevel(final int level)
    {
        this.level = level;
        return this;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    public IconCategory hide()
    {
        hidden = true;
        return this;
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

    public ResourceIcon[] getIcons()
    {
        return icons;
    }

    /**
     * Checks every alias of each icon, icons in array order, and returns the first icon with a
     * matching alias, or null.
     */
    public ResourceIcon findIcon(final String name)
    {
        for (final ResourceIcon icon : icons)
        {
            for (final String iconName : icon.getNames())
            {
                if (StringUtils.equalsNullSafe(iconName, name))
                {
                    return icon;
                }
            }
        }
        return null;
    }
}
