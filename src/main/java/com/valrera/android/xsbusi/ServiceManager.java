/*
 * Builds one instance per service class on first request, by reflection through its no-argument
 * constructor.
 */
package com.valrera.android.xsbusi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds one instance of each service class, made on first use.
 */
public class ServiceManager {

    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        // computeIfAbsent on a ConcurrentHashMap runs the factory at most once per key, so all
        // callers share one instance. A class without an accessible no-argument constructor throws
        // IllegalStateException.
        return (T) services.computeIfAbsent(type, key -> {
            try {
                return key.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create service " + key.getName(), e);
            }
        });
    }
}
