/*
 * Holds a reference that is either a resolved object or a name to look up later. Each setter
 * clears the other field, so resolvers that check the object first see the most recent form.
 */
package app.landmarks;

public class CrsParam
{
  private String nameValue;
  private Object objectValue;

  public CrsParam(String value)
  {
    objectValue = null;
    nameValue = null;
    nameValue = value;
  }

  public CrsParam(Object value)
  {
    objectValue = null;
    nameValue = null;
    objectValue = value;
  }

  public String getName()
  {
    return nameValue;
  }

  public void setName(String name)
  {
    nameValue = name;
    objectValue = null;
  }

  public Object getObject()
  {
    return objectValue;
  }

  public void setObject(Object obj)
  {
    objectValue = obj;
    nameValue = null;
  }
}
