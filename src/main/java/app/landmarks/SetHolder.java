package app.landmarks;

public interface SetHolder {
}
