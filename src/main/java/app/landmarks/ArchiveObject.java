package app.landmarks;

public interface ArchiveObject {
}
