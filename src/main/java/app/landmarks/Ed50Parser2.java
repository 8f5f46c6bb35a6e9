/*
 * Location parser whose coordinate reference system is set to registry entry EPSG:4230 at
 * construction; a failed lookup is logged, not thrown.
 */
package app.landmarks;

public class Ed50Parser2 extends LocationStringParser
{
    public Ed50Parser2(BaseCoordinateSystem sys)
    {
        super(sys);
        try
        {
            super.setCrs(CrsRegistry.getCrs("EPSG:4230"));
        }
        catch(Throwable t)
        {
            AppLog.logSilentException(this, t, "setDatumTransformation");
        }
    }
}
