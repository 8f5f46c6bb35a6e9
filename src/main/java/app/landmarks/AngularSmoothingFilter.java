package app.landmarks;

/**
 * Moving average of the last bufferSize angles in degrees, with handling for the wrap at ±180.
 */
public class AngularSmoothingFilter implements Filter
{
    private int index = 0;
    private boolean filled = false;
    private final float[] buffer;

    public AngularSmoothingFilter(int bufferSize)
    {
        buffer = new float[bufferSize];
    }

    @Override
    public void reset()
    {
        index = 0;
        // The buffer is not zeroed. Until it refills, only the first index entries are averaged,
        // so stale entries are never used.
        filled = false;
    }

    @Override
    public float apply(float newValue)
    {
        buffer[index]= newValue;
        index++;
        if(index >= buffer.length) {
            if(filled == false) filled = true;
            index = 0;
        }

        // Before the buffer first fills, only the entries written so far are averaged. apply
        // always writes first, so size is at least 1.
        if(filled) return averageAngles(buffer, buffer.length);
        else return averageAngles(buffer, this.index);
    }

    private float averageAngles(float[] angleList, int size)
    {
        int nCount1 = 0, nCount2 = 0, nCount3 = 0;
        for (int i = 0; i < size; i++) {
            // Counts angles below -90, above 90, and in between.
            if (angleList[i] < -90) {
                nCount1++;
            }
            else if (angleList[i] > 90) {
                nCount2++;
            }
            else {
                nCount3++;
            }
        }

        if(nCount3 == size || nCount1 == size || nCount2 == size) {
            // if all values fall in the same range,
            // just return the regular sum/average
            float sum = 0;
            for(int i = 0; i < size; i++) sum += angleList[i];
            return (sum / size);
        }

        // values straddle ranges: shift them to a common side before averaging
        if(nCount2 > nCount1) {
            // more values above 90 than below -90
            float sum = 0;
            // Angles below -90 are lifted by 360. For example, 170 and -170 become 170 and 190,
            // averaging 180. The result can exceed 180.
            for(int i = 0; i < size; i++) {
                if(angleList[i] >= -90) sum += angleList[i];
                else sum = sum + angleList[i] + 360;
            }
            return (sum / size);
        } else {
            float sum = 0;
            for(int i = 0; i < size; i++) {
                // Angles above 90 are lowered by 360. For example, -170, -170, 170 become -170,
                // -170, -190, averaging about -176.7.
                if(angleList[i] > 90) sum = sum + angleList[i] - 360;
                else sum += angleList[i];
            }
            return (sum / size);
        }
    }
}
