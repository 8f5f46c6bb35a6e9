/*
 * Progress action that sends a stored map suggestion to MapSuggester.doSuggest.
 * MapSuggester.suggest fills query, param1 and param2 with the tags, bounds and voucher, in that
 * order.
 */
package app.landmarks;

class MapSuggestCallback implements ProgressAction
{
  final MapSuggester suggester;
  private final MapSuggestListener listener;
  private final String query;
  private final String param1;
  private final String param2;

  MapSuggestCallback(MapSuggester suggester, MapSuggestListener listener, String query, String param1, String param2)
  {
    this.suggester = suggester;
    this.listener = listener;
    this.query = query;
    this.param1 = param1;
    this.param2 = param2;
  }

  // do suggest the map
  @Override
  public void execute(ProgressDialog dialog)
  {
    suggester.doSuggest(dialog, listener, query, param1, param2);
  }
}
