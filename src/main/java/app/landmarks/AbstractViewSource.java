/*
 * Base for list sources that describe their rows as data, such as title, description, icon and
 * flags, and leave building the row view to the shared CellBuilder. The builder is handed this
 * source and the row index. Subclasses supply the row count, titles and descriptions, and every
 * other getter has a default.
 */
package app.landmarks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public abstract class AbstractViewSource implements ViewSource
{
    protected final CellBuilder host;

    public AbstractViewSource(CellBuilder host)
    {
        this.host = host;
    }

    protected int getDefaultItemType()
    {
        return 1;
    }

    @Override
    public View getView(int index, View reuse)
    {
        // The host builds the row from this source's getters, and reuse is passed through
        // unchanged for recycling.
        return host.getView(this, index, reuse);
    }

    @Override
    public int getCount()
    {
        return getItemCount();
    }

    @Override
    public int getItemViewType(int index)
    {
        // Every row shares one view type by default, so Android may reuse any row view for any
        // other row of this source.
        return getDefaultItemType();
    }

    @Override
    public boolean isItemSelectable(int index)
    {
        return true;
    }

    public Bitmap getItemBitmap(int index)
    {
        return null;
    }

    public Drawable getItemIcon(int index)
    {
        return null;
    }

    public int getItemFlags(int index)
    {
        return 0;
    }

    public int getItemHeight(int index)
    {
        return 18;
    }

    protected abstract int getItemCount();

    public abstract CharSequence getItemTitle(int index);

    public abstract CharSequence getItemDescription(int index);
}
