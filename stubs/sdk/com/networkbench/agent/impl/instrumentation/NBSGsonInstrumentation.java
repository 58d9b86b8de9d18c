/* Stand-in for the Tingyun NBS agent's NBSGsonInstrumentation: the wrappers delegate to the Gson passed in. */
package com.networkbench.agent.impl.instrumentation;

import java.lang.reflect.Type;

import com.google.gson.Gson;

public class NBSGsonInstrumentation {

    private NBSGsonInstrumentation() {
    }

    public static String toJson(Gson gson, Object src) {
        return gson.toJson(src);
    }

    public static <T> T fromJson(Gson gson, String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static <T> T fromJson(Gson gson, String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
