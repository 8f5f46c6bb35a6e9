/*
 * Outcome callbacks for a map suggestion: a result count, no result, or failure.
 */
package app.landmarks;

public interface MapSuggestListener extends ServiceCallback
{
  void onResult(ContextDispatcher host, ProgressDialog dialog, int found);

  void onNoResult(ContextDispatcher host);

  void onFailure(ContextDispatcher host);
}
