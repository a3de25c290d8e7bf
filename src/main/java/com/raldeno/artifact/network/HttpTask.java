/*
 * Sends form or multipart POST requests on a new background thread and delivers the reply on the
 * main thread. excutePosetRequest can show a waiting dialog, runs post on a fresh thread, and
 * posts the result back through a main-looper Handler. There, answer turns the result into
 * callSuccess or a toast, then calls callAll. A null result stands for any IOException, including
 * a non-200 status, and produces the network-failure toast. The two shorter overloads pass an
 * empty map and no files.
 */
package com.raldeno.artifact.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.raldeno.artifact.utility.JsonUtility;
import com.raldeno.artifact.utility.ToastUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * POST 请求：在子线程访问服务器，在主线程回调。
 * 服务器返回 {"status":1,"msg":…,"info":…}，status 不为 1 时提示 msg 并跳过 callSuccess。
 */
public class HttpTask {
    /**
     * CRLF line break used between multipart headers, bodies and boundaries.
     */
    private static final String LINE = "\r\n";
    private Context context;
    private Handler handler;

    public HttpTask(Context context) {
        this.context = context;
        // Bound to the main looper, so callbacks run on the UI thread whichever thread created the
        // task.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void excutePosetRequest(ServerUrlEnum serverUrl, boolean showWaiting, HttpCallBack callBack) {
        // An empty map rather than null, because formBody iterates it.
        excutePosetRequest(serverUrl, new HashMap<String, Object>(), null, showWaiting, callBack);
    }

    public void excutePosetRequest(ServerUrlEnum serverUrl, HashMap<String, Object> map, boolean showWaiting,
                                   HttpCallBack callBack) {
        excutePosetRequest(serverUrl, map, null, showWaiting, callBack);
    }

    /**
     * mapfile 不为空时以 multipart 上传，mapfile 为 字段名 → 本地文件路径
     */
    public void excutePosetRequest(final ServerUrlEnum serverUrl, final HashMap<String, Object> map,
                                   final HashMap<String, Object> mapfile, final boolean showWaiting,
                                   final HttpCallBack callBack) {
        if (showWaiting) {
            // Shown before the thread starts and dismissed in the posted main-thread runnable,
            // once post has returned or thrown an IOException.
            WaitingDialogControll.showWaitingDialog(context);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    result = post(serverUrl.getMethod(), map, mapfile);
                } catch (IOException e) {
                    result = null;
                }
                final String answer = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (showWaiting) {
                            WaitingDialogControll.dismissWaitingDialog();
                        }
                        answer(answer, callBack);
                    }
                });
            }
        }).start();
    }

    private void answer(String result, HttpCallBack callBack) {
        if (result == null) {
            ToastUtility.showToast(context, "网络连接失败，请检查网络");
        } else {
            // Status 1 means success. A missing or different status shows the server's msg as a
            // toast instead of calling callSuccess.
            Integer status = JsonUtility.fromBean(result, "status", Integer.class);
            if (status != null && status == 1) {
                callBack.callSuccess(result);
            } else {
                ToastUtility.showToast(context, JsonUtility.fromBean(result, "msg", String.class));
            }
        }
        // Runs after either branch, so callers can stop or clean up here whatever the outcome.
        callBack.callAll();
    }

    private String post(String url, HashMap<String, Object> map, HashMap<String, Object> mapfile) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 10 s to connect and 20 s per read. A timeout throws an IOException and ends as a null
        // result.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try {
            // A null mapfile selects the URL-encoded form. Any non-null mapfile, even an empty
            // one, switches to multipart.
            if (mapfile == null) {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(formBody(map).getBytes("UTF-8"));
                out.close();
            } else {
                // A random UUID as the boundary makes a clash with field values or file bytes
                // unlikely.
                String boundary = UUID.randomUUID().toString();
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                OutputStream out = connection.getOutputStream();
                writeMultipart(out, boundary, map, mapfile);
                out.close();
            }
            // Any status other than 200 becomes an IOException, so the body of an error reply is
            // never read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            return new String(readAll(connection.getInputStream()), "UTF-8");
        } finally {
            // disconnect runs both on success and when an exception leaves the block.
            connection.disconnect();
        }
    }

    /**
     * Example: {type=both_list, page=0} yields type=both_list&page=0, in HashMap iteration order,
     * which is not fixed. Entries with null values are dropped entirely.
     */
    private String formBody(HashMap<String, Object> map) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            // The separator goes before every pair except the first, so no leading or trailing &
            // appears.
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return body.toString();
    }

    private void writeMultipart(OutputStream out, String boundary, HashMap<String, Object> map,
                                HashMap<String, Object> mapfile) throws IOException {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            // Text fields come first, each as its own part carrying the value's String form. Null
            // values are skipped, as in formBody.
            out.write(("--" + boundary + LINE + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\""
                    + LINE + LINE + entry.getValue() + LINE).getBytes("UTF-8"));
        }
        for (Map.Entry<String, Object> entry : mapfile.entrySet()) {
            // Each value is a local path. Its file name is sent as filename, and the whole file is
            // read into memory before it is written.
            File file = new File(String.valueOf(entry.getValue()));
            out.write(("--" + boundary + LINE + "Content-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"; filename=\"" + file.getName() + "\"" + LINE + "Content-Type: application/octet-stream"
                    + LINE + LINE).getBytes("UTF-8"));
            out.write(readAll(new FileInputStream(file)));
            out.write(LINE.getBytes("UTF-8"));
        }
        // The closing delimiter adds two dashes after the boundary and must come after every part.
        out.write(("--" + boundary + "--" + LINE).getBytes("UTF-8"));
    }

    private byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        // Reads 4096-byte chunks until read returns -1, then closes the input stream.
        while ((length = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, length);
        }
        in.close();
        return bytes.toByteArray();
    }
}
