package app.landmarks;

public interface Landmark {
}
