/*
 * Uploads one local file as a multipart/form-data POST and returns the server reply as text. The
 * body is written by hand: a part header, the raw file bytes, then the closing boundary; copy
 * moves bytes for both the file and the reply.
 */
package com.calvivex.utils;

import com.vallalor.common.utils.Global;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片上传: multipart/form-data 同步提交图片文件
 */
public class UpdateImag {

    private static final String LINE_END = "\r\n";

    /**
     * 上传本地图片, 文件放在名为 "file" 的表单项中, 带登录 token。
     * 在调用线程上同步执行; 连接或服务器出错时抛出异常。
     *
     * @param localPath 本地图片路径
     * @param url       上传地址
     * @return 服务器返回的字符串
     */
    public static String upLoadByCommonPost(String localPath, String url) throws Exception {
        // The boundary is the current time in milliseconds with a prefix, so it changes for each
        // call.
        String boundary = "----" + System.currentTimeMillis();
        File file = new File(localPath);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            // The login token is sent as the Authorization value.
            conn.setRequestProperty("Authorization", Global.getInstance().getToken());
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            OutputStream out = conn.getOutputStream();
            // The part header ends with a blank line (two CRLFs), after which the file bytes
            // start.
            out.write(("--" + boundary + LINE_END
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END
                    + "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            copy(in, out);
            in.close();
            // The closing boundary has two trailing dashes and follows a CRLF after the file
            // bytes.
            out.write((LINE_END + "--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
            out.close();

            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            // HttpURLConnection throws here on an HTTP error status, so the caller gets an
            // exception instead of an error body.
            InputStream is = conn.getInputStream();
            copy(is, reply);
            is.close();
            return reply.toString("UTF-8");
        } finally {
            // Runs on success and on any exception, so the connection is always released.
            conn.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
