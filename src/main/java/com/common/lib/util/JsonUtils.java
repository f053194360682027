/*
 * Reflection-based JSON serialiser plus a rough shape check. toJson wraps a List in brackets or
 * serialises a single object. appendObject walks the fields gathered by collectFields and reads
 * each one through its public getX or isX getter. It writes numbers and booleans bare, Strings
 * quoted, and Lists through appendList, and it recurses into anything else as a nested object.
 * isJson only checks that the trimmed text starts and ends with matching braces or brackets.
 */
package com.common.lib.util;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class JsonUtils {
    public static String toJson(Object object) {
        StringBuffer buffer = new StringBuffer();
        // Each list element is serialised through appendObject, with commas between elements and
        // none after the last.
        if(object instanceof List) {
            buffer.append("[");
            List list = (List) object;
            for(int i = 0; i < list.size(); i ++) {
                Object o = list.get(i);
                appendObject(buffer, o);
                if(i < list.size() - 1) {
                    buffer.append(",");
                }
            }
            buffer.append("]");
        } else {
            appendObject(buffer, object);
        }

        return buffer.toString();
    }

    private static List<Field> collectFields(Class<?> cls, List<Field> fields) {
        if(fields == null) {
            fields = new ArrayList<>();
        }
        // The getSuperclass check stops the walk at Object, whose fields are skipped. Fields are
        // listed subclass first, then each ancestor in turn, and static and private fields are
        // included alike.
        if(cls.getSuperclass() != null) {
            Field[] thisFields = cls.getDeclaredFields();
            for(Field f : thisFields) {
                fields.add(f);
            }

            collectFields(cls.getSuperclass(), fields);
        }
        return fields;
    }

    private static void appendList(StringBuffer buffer, Object object) {
        buffer.append("[");
        List list = (List) object;
        for (int i = 0; i < list.size(); i++) {
            Object o = list.get(i);
            appendObject(buffer, o);
            if (i < list.size() - 1) {
                buffer.append(",");
            }
        }
        buffer.append("]");
    }

    public static boolean isJson(String text) {
        if(!TextUtils.isEmpty(text)) {
            text = text.trim();
            if(text.startsWith("{") && text.endsWith("}")) {
                return true;
            }
            if(text.startsWith("[") && text.endsWith("]")) {
                return true;
            }
        }
        return false;
    }

    private static void appendObject(StringBuffer buffer, Object object) {
        buffer.append("{");
        List<Field> fields = new ArrayList<>();
        collectFields(object.getClass(), fields);
        for(int i = 0; i < fields.size(); i ++) {
            Field field = fields.get(i);
            String name = field.getName();
            // The first character is shifted by 32, which upper-cases an ASCII lowercase letter:
            // field userId gives getUserId, then isUserId if that getter is missing.
            String methodName = "get" + (char) (name.charAt(0) - 32) + name.substring(1);
            Method method;
            Object value = null;
            try {
                // getMethod finds only public methods, including inherited ones.
                method = object.getClass().getMethod(methodName);
            } catch (NoSuchMethodException e) {
                methodName = "is" + (char) (name.charAt(0) - 32) + name.substring(1);
                try {
                    method = object.getClass().getMethod(methodName);
                } catch (NoSuchMethodException e1) {
                    e1.printStackTrace();
                    method = null;
                }

            }
            if(method != null) {
                try {
                    value = method.invoke(object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Null values and fields without a readable getter are left out entirely, key
            // included.
            if(value != null) {
                buffer.append("\"");
                buffer.append(name);
                buffer.append("\":");
                // Only Integer, Long, Double and Boolean are written bare; other types such as
                // Float or Short reach the nested-object branch.
                if(value instanceof Integer || value instanceof Long || value instanceof Double || value instanceof Boolean) {
                    buffer.append(value);
                } else if(value instanceof String) {
                    buffer.append("\"");
                    // The String is inserted verbatim between the quotes.
                    buffer.append(value.toString());
                    buffer.append("\"");
                } else if(value instanceof List) {
                    appendList(buffer, value);
                } else { //对象
                    appendObject(buffer, value);
                }
                buffer.append(",");
            }

            // After the last field, the comma left by the previous entry is removed. For example,
            // fields a=1 and b=null give {"a":1}, because skipping b leaves a's comma. An object
            // with no fields gives {}.
            if(i == fields.size() - 1) {
                if (buffer.charAt(buffer.length() - 1) == ',') {
                    buffer.deleteCharAt(buffer.length() - 1);
                }
            }
        }
        buffer.append("}");
    }
}
