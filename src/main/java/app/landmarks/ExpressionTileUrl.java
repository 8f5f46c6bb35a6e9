/*
 * Fills {$name} tokens with values from a shared expression context, evaluated afresh for each
 * tile after the inner builder's substitutions.
 */
package app.landmarks;

public class ExpressionTileUrl implements TileUrlBuilder
{

  private final TileUrlBuilder inner;
  private final ExpressionContext context;


  public ExpressionTileUrl (TileUrlBuilder inner, ExpressionContext context)
  {
    this.inner = inner;
    this.context = context;
  }

  @Override
  public String buildUrl (String template, int x, int y, int z)
  {
    String rc = inner.buildUrl (template, x, y, z);
    if (rc != null)
    {
      // Every call shares the context's variables, so setting x, y and z and reading the results
      // must happen under one lock.
      synchronized (context)
      {
        context.getVariables().setVariable ("x", x);
        context.getVariables().setVariable ("y", y);
        context.getVariables().setVariable ("z", z);
        try
        {
          context.evaluateAll();
        }
        catch (Throwable ex)
        {
          // An evaluation failure is only logged, and substitution still uses whatever values the
          // assignments hold.
          AppLog.logException (this, ex, "getTileUrl");
        }
        for (Assignment ass : context.getAssignments())
        {
          // NaN becomes empty text and longs print as integers.
          String entry;
          if (ass.isString())
            entry = ass.asString();
          else if (ass.isNaN())
            entry = "";
          else if (ass.isLong())
            entry = Long.toString (ass.asLong());
          else
            entry = StringUtils.formatDecimal (ass.asDouble());
          rc = rc.replace ("{$" + ass.getName() + "}", entry);
        }
      }
    }
    return rc;
  }

}
