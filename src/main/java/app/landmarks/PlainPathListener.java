package app.landmarks;

/**
* Standard path geometry callback.
* */
public interface PlainPathListener extends PathListener {}
