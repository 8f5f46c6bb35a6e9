/*
 * Shapefile import settings: an optional projection, the color for areas with holes, and a check
 * for whether any DBF column is mapped.
 */
package app.landmarks;

public class ShapeImportOptions extends ExtendedOptions
{
    public CoordinateOperation projection = null;

    public String color = null;

    public ShapeImportOptions(String color)
    {
        this.color = color;
    }

    public boolean hasAttributes()
    {
        // Returns true as soon as one entry is not CODE_0. Null fields, or fields that are all
        // CODE_0, give false, and the importer then skips opening the DBF.
        if (this.fields != null)
        {
            for (FieldType field : this.fields)
            {
                if (field != FieldType.CODE_0)
                {
                    return true;
                }
            }
        }

        return false;
    }
}
