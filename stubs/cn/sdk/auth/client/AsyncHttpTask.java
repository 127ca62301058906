package cn.sdk.auth.client;

/** Stand-in for the sign-in SDK's task: sends the request on a worker thread. */
public class AsyncHttpTask {

    public interface TaskCallback {
        void onSuccess(HttpHelper.HttpResponse response);

        void onFailure(String error);
    }

    private final TaskCallback callback;

    public AsyncHttpTask(TaskCallback callback) {
        this.callback = callback;
    }

    public void execute(final HttpHelper.HttpRequest request) {
        new Thread(() -> {
            HttpHelper.HttpResponse response;
            try {
                response = HttpHelper.execute(request);
            } catch (Exception e) {
                callback.onFailure(e.toString());
                return;
            }
            callback.onSuccess(response);
        }).start();
    }
}
