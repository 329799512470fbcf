package com.evnolin.android.arch.base.bus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A small event bus: pages register their presenters, and every public one-argument method
 * marked {@link Subscribe} receives the posted events of its parameter type. Objects without such
 * methods may be registered too; they simply receive nothing.
 */
public class SmartBus {
    private static final SmartBus sInstance = new SmartBus();

    private final List<Object> mSubscribers = new CopyOnWriteArrayList<>();

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Subscribe {
    }

    public static SmartBus get() {
        return sInstance;
    }

    public void register(Object subscriber) {
        if (subscriber != null && !mSubscribers.contains(subscriber)) {
            mSubscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return mSubscribers.contains(subscriber);
    }

    /**
     * Delivers the event on the calling thread; returns how many methods received it.
     */
    public int post(Object event) {
        int count = 0;
        for (Object subscriber : mSubscribers) {
            for (Method method : subscriberMethods(subscriber.getClass())) {
                if (method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(subscriber, event);
                        count++;
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return count;
    }

    private static List<Method> subscriberMethods(Class<?> clazz) {
        List<Method> methods = new ArrayList<>();
        for (Method method : clazz.getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                methods.add(method);
            }
        }
        return methods;
    }
}
