/*
 * Loader lifecycle callbacks: create by id and arguments, deliver a result, reset.
 */
package app.landmarks;

import android.os.Bundle;
import android.support.v4.content.Loader;

public interface LoaderCallbacks {

    Loader onCreateLoader(int i, Bundle bundle);
    void onLoadFinished(Loader loader, Object value);
    void onLoaderReset(Loader loader);

}
