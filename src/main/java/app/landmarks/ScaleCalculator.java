package app.landmarks;

import android.graphics.Canvas;

public class ScaleCalculator {
    private final MapCanvasView mapView;
    private final double[] scaleResult = new double[2];

    public ScaleCalculator(MapCanvasView mapCanvasView) {
        this.mapView = mapCanvasView;
    }

    public double[] computeScale(Canvas canvas, Measure measure, boolean watchNearPoint) {
        // limit the scale width to 1/3.5 of the shorter screen side
        final double screenWidthM = Math.min(canvas.getWidth(), canvas.getHeight()) / 3.5;

        // get map center position
        GeoPoint mapCenter = mapView.getCenterCopy();
        final double nearScale = watchNearPoint ? mapView.getRenderer().getPerspectiveScale() : 1.0;

        // calculate pixel to screen meters ratio
        final double screenToWorldRatio = mapView.getDistanceFrom(mapCenter) / nearScale;

        // calculate scale width
        long actualScale = Math.round(measure.getScale() * 1000D);
        double width = screenToWorldRatio *
                (GeoUtils.parallelLongitude(mapCenter, measure.toMetric(actualScale)) - mapCenter.getLongitudeNoWrap());

        // reduce scale until width fits on map
        while (width > screenWidthM) {
            double stepFactor = measure.scaleRound(actualScale);
            actualScale = Math.round(actualScale * stepFactor);
            width = width * stepFactor;
        }

        scaleResult[0] = measure.toMetric(actualScale);
        scaleResult[1] = width;
        return scaleResult;
    }
}
