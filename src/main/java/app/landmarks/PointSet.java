package app.landmarks;

public interface PointSet {
}
