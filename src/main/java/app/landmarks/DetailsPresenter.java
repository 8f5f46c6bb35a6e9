/*
 * Fills the explorer with a details view when it moves to a DetailsItem. On such a place change it
 * packs the activity, explorer and application into a bundle, lets listeners of
 * detailsDisplayedEvent build the details for the item's payload, and copies the resulting view,
 * title and subtitle into the explorer. It stops listening when the explorer is destroyed.
 */
package app.landmarks;

public class DetailsPresenter implements EventListener {
  private final CoreBuilder           application;
  private final Explorer              explorer;
  private final ExplorerDestroyedHandler activityHandle;
  private final PlaceEvents           placeChangedSource;
  private final DetailsEventHolder resolver;

  public DetailsPresenter(final CoreBuilder app, final Explorer explorer, final DetailsEventHolder resolver) {
    this.application = app;
    this.explorer = explorer;
    this.resolver = resolver;
    
    this.activityHandle = this.explorer.getListeners();
    this.activityHandle.explorerDestroyedEvent.addListener(this);
    this.placeChangedSource = this.explorer.getContent().getEvents();
    this.placeChangedSource.placeChanged.addListener(this, 0);
  }

  private void unsubscribe() {
    this.activityHandle.explorerDestroyedEvent.removeListener(this);
    this.placeChangedSource.placeChanged.removeListener(this);
  }

  @Override
  public void onEvent(final EventSource2 eventSource, final EventArgs args) {
    if (eventSource == this.placeChangedSource.placeChanged) {
      final Place place = (Place) args.getFirst();
      if (place instanceof DetailsItem) {
        final DetailsItem item = (DetailsItem) place;
        final Object object = item.getPayload();
        if (object != null) {
          final PrefsBundle eventArgs = new PrefsBundle();
          eventArgs.putObject("activity", this.explorer.getActivity());
          eventArgs.putObject("explorer", this.explorer);
          eventArgs.putObject("application", this.application);

          final DetailsBuilder2 details = new DetailsBuilder2(this.explorer.getActivity().getContext(), eventArgs, object);
          // The explorer is only changed when fireForAction returns true; otherwise its current
          // view stays.
          final boolean fired = EventDispatcher.fireForAction(this.resolver.detailsDisplayedEvent, details);
          if (fired) {
            details.addDetailLine();
            this.explorer.setGroupOpt(new StaticViewSource(details.getContainer()));
            // For a BasicDetailsItem this subtitle becomes its path and key.
            item.setDescription(details.getSubtitle());
            this.explorer.setTitle(details.getTitle());
            this.explorer.setSubtitle(details.getSubtitle());
          }
        } else {
          AppLog.logSilentWarning(this, "onPlaceChanged_UIT", "cannot display details of null object!");
        }
      }
    } else if (eventSource == this.activityHandle.explorerDestroyedEvent) {
      AppLog.debugCall(this, "onExplorerDestroyed");
      // Removing both listeners keeps the event sources from holding this presenter after its
      // explorer is gone.
      unsubscribe();
    }
  }

}
