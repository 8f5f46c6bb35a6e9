/*
 * Contract for a source that reports readiness, opens a presenter, has a name and can be reset.
 */
package app.landmarks;

import java.io.IOException;

public interface ImportSession
    {
    boolean isReady();
    
    MapItemPresenter openSource() throws IOException;
    
    String getName();
    
    void reset();
    }
