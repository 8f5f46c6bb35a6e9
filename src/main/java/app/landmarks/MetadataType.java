/*
 * Metadata field descriptor pairing a label id with a storage key, plus chainable settings used by
 * the MetadataTypes constants. getId normally equals the constructor id; setIconRes replaces what
 * getId returns and sets flag E, while getBaseId keeps the original id.
 */
package app.landmarks;

public class MetadataType extends MetadataItemBase
{
    protected final String key;
    protected int flagA = 0;
    protected int iconRes = 0;
    protected boolean flagB = false;
    protected boolean flagC = false;
    protected boolean flagD = false;
    protected boolean flagE = false;

    public MetadataType(final int id, final String key)
    {
        super(id);
        this.key = key;
        // Starting iconRes at id keeps getId equal to getBaseId until setIconRes is called;
        // pictureType, for example, reports atk_metadata_pictures from getId but
        // atk_metadata_picture from getBaseId.
        iconRes = id;
    }

    public String getKey()
    {
        return key;
    }

    public int getBaseId()
    {
        return id;
    }

    @Override
    public int getId()
    {
        return iconRes;
    }

    public int getFlagA()
    {
        return flagA;
    }

    public boolean isFlagE()
    {
        return flagE;
    }

    public MetadataType setFlagA(final int flagA)
    {
        this.flagA = flagA;
        return this;
    }

    public MetadataType setIconRes(final int iconRes)
    {
        this.flagE = true;
        this.iconRes = iconRes;
        return this;
    }

    public boolean isFlagC()
    {
        return flagC;
    }

    public MetadataType setFlagC(final boolean flagC)
    {
        this.flagC = flagC;
        return this;
    }

    public boolean isFlagB()
    {
        return flagB;
    }

    public MetadataType setFlagB(final boolean flagB)
    {
        this.flagB = flagB;
        return this;
    }

    public boolean isFlagD()
    {
        return flagD;
    }

    public MetadataType setFlagD(final boolean flagD)
    {
        this.flagD = flagD;
        return this;
    }
}
