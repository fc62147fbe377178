/*
 * Returns one shared Gson instance, created on the first getGson call through the nested holder
 * class.
 */
package com.example.administrator.animalshopping.common;

import com.google.gson.Gson;

//Gson共享
public class GsonProvider {
    public static Gson getGson(){
        return  GsonHolder.gson;
    }

    private static class GsonHolder{
        private static Gson gson = new Gson();
    }
}
