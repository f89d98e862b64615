package com.solnotor.android.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON text to values and objects. Objects are filled by field name (any visibility); numbers may come as
 * text, and lists of objects are filled by their element type.
 */
public class JSONParser {

    /** The value under key as text (objects and arrays as JSON text); "" when it is absent or the text is no JSON. */
    public static String getStringFromJsonString(String key, String json) {
        try {
            Object value = new JSONObject(json).opt(key);
            return value == null || value == JSONObject.NULL ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T JSON2Object(String json, Class<T> clazz) {
        try {
            return (T) fill(new JSONObject(json), clazz);
        } catch (Exception e) {
            LG.e(JSONParser.class, "JSON2Object " + clazz.getSimpleName() + ": " + e);
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> JSON2Array(String json, Class<T> clazz) {
        try {
            return (ArrayList<T>) list(new JSONArray(json), clazz);
        } catch (Exception e) {
            LG.e(JSONParser.class, "JSON2Array " + clazz.getSimpleName() + ": " + e);
            return null;
        }
    }

    private static ArrayList<Object> list(JSONArray array, Class<?> clazz) throws Exception {
        ArrayList<Object> out = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            out.add(convert(array.get(i), clazz, null));
        }
        return out;
    }

    private static Object fill(JSONObject json, Class<?> clazz) throws Exception {
        Object obj = clazz.getDeclaredConstructor().newInstance();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || !json.has(field.getName()) || json.isNull(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Class<?> element = null;
                if (List.class.isAssignableFrom(field.getType()) && field.getGenericType() instanceof ParameterizedType) {
                    element = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                }
                try {
                    field.set(obj, convert(json.get(field.getName()), field.getType(), element));
                } catch (Exception e) {
                    LG.e(JSONParser.class, clazz.getSimpleName() + "." + field.getName() + ": " + e);
                }
            }
        }
        return obj;
    }

    private static Object convert(Object value, Class<?> type, Class<?> element) throws Exception {
        String text = value.toString().trim();
        if (type == String.class) {
            return value.toString();
        } else if (type == int.class || type == Integer.class) {
            return text.isEmpty() ? 0 : (int) Double.parseDouble(text);
        } else if (type == long.class || type == Long.class) {
            return text.isEmpty() ? 0L : (long) Double.parseDouble(text);
        } else if (type == float.class || type == Float.class) {
            return text.isEmpty() ? 0f : Float.parseFloat(text);
        } else if (type == double.class || type == Double.class) {
            return text.isEmpty() ? 0d : Double.parseDouble(text);
        } else if (type == boolean.class || type == Boolean.class) {
            return "true".equals(text) || "1".equals(text);
        } else if (List.class.isAssignableFrom(type)) {
            return value instanceof JSONArray ? list((JSONArray) value, element == null ? String.class : element) : null;
        } else if (value instanceof JSONObject) {
            return fill((JSONObject) value, type);
        }
        return null;
    }
}
