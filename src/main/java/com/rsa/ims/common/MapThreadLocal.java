package com.rsa.ims.common;

/**
 * A value per thread, made by initialValue the first time a thread asks for it.
 */
public class MapThreadLocal<T> extends ThreadLocal<T> {
}
