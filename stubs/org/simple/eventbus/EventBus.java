// Replacement of the AndroidEventBus library: delivers a posted event on the main thread to the registered @Subscriber methods of equal tag and matching parameter type.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static final EventBus sDefault = new EventBus();

    private final List<Subscription> mSubscriptions = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        return sDefault;
    }

    public void register(Object subscriber) {
        if (subscriber == null || isRegistered(subscriber)) {
            return;
        }
        Class<?> clazz = subscriber.getClass();
        while (clazz != null && !isSystemClass(clazz.getName())) {
            for (Method method : clazz.getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                if (annotation != null && method.getParameterTypes().length == 1) {
                    method.setAccessible(true);
                    mSubscriptions.add(new Subscription(subscriber, method, annotation.tag()));
                }
            }
            clazz = clazz.getSuperclass();
        }
    }

    public void unregister(Object subscriber) {
        for (Subscription subscription : mSubscriptions) {
            Object target = subscription.target.get();
            if (target == null || target == subscriber) {
                mSubscriptions.remove(subscription);
            }
        }
    }

    /**
     * This stub has only the tagged form of post; AndroidEventBus also offers post(event) with a
     * default tag.
     */
    public void post(final Object event, String tag) {
        if (event == null) {
            return;
        }
        for (final Subscription subscription : mSubscriptions) {
            if (subscription.tag.equals(tag) && subscription.eventType.isInstance(event)) {
                // This stub always delivers on the main thread, while AndroidEventBus lets each
                // @Subscriber choose its thread mode, such as the posting thread or a background
                // one.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Object target = subscription.target.get();
                        if (target != null && mSubscriptions.contains(subscription)) {
                            try {
                                subscription.method.invoke(target, event);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }

    private boolean isRegistered(Object subscriber) {
        for (Subscription subscription : mSubscriptions) {
            if (subscription.target.get() == subscriber) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSystemClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }

    private static class Subscription {
        final WeakReference<Object> target;
        final Method method;
        final String tag;
        final Class<?> eventType;

        Subscription(Object target, Method method, String tag) {
            this.target = new WeakReference<>(target);
            this.method = method;
            this.tag = tag;
            this.eventType = box(method.getParameterTypes()[0]);
        }
    }
}
