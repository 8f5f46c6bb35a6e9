/*
 * An android Path that carries one float beside its geometry; MultiPathSink stores the distance
 * given at the start of each sub-path in it.
 */
package app.landmarks;

import android.graphics.Path;

public class ValuedPath extends Path
{
    private float value;
    
    public ValuedPath()
    {
        super();
        this.value = 0;
    }
    
    public void setValue(float v)
    {
        this.value = v;
    }
    
    public float getValue()
    {
        return value;
    }
}
