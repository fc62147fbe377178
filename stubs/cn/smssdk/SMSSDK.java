// Stand-in for the cn.smssdk SMS service (an outside service): no handlers are ever registered
package cn.smssdk;

public class SMSSDK {
    public static void unregisterAllEventHandler() {
    }
}
