/*
 * Connects one xUtils file request to the app's ResponseCallback, so a download reports its start,
 * byte progress, success, failure and cancellation through a single listener. xUtils drives the
 * callbacks, and each one is passed straight to the listener without buffering or state checks.
 * The listener is fixed at construction, and no method checks it for null.
 */
package app.request;

import org.xutils.common.Callback;

import java.io.File;

import app.request.device.ResponseData;
import app.request.device.callback.ResponseCallback;
import app.request.error.CodedException;

/**
 * Forwards callbacks of the two Callback types to a ResponseCallback. A downloaded file is
 * wrapped in a ResponseData with a null first argument and a true flag.
 */
class FileCallbackAdapter implements Callback.CommonCallback<File>, Callback.ProgressCallback<File>,
        Callback.Cancelable {

    private boolean loading;
    private Callback.Cancelable cancelHandle;
    private ResponseCallback<File> listener;

    public FileCallbackAdapter(ResponseCallback<File> listener) {
        this.loading = false;
        this.listener = listener;
    }

    @Override
    public void onStarted() {
        listener.onStart();
    }

    @Override
    public void cancel() {
        listener.onCancelled();
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        // total and current are byte counts as xUtils reports them. isDownloading tells download
        // progress apart from upload progress.
        listener.onLoading(total, current, isDownloading);
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public void onSuccess(File result) {
        ResponseData<File> response = new ResponseData<File>(null, result, true);
        listener.onSuccess(response);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        // A cancel reported by xUtils and a direct cancel() call reach the listener in the same
        // way, so the listener cannot tell which one happened.
        listener.onCancelled();
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // The exception carries no code, so getErrorCode() returns 0. The only detail passed on is
        // the throwable's message, which may be null.
        CodedException exception = new CodedException();
        listener.onFailure(exception, ex.getMessage());
    }

    @Override
    public void onFinished() {
        loading = false;
    }

}
