/*
 * Sends the app's xUtils HTTP requests: downloads go to a file through FileCallbackAdapter, and
 * string requests go through fetch. When fetch gets a RequestParams, it stamps the params with the
 * SDK version and an RSA-encrypted summary of all pairs, then posts them as a form. Without params
 * it sends a plain GET to the URL. Both anonymous callbacks wrap the string body in a ResponseData
 * and turn errors into a CodedException with no code. Every fetch path returns null, so callers
 * must rely on the listener.
 */
package app.request;

import org.xutils.x;

import java.io.File;
import java.security.PublicKey;
import java.util.Map;

import javax.crypto.Cipher;

import app.request.crypto.CryptoUtils;
import app.request.device.Config;
import app.request.device.RequestParams;
import app.request.device.Response;
import app.request.device.ResponseData;
import app.request.device.callback.ResponseCallback;
import app.request.device.http.Request;
import app.request.error.CodedException;

/**
 * Sends requests through x.http() and reports results only through the given ResponseCallback.
 * Parameter requests also carry an encrypted copy of their parameters in the "v6data" field.
 */
public class Loader {
    /**
     * This text is handed to CryptoUtils.getPublicKey on each parameter request, so the key object
     * is rebuilt for every call.
     */
    private static String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4IqcPi6mVaVz6u8P3VV6vjgV25nZxUrnj3aei7+yLyHPPNlKk7Erf4rGRqVv86BujXwW+pYGbYdoId9LcP/hiPprLSiop2qXcw0XeVRqjyi4X8t4EiKxdSqT1RKl2pA0DkCEJT2HvxN356K7/LbSW3u/HBMc6JYOMmT7NQUBrAYLgR4FoL2jLEAmGOFbzCi2+Ge+GHKX3usf7u8EYlfgQ1z9VJVr8SFMOxQ77ODjX1cQ7zGYw29IqGGpMJFJBh3fr7CBiyEQLYqHTmBQMn+fq8l7JlCM4XYs1pXdnNpgHLyzbcOOjvgAVPyyEsfx0bWQBXe/qqJh7hbBXcE7mNGGCQIDAQAB";

    /**
     * RSA with PKCS#1 v1.5 padding, as CryptoUtils uses. doFinal throws if src is longer than the
     * key size and padding allow.
     */
    public static byte[] encryptRsa( byte[] src,PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(src);
    }

    public  void download(String url, String downloadPath, final ResponseCallback<File> listener){
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);
        // The save path is set before the one submission, so the file lands at downloadPath.
        params.setAutoResume(true);
        params.setSaveFilePath(downloadPath);
        x.http().get(params, new FileCallbackAdapter(listener));
    }

    public <T> Response<T> fetch(Request.RequestContext requestContext, String api,
                                 RequestParams request, final ResponseCallback<T> listener) {
        // A null api throws at once, before any request is built or the listener is used.
        if (api == null) {
            throw new IllegalArgumentException("url may not be null");
        }
        if (request != null) {

            // sdkversion is put before the summary is built, so the SDK version is part of the
            // encrypted text as well as the body. Putting it later would leave it out of v6data.
            request.put("sdkversion",
                    Config.SDK_VERSION);
            // The summary starts with os=android and appends &key=value for each pair, unescaped,
            // in getParams() iteration order. For pairs a=1 and sdkversion=S it reads
            // os=android&a=1&sdkversion=S, or the same with those two pairs swapped.
            String message = "os=android";
            for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                message = message + "&" + key + "=" + value;
            }

            try {
                // v6data is put after the summary is built, so it never encrypts itself. It then
                // travels in the body with the other pairs.
                request.put("v6data", CryptoUtils.encrypt(message, CryptoUtils.getPublicKey(PUBLIC_KEY)));

                org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(api);
                // Every pair, including sdkversion and v6data, becomes a form body parameter of
                // the POST.
                for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
                    params.addBodyParameter(entry.getKey(), entry.getValue());
                }
                x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        ResponseData<T> response = new ResponseData(null, result, true);
                        listener.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        CodedException exception = new CodedException();
                        listener.onFailure(exception, ex.getMessage());
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                        listener.onCancelled();
                    }

                });

                // Returns before the response arrives, so the result reaches only the listener.
                return null;
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        } else {
            // Without parameters the request is a bare GET on api, carrying no sdkversion or
            // v6data.
            org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(api);
            System.err.println("get 请求" + api);
            x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {

                @Override
                public void onFinished() {
                }

                @Override
                public void onSuccess(String result) {
                    ResponseData<T> response = new ResponseData(null, result, true);
                    listener.onSuccess(response);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    System.err.println(ex.getMessage());
                    CodedException exception = new CodedException();
                    listener.onFailure(exception, ex.getMessage());
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                    listener.onCancelled();
                }

            });
            return null;
        }
    }

    /**
     * Passes a null request, so this always takes the GET branch of fetch.
     */
    public <T> Response<T> fetchSimple(Request.RequestContext requestContext,
                                       String whoseOnUrl, final ResponseCallback<T> listener) {
        return fetch(requestContext, whoseOnUrl, null, listener);

    }

}
