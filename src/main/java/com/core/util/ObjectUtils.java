/*
 * Tells whether a value is null or has no elements. A single isEmpty check tries char sequence,
 * collection, map, SparseArray and array in turn, and any other non-null object counts as not
 * empty. The other checks only forward to isEmpty, isNotEmpty or a null comparison and accept any
 * type whatever their names say, so isEmptyMap on a non-empty string returns false.
 */
package com.core.util;

import android.util.SparseArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Null and emptiness checks. A value is empty when it is null, a blank-free empty CharSequence, an
 * empty collection, map, array or SparseArray.
 */
public final class ObjectUtils {
    private ObjectUtils() {
    }

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        // Only length counts here, so "  " is not empty; white space is handled by isNotBlank.
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj instanceof SparseArray) {
            return ((SparseArray<?>) obj).size() == 0;
        }
        // Reflection also covers primitive arrays: new int[0] is empty and new int[3] is not.
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        // Any other object, such as the Integer 0, counts as not empty.
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }

    public static boolean nonNull(Object obj) {
        return obj != null;
    }

    public static boolean isEmptyList(Object obj) {
        return isEmpty(obj);
    }

    public static boolean isListEmpty(Object obj) {
        return isEmpty(obj);
    }

    public static boolean isEmptyCollection(Object obj) {
        return isEmpty(obj);
    }

    public static boolean isEmptyMap(Object obj) {
        return isEmpty(obj);
    }

    public static boolean isMapEmpty(Object obj) {
        return isEmpty(obj);
    }

    public static boolean isEmptyString(Object obj) {
        return isEmpty(obj);
    }

    public static boolean isEmptyText(Object obj) {
        return isEmpty(obj);
    }

    public static boolean isTextEmpty(Object obj) {
        return isEmpty(obj);
    }

    public static boolean isNullOrEmpty(Object obj) {
        return isEmpty(obj);
    }

    public static boolean isNotEmptyList(Object obj) {
        return isNotEmpty(obj);
    }

    public static boolean isNotEmptyString(Object obj) {
        return isNotEmpty(obj);
    }

    public static boolean isNotEmptyText(Object obj) {
        return isNotEmpty(obj);
    }

    public static boolean isNotEmptyArray(Object obj) {
        return isNotEmpty(obj);
    }

    /**
     * Not empty and not only white space.
     */
    public static boolean isNotBlank(Object obj) {
        // Values that are not text only need to be not empty. Text must keep something after trim,
        // so "  " gives false and " a " gives true.
        return isNotEmpty(obj) && (!(obj instanceof CharSequence) || obj.toString().trim().length() > 0);
    }
}
