package unnamed;

/**
 * Reply of a RemoteCallUtil request, on the main thread: the path asked and the whole reply body,
 * or the path with the error code and message.
 */
public interface TaskCallback {

    void onTaskComplete(String path, String body);

    void onTaskError(String path, int code, String msg);
}
