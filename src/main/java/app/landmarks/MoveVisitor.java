/*
 * Copies a walked folder tree into target and mirrors its structure: beginNode resolves a
 * same-named child folder and descends into it, endNode climbs back with getParent, and each file
 * is copied into the current target. A ReadIoException on one file skips it and marks the run
 * unsuccessful, while other errors propagate; progress is pushed every step + 1 files.
 */
package app.landmarks;

import java.io.IOException;

public class MoveVisitor extends TreeVisitor
{
	public MoveVisitor( StorageFolder source, StorageFolder target, ValueStore progress )
	{
		this.progress = progress;
		total = source.countFiles();
		step = total / 100;
		this.target = target;
	}

	/**
	 * Folder made for the first node entered, the top of the copy; null if no node was entered.
	 */
	public StorageFolder getFirstTarget()
	{
		return firstTarget;
	}

	public boolean isSuccess()
	{
		return ok;
	}

	@Override
	public void beginNode( StorageFolder source ) throws IOException
	{
		target = target.resolveFolder( source.getName() );
		if ( firstTarget == null ) firstTarget = target;
	}

	@Override
	public void endNode( StorageFolder source )
	{
		target = target.getParent();
	}

	@Override
	public void visitItem( StorageFile source ) throws IOException
	{
		try {
			target.copyIn( source );
			++copied;
			++sinceProgress;
			if ( sinceProgress > step ) {
				progress.setRange( total, copied );
				sinceProgress = 0;
			}
		}
		catch ( ReadIoException e ) {
			AppLog.logSilentConcern( this, "onFile", "file skipped: '" + source.getName() + "'" );
			ok = false;
		}
	}

	@Override
	public boolean isCancelled()
	{
		return progress.isReady();
	}

	private StorageFolder firstTarget = null;
	private StorageFolder target = null;
	private boolean ok = true;

	private long copied = 0;
	private long sinceProgress = 0;
	private final ValueStore progress;
	private final long total;
	private final long step;
}
