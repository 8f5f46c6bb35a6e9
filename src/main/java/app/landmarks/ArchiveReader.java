/*
 * Walks an archive stored on a SeekableStore depth-first, starting at a node, and reports each
 * structure it meets to an ArchiveVisitor through onEntry. Each report gives the structure's
 * signature, the position of the pointer that refers to it, its own position and its byte size. A
 * node holds an optional main data block and a chain of entry blocks, and visitEntries recurses
 * into every child and data pointer. Every read is preceded by a seek, because nested visits move
 * the shared stream.
 */
package app.landmarks;

import java.io.IOException;

public class ArchiveReader 
{
    private final SeekableStore source;
    
    public ArchiveReader(SeekableStore stream)
    {
        source = stream;
    }
    
    public void visitNode(ArchiveVisitor visit, long node) throws IOException
    {
        // A root node is reported as if its pointer sat at position 8.
        visitNodeAt(visit, 8, node);
    }
    
    public void visitNodeAt(ArchiveVisitor visit, long pos, long node) throws IOException
    {
        source.seek(node);
        if(source.readInt() != 87381)
            throw new IOException("Corrupted archive: bad node signature!");
        
        source.readInt(); // marker
        // Position of the main data pointer just read, passed on as the block's referring
        // position.
        long dpos = node + 8;
        final long main = source.readLong();
        if(main > 0)
        {
            visitDataBlock(visit, dpos, main);
        }
        
        // move by node header size
        long next = node + 24;
        // ipos is ignored for the first block, which is reported under the node signature;
        // continuation blocks get the previous block's offset 16, where its continuation pointer
        // lives.
        final long ipos = node + 16;
        
        long cont = visitEntries(visit, pos, node, ipos, next);
        while(cont > 0)
        {
            // Continuation blocks pass pos and node as 0 so they are reported under their own
            // signature; a block at 500 chained from one at 300 is reported with pointer position
            // 316.
            final long following = visitEntries(visit, 0, 0, next + 16, cont);
            next = cont;
            cont = following;
        }
    }
    
    public void visitDataBlock(ArchiveVisitor visit, long pos, long data) throws IOException
    {
        source.seek(data);
        if(source.readInt() != 1070421)
            throw new IOException("Corrupted archive: bad main data signature!");
        
        source.readInt(); // marker
        source.readLong(); // unused
        final long size = source.readLong();
        long next = source.readLong(); // first addition
        
        // The main block header is 32 bytes (two ints and three longs), so a 100-byte payload is
        // reported as 132.
        visit.onEntry(1070421, pos, data, size + 32);
        
        // set base position to next pointer
        long last = data + 24;
        while(next > 0)
        {
            source.seek(next);
            if(source.readInt() != 2118997)
                throw new IOException("Corrupted archive: bad data addition signature!");
            
            final long rest = source.readLong();
            final long following = source.readLong(); // next addition
            
            visit.onEntry(2118997, last, next, rest + 20);
            // An addition's next pointer sits 12 bytes in, after its int signature and long size;
            // addition headers are 20 bytes, hence rest + 20.
            last = next + 12;
            next = following;
        }
    }

    private long visitEntries(ArchiveVisitor visit, long pos, long node, long ipos, long next) throws IOException
    {
        source.seek(next);
        
        // read header
        final int type = source.readInt();
        int cdata, num_c, num_d;
        int bytes;
        long cont;
        long base;
        if(type == 283989)
        {
            num_c = source.readInt();
            num_d = source.readInt();
            cdata = num_c + num_d;
            // Short header: type and two counts, 12 bytes, no continuation; 3 children and 2 data
            // give 5 slots, 72 bytes.
            bytes = cdata * 12 + 12;
            
            base = 12 + next;
            cont = 0;
        }
        else if(type == 152917)
        {
            cdata = source.readInt(); // slot capacity
            num_c = source.readInt();
            num_d = source.readInt();
            cont = source.readLong();
            // Long header adds a slot capacity and a continuation pointer, 24 bytes; 4 slots give
            // 72 bytes, or 96 once the node header is added below.
            bytes = cdata * 12 + 24;
            
            base = 24 + next;
        }
        else
            throw new IOException("Corrupted archive: unrecognized entries signature!");
        
        if((pos == 0) && (node == 0))
        {
            visit.onEntry(type, ipos, next, bytes);
        }
        else
        {
            // first entries are reported together with the node header
            bytes += 24;
            visit.onEntry(87381, pos, node, bytes);
        }
        
        // child pointers are stored from the front
        for(int index = 0;index < num_c;index++)
        {
            final long at = base + (index * 12);
            source.seek(at);
            final long pointer = source.readLong();
            if(pointer != 0)
                visitNodeAt(visit, at, pointer);
        }
        
        // data pointers are stored from the back
        for(int index = 0;index < num_d;index++)
        {
            // Data index 0 uses the last slot; with 4 slots, index 1 reads base + 24.
            final long at = base + ((cdata - 1 - index) * 12);
            source.seek(at);
            final long pointer = source.readLong();
            if(pointer != 0)
                visitDataBlock(visit, at, pointer);
        }
        
        return cont;
    }
}
