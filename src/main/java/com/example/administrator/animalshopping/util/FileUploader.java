/*
 * Sends one file as a multipart form field in a blocking call on the shared OkHttp client and
 * returns the reply body as text.
 */
package com.example.administrator.animalshopping.util;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileUploader {

    /**
     * 同步上传一张 JPEG（multipart 表单，字段 file），返回服务器回复的图片名；失败返回 ""。须在子线程调用。
     */
    public static String uploadFile(String url, String filePath) {
        File file = new File(filePath);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        // The body is returned whatever the status code is; try-with-resources closes the response
        // after it has been read.
        try (Response response = HttpClientUtil.client.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            return response.body().string();
        } catch (IOException e) {
            // Only I/O failures turn into the empty string.
            return "";
        }
    }
}
