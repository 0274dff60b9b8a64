package app.request;

import java.io.File;

import app.request.device.ResponseData;
import app.request.device.callback.ResponseCallback;
import app.request.error.CodedException;

/**
 * Forwards callbacks of the two e.c.f.a_2 types to a ResponseCallback. A downloaded file is
 * wrapped in a ResponseData with a null first argument and a true flag.
 */
class FileCallbackAdapter implements e.c.f.a_2.e_2<File>, e.c.f.a_2.h<File>,
        e.c.f.a_2.c_2 {

    private boolean loading;
    private e.c.f.a_2.c_2 cancelHandle;
    private ResponseCallback<File> listener;

    public FileCallbackAdapter(ResponseCallback<File> listener) {
        this.loading = false;
        this.listener = listener;
    }

    @Override
    public void a() {
        listener.onStart();
    }

    @Override
    public void cancel() {
        listener.onCancelled();
    }

    @Override
    public void e() {
    }

    @Override
    public void h(long total, long current, boolean isDownloading) {
        listener.onLoading(total, current, isDownloading);
    }

    @Override
    public boolean isCancelled() {
        return true;
    }

    @Override
    public void onSuccess(File result) {
        ResponseData<File> reponse = new ResponseData<File>(null, result, true);
        listener.onSuccess(reponse);
    }

    @Override
    public void onCancelled(e.c.f.a_2.d_2 cex) {
        listener.onCancelled();
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        CodedException exception = new CodedException();
        listener.onFailure(exception, ex.getMessage());
    }

    @Override
    public void onFinished() {
        loading = false;
    }

}
