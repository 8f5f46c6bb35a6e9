/*
 * Reports whether the device exposes at least one camera through the camera2 CameraManager.
 */
package app.landmarks;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

@TargetApi(9) public class CameraHelper {
    /**
     * Returns false when Compat.getSystemServiceSafe yields no manager or the id list is null or
     * empty; a CameraAccessException from getCameraIdList reaches the caller.
     */
    public static boolean hasCamera(Context context) throws CameraAccessException {
        CameraManager cm = (CameraManager)Compat.getSystemServiceSafe(context, Context.CAMERA_SERVICE);
        if (cm != null) {
            String[] list = cm.getCameraIdList();
            return list != null && list.length > 0;
        }
        return false;
    }
}
