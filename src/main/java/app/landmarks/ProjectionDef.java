/*
 * Identifies a projection by code and name, created only through the factory. ProjectedCrsParser
 * passes its name and then its description to ProjectionFactory.
 */
package app.landmarks;

public class ProjectionDef extends NamedDefinition
{
  public static ProjectionDef create(String code, String name)
  {
    return new ProjectionDef(code, name);
  }

  private ProjectionDef(String code, String name)
  {
    super(code, name);
  }
}
