package app.landmarks;

/**
 * HttpClient calls this during reads, about every tenth of the expected length.
 */
public interface ProgressListener {
    /**
     * @param client The client performing the request.
     * @param progress The operation progress between 0 and 1.
     */
    void onProgress(HttpClient client, float progress);
}
