/*
 * Rewrites archive pointers during compaction: each link field whose target falls in the half-open
 * range [start, end) gets shift added and is written back in place. For example, with start 100,
 * end 200 and shift -20, a pointer to 150 becomes 130 and a pointer to 200 is left alone.
 */
package app.landmarks;

import java.io.IOException;

class BlockShiftVisitor extends ArchiveVisitor
{
	final Archive2 archive;
	private final long start, end;
	private final long shift;

	BlockShiftVisitor( Archive2 archive, long start, long end, long shift )
	{
		this.archive = archive;
		this.start = start;
		this.end = end;
		this.shift = shift;
	}

	@Override
	public void onEntry( int linkType, long fieldOffset, long fieldTarget, long valueOffset ) throws IOException
	{
		super.onEntry( linkType, fieldOffset, fieldTarget, valueOffset );

		if ( start <= fieldTarget && fieldTarget < end ) {
			long newTarget = shift + fieldTarget;
			AppLog.debugValue( this, "      shifting this block from #" + fieldTarget + " to #" + newTarget );
			archive.file.seek( fieldOffset );
			archive.file.writeLong( newTarget );
		}
	}
}
