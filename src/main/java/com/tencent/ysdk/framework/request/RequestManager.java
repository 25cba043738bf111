/*
 * Runs each Request's HTTP call in its own AsyncTask and passes the reply body, or null on any
 * failure, to request.onReply() on the UI thread. The URL is YsdkFramework's serverUrl followed by
 * the request's path, so init() must have run first. Nothing is retried or queued here.
 */
package com.tencent.ysdk.framework.request;

import android.os.AsyncTask;

import com.tencent.ysdk.framework.YsdkFramework;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.libware.file.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends requests to the server off the UI thread and hands each reply back on the UI thread.
 */
public class RequestManager {
    private static final String TAG = "RequestManager";
    /**
     * Applied to connecting and, separately, to each read, so 10000 ms limits each wait rather
     * than the whole call.
     */
    private static final int TIMEOUT_MS = 10000;
    private static RequestManager instance = null;

    private RequestManager() {
        Class fixClass = Fix.class;
    }

    public synchronized static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * Call this on the UI thread, as AsyncTask.execute() requires. onPostExecute then also runs
     * there, so onReply may touch views.
     */
    public void sendRequest(final Request request) {
        new AsyncTask<Void, Void, String>() {
            {
                Class fixClass = Fix.class;
            }

            @Override
            protected String doInBackground(Void... params) {
                return call(request);
            }

            @Override
            protected void onPostExecute(String reply) {
                request.onReply(reply);
            }
        }.execute();
    }

    private static String call(Request request) {
        HttpURLConnection connection = null;
        try {
            // An empty serverUrl leaves just "/ad", which has no protocol. new URL then throws
            // MalformedURLException, an IOException, and the call ends as null.
            URL url = new URL(YsdkFramework.getInstance().getServerUrl() + request.getPath());
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (request.getBody() != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream os = connection.getOutputStream();
                os.write(request.getBody().getBytes(StandardCharsets.UTF_8));
                os.close();
            }
            // Any status other than 200, such as 204 or 404, counts as failure and gives null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.error(TAG, url + " answered " + connection.getResponseCode());
                return null;
            }
            InputStream is = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            // The whole body is collected in memory, in chunks of up to 1024 bytes, and decoded
            // only at the end, so a multi-byte UTF-8 character split across chunks still decodes
            // correctly.
            byte[] buf = new byte[1024];
            int count;
            while ((count = is.read(buf)) != -1) {
                reply.write(buf, 0, count);
            }
            is.close();
            return new String(reply.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.error(TAG, request.getPath() + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
