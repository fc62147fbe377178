/*
 * Two ways to find an address. getHostIp scans the device's network interfaces locally, and the
 * singleton's requestIp asks the server and maps its JSON reply onto IpInfo with the shared Gson.
 * The request goes through HttpClientUtil, so the callback runs on the main thread, and a failed
 * request calls nothing.
 */
package com.example.administrator.animalshopping.util;

import com.example.administrator.animalshopping.bean.IpInfo;
import com.example.administrator.animalshopping.common.GsonProvider;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 本机 IP 与公网 IP。
 * 公网 IP 查询：GET baseUrl + "/ip.do?code=0"，回复 {"data":{"ip":"…","city":"…"}}。
 */
public class IpUtil {

    private static IpUtil instance;

    /**
     * synchronized lazy creation, so only one instance ever exists.
     */
    public static synchronized IpUtil getInstance() {
        if (instance == null) {
            instance = new IpUtil();
        }
        return instance;
    }

    //本机第一个非回环的 IPv4 地址，没有时返回 ""
    public static String getHostIp() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // Loopback and IPv6 addresses are skipped. The search follows the order in
                    // which interfaces are listed, so when several are up, the first one listed
                    // that has an IPv4 address wins.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // If the interfaces cannot be listed, the method falls through to the empty result.
            e.printStackTrace();
        }
        return "";
    }

    public void requestIp(final IpCallback callback) {
        Request request = new Request.Builder().url(ApiEndpoints.baseUrl + "/ip.do?code=0").build();
        HttpClientUtil.enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String reply = DataCodec.decode(response.body().string());
                callback.onIpInfo(GsonProvider.getGson().fromJson(reply, IpInfo.class));
            }
        });
    }

    public interface IpCallback {
        void onIpInfo(IpInfo ipInfo);
    }
}
