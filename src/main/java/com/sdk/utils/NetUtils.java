/*
 * Offers two checks on the device's active network and one asynchronous HTTP GET.
 * isNetworkAvailable and isWifi both ask the ConnectivityManager for the active network through
 * getActiveNetworkInfo, so no active network gives false. getReq runs the request in an
 * AsyncTask's background method and hands the outcome to the listener in onPostExecute, on the
 * main thread. The task keeps the response code in a field so the callback can report it when no
 * body came back.
 */
package com.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtils {

    /**
     * Callback for getReq; onPostExecute calls one of its two methods, from the main thread.
     */
    public interface NetRequestListener {
        void onSucc(String content);

        void onFail(int errcode);
    }

    /**
     * 检查是否有已连接的网络
     */
    public static boolean isNetworkAvailable(Context con) {
        // Null when no network is active, which is why it is checked before isConnected.
        NetworkInfo info = getActiveNetworkInfo(con);
        return info != null && info.isConnected();
    }

    /**
     * 检查当前连接是否为wifi
     */
    public static boolean isWifi(Context con) {
        NetworkInfo info = getActiveNetworkInfo(con);
        // A Wi-Fi network that is not connected also gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo(Context con) {
        ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * GET请求, 在后台线程执行, 结果在主线程回调: 200时onSucc(内容), 否则onFail(响应码), 网络异常时onFail(-1)
     */
    public static void getReq(final String url, final NetRequestListener listener) {
        new AsyncTask<Void, Void, String>() {
            // Starts at -1 and takes the HTTP status once the server answers; the catch resets it
            // to -1. Example: a 404 answer gives onFail(404), and a refused connection gives
            // onFail(-1).
            int errcode = -1;

            @Override
            protected String doInBackground(Void... params) {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(5 * 1000);
                    conn.setRequestMethod("GET");
                    // Reading the status sends the request. Only 200 counts as success, so a 204
                    // or 206 answer also goes to onFail with that code.
                    errcode = conn.getResponseCode();
                    if (errcode != HttpURLConnection.HTTP_OK) {
                        return null;
                    }
                    InputStream is = conn.getInputStream();
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    is.close();
                    // Decoding once, after all 1024-byte chunks are collected, keeps a multi-byte
                    // UTF-8 character intact when it straddles a chunk boundary.
                    return os.toString("UTF-8");
                } catch (IOException e) {
                    e.printStackTrace();
                    errcode = -1;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String content) {
                // Null marks failure; a 200 answer with an empty body gives "" and still reaches
                // onSucc.
                if (content != null) {
                    listener.onSucc(content);
                } else {
                    listener.onFail(errcode);
                }
            }
        }.execute();
    }
}
