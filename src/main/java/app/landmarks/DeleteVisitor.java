/*
 * Deletes each file of a walked tree, then asks FileUtil2 to remove each folder once its contents
 * are done, skipping that step once progress reports ready. Progress is pushed after every step +
 * 1 files; step is total / 100, so with under 100 files, or a total of -1 from a failed count, it
 * updates after each file.
 */
package app.landmarks;

import java.io.IOException;

public class DeleteVisitor extends TreeVisitor
{
	public DeleteVisitor( LocalFolder source, ValueStore progress )
	{
		this.progress = progress;
		total = source.countFiles();
		step = total / 100;
	}

	@Override
	public void beginNode( StorageFolder source )
	{
	}

	@Override
	public void endNode( StorageFolder source )
		throws ParseIoException
	{
		if ( progress.isReady() ) return;
		FileUtil2.deleteEmptyFolder( ((LocalFolder) source).getFolder() );
	}

	@Override
	public void visitItem( StorageFile source ) throws IOException
	{
		source.delete();
		++removed;
		++sinceProgress;
		if ( sinceProgress > step ) {
			progress.setRange( total, removed );
			sinceProgress = 0;
		}
	}

	@Override
	public boolean isCancelled()
	{
		return progress.isReady();
	}

	private long removed = 0;
	private long sinceProgress = 0;
	private final ValueStore progress;
	private final long total;
	private final long step;
}
