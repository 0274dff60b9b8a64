/*
 * Lists the events of one request, from its start and its progress to its end as success with
 * data, failure with a coded error and message, or cancellation.
 */
package app.request.device.callback;

import app.request.device.ResponseData;
import app.request.error.CodedException;

/**
 * What the kit's caller hears of one request, on the main thread.
 */
public interface ResponseCallback<T> {
    void onStart();

    void onLoading(long total, long current, boolean isDownloading);

    void onSuccess(ResponseData<T> response);

    void onFailure(CodedException exception, String message);

    void onCancelled();
}
