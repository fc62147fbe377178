/*
 * Returns one shared Otto Bus, created on the first getBus call through the nested holder class.
 */
package com.example.administrator.animalshopping.common;

import com.squareup.otto.Bus;

/*
  全局共享的 Otto 事件总线
 */
public class BusProvider {
    public static Bus getBus(){
        return BusHolder.bus;
    }

    private static class BusHolder{
        private static Bus bus = new Bus();
    }
}
