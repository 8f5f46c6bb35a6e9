/*
 * Click handler for the fullscreen button. On any click it pushes an ActionSettingsView onto the
 * application's screen manager, showing the graphic of the map view it was built with.
 */
package app.landmarks;

class FullscreenClickListener implements ClickListener {

    final ActivityStatsBuilder statsBuilder;
    private final CoreBuilder application;
    private final DetailsBuilder2 holder;
    private final GraphicView mapView;

    FullscreenClickListener(ActivityStatsBuilder statsBuilder, CoreBuilder application, DetailsBuilder2 holder, GraphicView mapView) {
        this.statsBuilder = statsBuilder;

        this.application = application;
        this.holder = holder;
        this.mapView = mapView;
    }

    @Override
    public void onClick_UIT(
            Object source,
            int which) {

        // The source and which arguments are ignored.
        application.getScreenManager().pushScreen(new ActionSettingsView(holder.getContext(), mapView.getGraphic()));
    }
}
