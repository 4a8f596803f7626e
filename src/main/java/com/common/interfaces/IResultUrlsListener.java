/*
 * Abstract base callback taking an int code and string result.
 */
package com.common.interfaces;

public abstract class IResultUrlsListener {
    public abstract void onResult(int code, String result);
}
