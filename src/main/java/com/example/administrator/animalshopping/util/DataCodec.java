/*
 * Query-string encoding for request data, and a decode step that passes replies through unchanged.
 */
package com.example.administrator.animalshopping.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * data 参数的编码：JSON 文本按 UTF-8 百分号编码后放进查询串；服务器回复明文 JSON，decode 原样返回。
 * 不依赖 Android 类，替代服务器也使用它。
 */
public class DataCodec {

    public static String encode(String json) {
        try {
            // URLEncoder uses form encoding: a space becomes '+', and {"a":1} becomes
            // %7B%22a%22%3A1%7D.
            return URLEncoder.encode(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decode(String reply) {
        return reply;
    }
}
