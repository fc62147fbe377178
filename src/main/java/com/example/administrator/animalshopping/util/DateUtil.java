/*
 * Time helpers. A lazily created singleton fetches the server's current time through
 * HttpClientUtil, and static methods parse and format times with a new SimpleDateFormat fixed to
 * the Asia/Shanghai zone. The reply is decoded and parsed as a JSON array, and the time field of
 * its first element is passed to the listener on the main thread.
 */
package com.example.administrator.animalshopping.util;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 时间工具，统一按北京时间（Asia/Shanghai）解析和格式化。
 * 服务器时间：GET baseUrl + "/time.do?code=0"，回复 [{"time":"yyyy-MM-dd HH:mm:ss"}]，在主线程回调。
 */
public class DateUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static DateUtil instance;

    /**
     * synchronized, so two threads calling at the same moment cannot create two instances.
     */
    public static synchronized DateUtil getInstance() {
        if (instance == null) {
            instance = new DateUtil();
        }
        return instance;
    }

    //向服务器请求当前时间，取到后交给 listener
    public void requestTime(final TimeListener listener) {
        Request request = new Request.Builder().url(ApiEndpoints.baseUrl + "/time.do?code=0").build();
        HttpClientUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String reply = DataCodec.decode(response.body().string());
                listener.getTime(new JsonParser().parse(reply).getAsJsonArray()
                        .get(0).getAsJsonObject().get("time").getAsString());
            }
        });
    }

    public static long parseToMillis(String text, String pattern) throws ParseException {
        return format(pattern).parse(text).getTime();
    }

    public static String formatMillis(long millis, String pattern) {
        return format(pattern).format(new Date(millis));
    }

    //本机当前时间，仅用于显示
    public static String now() {
        return formatMillis(System.currentTimeMillis(), PATTERN);
    }

    /**
     * A new formatter is made for each call because SimpleDateFormat is not thread-safe. The fixed
     * zone makes results independent of the device's zone; for example, 0 millis formats as
     * 1970-01-01 08:00:00.
     */
    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format;
    }

    public interface TimeListener {
        void getTime(String time);
    }
}
