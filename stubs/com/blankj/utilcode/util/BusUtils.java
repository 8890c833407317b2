/*
 * Stand-in for utilcodex's BusUtils (com.blankj:utilcodex). The served class dispatches only to
 * subscribers that its Gradle plugin lists at build time, so under Maven a post reaches nobody.
 * This one finds the @Bus methods of registered objects by reflection: post(tag) calls every
 * registered object's no-argument method whose @Bus tag matches.
 * build/resources.sh keeps the served BusUtils classes out of target/classes.
 */
package com.blankj.utilcode.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BusUtils {

    private static final List<Object> SUBSCRIBERS = new CopyOnWriteArrayList<>();

    private BusUtils() {
    }

    public static void register(Object bus) {
        if (bus != null && !SUBSCRIBERS.contains(bus)) {
            SUBSCRIBERS.add(bus);
        }
    }

    public static void unregister(Object bus) {
        SUBSCRIBERS.remove(bus);
    }

    public static void post(String tag) {
        for (Object bus : SUBSCRIBERS) {
            for (Class<?> c = bus.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    Bus info = m.getAnnotation(Bus.class);
                    if (info != null && info.tag().equals(tag) && m.getParameterTypes().length == 0) {
                        invoke(bus, m);
                    }
                }
            }
        }
    }

    private static void invoke(Object bus, Method m) {
        try {
            m.setAccessible(true);
            m.invoke(bus);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Target(ElementType.METHOD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Bus {
        String tag();
    }
}
