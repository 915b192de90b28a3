/*
 * Sends HTTP requests to the backend on a shared pool of worker threads and delivers each result
 * to a TaskCallback on the main thread. A static block builds one OkHttpClient for all requests.
 * Its TLS trust comes from certificates in a bundled asset, and it has fixed timeouts and an
 * in-memory cookie store per host. Every request gets its own instance, which stores the context,
 * path and callback, disables the optional trigger view, and runs the request on the executor. The
 * worker posts result codes to that instance's main-looper handler. The handler shows or dismisses
 * a cancellable loading dialog and passes results to handleResponse, which reads the reply's JSON
 * "code" and routes it to the callback or to a re-login screen.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.galdaro.sns.MyApplication;
import com.galdaro.sns.common.view.LoadingDialog;
import com.galdaro.sns.module.main.ui.MainActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RemoteCallUtil {

    /**
     * Shared by every instance, so at most five requests run at once and any further requests wait
     * in the pool's queue.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(5);

    /**
     * Built once in the static block below and reused by every request, so the timeouts, TLS setup
     * and cookies apply to all calls.
     */
    public static OkHttpClient client = null;
    /**
     * Set as a side effect of createSslSocketFactory rather than assigned directly, so it is only
     * meaningful after that method has run.
     */
    public static X509TrustManager trustManager;
    public static SSLSocketFactory sslSocketFactory;

    /**
     * Disabled when a request starts and re-enabled by the first message the handler receives,
     * which keeps the user from firing the same request twice.
     */
    public View actionView;

    /**
     * Message "what" codes exchanged between the worker thread and the handler; the success and
     * failure values are also the codes handleResponse receives.
     */
    public int showDialogCode = 101;
    public int successCode = 200;
    public int failureCode = -1;
    public int userCancelCode = -102;

    public Context context;

    public String requestPath;
    public TaskCallback taskCallback;

    public LoadingDialog loadingDialog;

    /**
     * Bound to the main looper so the dialog, view and callback work runs on the UI thread,
     * whichever pool thread sent the message. Every message re-enables the view, including the
     * show-dialog message, so with a dialog the view becomes enabled again as soon as that dialog
     * appears.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != actionView && !actionView.isEnabled()) {
                actionView.setEnabled(true);
            }
            if (showDialogCode == msg.what) {
                Call call = (Call) msg.obj;
                // Cancelling the dialog cancels the OkHttp call. The blocked execute then throws,
                // and the worker's catch blocks turn the "Canceled" or "Socket closed" message
                // into userCancelCode.
                loadingDialog = new LoadingDialog(context, call::cancel);
                loadingDialog.show();
            } else {
                // With hideLoading, or with a Service or Application context, no dialog was
                // created, so loadingDialog is still null here and this step is skipped.
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    System.gc();
                }
                // On cancellation the message is only logged; neither callback method is invoked.
                if (userCancelCode == msg.what) {
                    DialogUtils.logDebug("RemoteCallUtil", "用户取消了请求");
                } else {
                    handleResponse(msg.what, (String) msg.obj);
                }
            }
        }
    };

    static {
        // Java evaluates arguments left to right, so createSslSocketFactory runs and assigns
        // trustManager before getTrustManager reads it in the same sslSocketFactory call.
        client = new OkHttpClient.Builder()
                .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                .writeTimeout(30000L, TimeUnit.MILLISECONDS)
                .readTimeout(60000L, TimeUnit.MILLISECONDS)
                .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                .sslSocketFactory(createSslSocketFactory(), getTrustManager())
                .cookieJar(new CookieJar() {
                    // Keyed by host only. Each response replaces the whole cookie list for its
                    // host instead of merging, and a host with no entry gets an empty list.
                    public final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        cookieStore.put(url.host(), cookies);
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(url.host());
                        return cookies != null ? cookies : new ArrayList<>();
                    }
                }).build();
    }

    /**
     * 带参数的GET请求
     */
    public static void requestWithParams(Context context, View view, boolean hideLoading, String requestPath, HashMap<String, Object> paramsMap, TaskCallback taskCallback) {
        // Method code 1 selects GET; the query string from buildQueryString is appended directly
        // to the path.
        RemoteCallUtil.newInstance().dispatch(context, view, hideLoading, requestPath, buildQueryString(paramsMap), 1, taskCallback);
    }

    /**
     * 不指定控件的带参数GET请求
     */
    public static void requestWithParamsNoView(Context context, String requestPath, HashMap<String, Object> paramsMap, TaskCallback taskCallback) {
        RemoteCallUtil.newInstance().dispatch(context, null, false, requestPath, buildQueryString(paramsMap), 1, taskCallback);
    }

    public static void postWithView(Context context, View view, String requestPath, String paramsJson, TaskCallback taskCallback) {
        // TextUtils.isEmpty is true for both null and "", so a missing body becomes "" and the
        // POST branch never builds a body from null.
        if (TextUtils.isEmpty(paramsJson)) {
            // Method code 2 selects the JSON POST branch in executeRequest.
            RemoteCallUtil.newInstance().dispatch(context, view, false, requestPath, "", 2, taskCallback);
        } else {
            RemoteCallUtil.newInstance().dispatch(context, view, false, requestPath, paramsJson, 2, taskCallback);
        }
    }

    public static void postWithViewAndFlag(Context context, View view, boolean hideLoading, String requestPath, String paramsJson, TaskCallback taskCallback) {
        if (TextUtils.isEmpty(paramsJson)) {
            RemoteCallUtil.newInstance().dispatch(context, view, hideLoading, requestPath, "", 2, taskCallback);
        } else {
            RemoteCallUtil.newInstance().dispatch(context, view, hideLoading, requestPath, paramsJson, 2, taskCallback);
        }
    }

    public static void postWithoutView(Context context, String requestPath, String paramsJson, TaskCallback taskCallback) {
        if (TextUtils.isEmpty(paramsJson)) {
            RemoteCallUtil.newInstance().dispatch(context, null, false, requestPath, "", 2, taskCallback);
        } else {
            RemoteCallUtil.newInstance().dispatch(context, null, false, requestPath, paramsJson, 2, taskCallback);
        }
    }

    /**
     * Method code 3 selects a multipart upload to a fixed path; each file becomes one part under
     * the form field name "image".
     */
    public static void uploadImages(Context context, List<File> imageFiles, TaskCallback taskCallback) {
        RemoteCallUtil.newInstance().executeRequest(context, null, false, "/api/public/image-upload", "", imageFiles, "image", 3, taskCallback);
    }

    /**
     * A fresh instance per request keeps the handler, dialog, view and callback of concurrent
     * requests from overwriting one another.
     */
    public static RemoteCallUtil newInstance() {
        return new RemoteCallUtil();
    }

    public static X509TrustManager getTrustManager() {
        return trustManager;
    }

    public static class AllowAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }

    /**
     * Builds a TLS context with no client key managers and the default random source. The only
     * trust manager is the one built from the bundled certificates, and it is stored in the static
     * field for the client builder.
     */
    public static SSLSocketFactory createSslSocketFactory() {
        try {
            trustManager = createTrustManager(openCertificateStream());
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManager[] trustManagers = new TrustManager[]{trustManager};
            sslContext.init(null, trustManagers, null);
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }

        return sslSocketFactory;
    }

    /**
     * 拼接URL
     */
    public static String buildQueryString(HashMap<String, Object> paramsMap) {

        // A null or empty map yields "", so a GET then requests the base URL plus the path
        // unchanged.
        String query = "";
        if (paramsMap == null || paramsMap.size() <= 0) {
            return query;
        }
        // The first pair gets "?" and later pairs "&". For example, {page=1, size=10} gives
        // "?page=1&size=10" or "?size=10&page=1", depending on HashMap iteration order. Values are
        // appended in their string form, so a null value gives "key=null".
        StringBuffer param = null;
        Set<String> keys = paramsMap.keySet();
        for (String key : keys) {
            Object value = paramsMap.get(key);
            if (param == null) {
                param = new StringBuffer();
                param.append("?");
            } else {
                param.append("&");
            }
            param.append(key).append("=").append(value);
        }
        query = param.toString();
        return query;
    }

    /**
     * 创建空的KeyStore
     */
    public static KeyStore createKeyStore(char[] clientPassword) throws GeneralSecurityException {
        try {
            // Loading with a null stream creates an empty store of the platform's default type.
            // The IOException is rethrown as an AssertionError rather than declared.
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, clientPassword);
            return keyStore;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * 由证书创建TrustManager
     */
    public static X509TrustManager createTrustManager(InputStream certificates) throws GeneralSecurityException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        Collection certificateCollection = certificateFactory.generateCertificates(certificates);
        // An asset with no parseable certificate stops the setup here instead of producing a trust
        // manager that trusts nothing.
        if (certificateCollection.isEmpty()) {
            throw new IllegalArgumentException("expected non-empty set of trusted certificates");
        } else {
            char[] password = "password".toCharArray();
            KeyStore keyStore = RemoteCallUtil.createKeyStore(password);
            int index = 0;

            for (Iterator iterator = certificateCollection.iterator(); iterator.hasNext(); ++index) {
                Certificate certificate = (Certificate) iterator.next();
                // Each certificate gets its position as the alias ("0", "1", ...), so the aliases
                // are unique within the store.
                keyStore.setCertificateEntry(Integer.toString(index), certificate);
            }

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, password);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The resulting trust managers accept only servers whose chains lead to certificates
            // stored in this key store.
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // The code relies on the factory producing exactly one X509TrustManager, because
            // OkHttp's sslSocketFactory overload needs that manager alongside the factory.
            if (trustManagers.length == 1 && trustManagers[0] instanceof X509TrustManager) {
                return (X509TrustManager) trustManagers[0];
            } else {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
        }
    }

    public static InputStream openCertificateStream() {
        InputStream open = null;
        try {
            // Reads from the application's assets through the MyApplication singleton, so that
            // instance must exist before this class is first loaded.
            AssetManager assets = MyApplication.getInstance().getAssets();
            open = assets.open("xpkx.cer");
        } catch (IOException e) {
            DialogUtils.logError("Error", "Trans fail");
            e.printStackTrace();
            // On failure the error is logged and null is returned to createTrustManager instead of
            // a stream.
            return null;
        }
        return open;
    }


    public void dispatch(Context context, View actionView, boolean hideLoading, String requestPath, String param, int method, TaskCallback taskCallback) {
        // Non-upload requests pass no files and an empty field name, since only the method 3
        // branch reads them.
        executeRequest(context, actionView, hideLoading, requestPath, param, null, "", method, taskCallback);
    }

    public void executeRequest(final Context context, View actionView, final boolean hideLoading, final String requestPath, final String param, final List<File> images, final String fileName, final int method, final TaskCallback taskCallback) {
        // These fields are set on the calling thread before the task is queued, so the handler can
        // read them when results arrive.
        this.context = context;
        this.requestPath = requestPath;
        this.taskCallback = taskCallback;
        if (null != actionView) {
            this.actionView = actionView;
            actionView.setEnabled(false);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request;
                    Request.Builder builder = new Request.Builder();
                    // The placeholder is replaced with the stored token, so a token "abc" gives
                    // the header "Bearer abc".
                    String token = "Bearer ${token}".replace("${token}", CareModeUtil.getToken());

                    builder.addHeader("X-Authorization", token);
                    if (method == 1) {
                        String requestUrl = ApiConfig.getBaseUrl() + requestPath + param;
                        request = builder.url(requestUrl).get().build();
                        DialogUtils.logDebug("Get", requestUrl);
                    } else if (method == 3) {
                        // A null file list fails at once with a "file does not exist" message,
                        // before any network call. An empty list reaches build(), where OkHttp
                        // rejects a multipart body with no parts, and the general catch then
                        // reports it.
                        if (images == null) {
                            Message msg = handler.obtainMessage();
                            msg.what = failureCode;
                            msg.obj = "文件不存在";
                            handler.sendMessage(msg);
                            return;
                        }
                        String requestUrl = ApiConfig.getBaseUrl() + requestPath;
                        DialogUtils.logDebug("文件上传", requestUrl);
                        MediaType mediaType = MediaType.get("multipart/form-data; charset=utf-8");
                        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                        for (File file : images) {
                            multipartBuilder.addFormDataPart(fileName, file.getName(), RequestBody.create(mediaType, file));
                            DialogUtils.logDebug("文件大小", file.length() + "字节");
                        }
                        MultipartBody requestBody = multipartBuilder.build();
                        request = builder.url(requestUrl).post(requestBody).build();
                    } else {
                        // Handles method code 2 and any other unrecognised method value as a JSON
                        // POST of param.
                        String requestUrl = ApiConfig.getBaseUrl() + requestPath;
                        MediaType mediaType = MediaType.get("application/json; charset=utf-8");
                        RequestBody requestBody = RequestBody.create(mediaType, param);
                        request = builder.url(requestUrl).post(requestBody).build();
                        DialogUtils.logDebug("Post", requestUrl);
                        DialogUtils.logDebug("Post入参", param);
                    }
                    Call call = client.newCall(request);
                    // A dialog needs a window-bearing context, so none is shown for a Service or
                    // Application. The show message is queued before execute, and the same handler
                    // processes messages in order, so the dialog always appears before the result
                    // message is handled.
                    if (!hideLoading && !(context instanceof Service) && !(context instanceof Application)) {
                        Message message = handler.obtainMessage();
                        message.what = showDialogCode;
                        message.obj = call;
                        handler.sendMessage(message);
                    }
                    // execute blocks this pool thread until the response is read. The HTTP status
                    // is not inspected, so any response body, even from an error status, is posted
                    // with successCode.
                    String body = call.execute().body().string();
                    DialogUtils.logDebug("接口出参", requestPath + "\n" + body);
                    Message message = handler.obtainMessage();
                    message.what = successCode;
                    message.obj = body;
                    handler.sendMessage(message);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    Message message = handler.obtainMessage();
                    message.what = failureCode;
                    message.obj = "服务器异常";
                    handler.sendMessage(message);
                } catch (SocketException e) {
                    e.printStackTrace();
                    // A socket closed by cancelling the call is told apart from a real network
                    // failure only by this exception message.
                    if ("Socket closed".equals(e.getMessage())) {
                        Message message = handler.obtainMessage();
                        message.what = userCancelCode;
                        message.obj = "用户取消访问";
                        handler.sendMessage(message);
                    } else {
                        Message message = handler.obtainMessage();
                        message.what = failureCode;
                        message.obj = "服务器异常";
                        handler.sendMessage(message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // OkHttp reports a cancelled call as an IOException whose message is
                    // "Canceled", which is treated as a user cancellation.
                    if ("Canceled".equals(e.getMessage())) {
                        Message message = handler.obtainMessage();
                        message.what = userCancelCode;
                        message.obj = "用户取消访问";
                        handler.sendMessage(message);
                    } else {
                        Message message = handler.obtainMessage();
                        message.what = failureCode;
                        message.obj = "服务器异常";
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // Any other runtime failure, such as the empty-multipart case, is reported
                    // with the generic network-error text.
                    e.printStackTrace();
                    Message message = handler.obtainMessage();
                    message.what = failureCode;
                    message.obj = "网络异常";
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Runs on the main thread. Transport failures reach onTaskError with code -1 and the message
     * from the worker. A successful response with an empty body calls neither callback method.
     */
    public void handleResponse(int code, String body) {
        try {
            if (null != taskCallback) {
                if (successCode == code) {
                    if (!TextUtils.isEmpty(body)) {
                        RequestParams reply = JsonParser.parse(body);
                        int replyCode = reply.getInt("code");
                        // A reply code of 0 passes the raw body string, not the parsed object, to
                        // onTaskComplete.
                        if (replyCode == 0) {//请求成功
                            taskCallback.onTaskComplete(requestPath, body);//回调成功
                        } else if (4001 == replyCode) {//需重新登录
                            ToastUtil.show(context, reply.getString("message"));
                            taskCallback.onTaskError(requestPath, reply.getInt("code"), reply.getString("message"));
                            // Clearing the stored user before MainActivity opens with needLogin
                            // set to true means the app treats the user as signed out.
                            MyApplication.getInstance().setUserInfo(null);
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("needLogin", true);
                            // Starting an activity from a non-Activity context needs
                            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                            if (!(context instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                        } else if (4002 == replyCode) {//需重新登录
                            ToastUtil.show(context, reply.getString("message"));
                            taskCallback.onTaskError(requestPath, reply.getInt("code"), reply.getString("message"));
                            MyApplication.getInstance().setUserInfo(null);
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("needLogin", true);
                            if (!(context instanceof Activity)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                        } else if (4011 == replyCode) {
                            // Code 4011 is only logged and then passed to onTaskError, with no
                            // toast shown to the user.
                            DialogUtils.logDebug("RemoteCallUtil", reply.getString("message"));
                            taskCallback.onTaskError(requestPath, reply.getInt("code"), reply.getString("message"));
                        } else {//请求失败
                            ToastUtil.show(context, reply.getString("message"));
                            taskCallback.onTaskError(requestPath, reply.getInt("code"), reply.getString("message"));
                        }
                    }
                } else {
                    // Here body holds the worker's error text, not JSON, so it is shown as the
                    // toast and passed to onTaskError unchanged.
                    ToastUtil.show(context, body);
                    taskCallback.onTaskError(requestPath, code, body);//回调错误信息
                }
            }
        } catch (Exception e) {
            // A JSON parse error or an exception from the callback is caught here, so for an
            // unparseable reply neither callback method runs.
            e.printStackTrace();
        }
    }
}
