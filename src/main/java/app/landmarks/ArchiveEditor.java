/*
 * Builds a new archive in order: the constructor creates the file, writes creator info into the
 * root store and loads the root node, and a cursor node then receives each added record.
 * setDescription adds a child group and moves the cursor into it, and goUp moves it back. Each add
 * method makes an entry under the cursor with a record code and hands it to ArchiveWriter.
 */
package app.landmarks;

import java.io.File;
import java.io.IOException;

/**
 * Helper for changing data within archives.
 * Keeps the state, so no searching is necessary.
 */
public class ArchiveEditor
{
    private ArchiveNode current = null;
    private final ArchiveWriter writer;
    private final Archive archive;

    public ArchiveEditor(final File dkfile, final CreatorInfo creatorInfo) throws IOException {
        this.writer = new ArchiveWriter(creatorInfo);
        this.archive = ArchiveFiles.createArchive(dkfile);
        this.current = ArchiveNode.fromArchive(this.archive);
        this.writer.writeCreator(this.archive.getStore());
        this.archive.getRootNode().flush();
    }

    public void setDescription(final String name) throws IOException {
        this.current = this.current.addChild(100, new Extensions(name));
    }

    public void goUp() {
        // At the root getParent returns null, which leaves no current node for later calls.
        this.current = this.current.getParent();
    }

    public void addWaypoint(final Feature wpt) {
        // These are the same codes RecordDispatcher.visitItem reads back to pick a listener
        // callback.
        EntryHandle file = EntryHandle.of(this.current, (byte) 101);
        writer.writeWaypointData(file, wpt);
    }

    public void addWaypointList(final LabelSet wpts) {
        EntryHandle file = EntryHandle.of(this.current, (byte) 102);
        writer.writeWaypointList(file, wpts);
    }

    public void addAre(final AreData are) {
        EntryHandle file = EntryHandle.of(this.current, (byte) 105);
        writer.writePoi(file, are);
    }

    public void addRoute(final LandmarkData rte) {
        EntryHandle file = EntryHandle.of(this.current, (byte) 103);
        writer.writeRouteData(file, rte, null);
    }

    public void addTrack(final Track trk) {
        EntryHandle file = EntryHandle.of(this.current, (byte) 104);
        writer.writeTrackData(file, trk, null);
    }
}
