/*
 * Base visitor whose onEntry only logs each reported structure, with its described signature,
 * position and size, when debug logging is on; subclasses override it.
 */
package app.landmarks;

import java.io.IOException;

public abstract class ArchiveVisitor 
{    
     public void onEntry(int entry, long pos, long ptr, long bytes) throws IOException
     {
         if(AppLog.debugEnabled)
         {
             final String type = Archive2.describeMagic(entry);
             AppLog.debugValue(this, "    - found " + type + " at #" + Long.toString(ptr) +
                                     ", size: " + Long.toString(bytes) + "B");
         }
     }
}
