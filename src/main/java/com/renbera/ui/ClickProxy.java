/*
 * Builds Android click, long-click, item-click and item-long-click listeners that call a named
 * method on a target object by reflection. Each factory resolves the method once, when the
 * listener is built, by searching the target's class chain. At event time the event's arguments
 * are matched to the method's parameters by type, so the method may accept a subset of them in
 * order, or none. A method that is not found is only logged, and its listeners then do nothing.
 * Exceptions thrown by the method are rethrown unwrapped.
 */
package com.renbera.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 通过反射把点击事件转发给target中指定名称的方法（可为private）
 */
public class ClickProxy {

    private static final String TAG = "ClickProxy";

    /**
     * Receiver of every reflective call; its runtime class is the one searched for methods.
     */
    private final Object target;

    public ClickProxy(Object target) {
        this.target = target;
    }

    public View.OnClickListener forClick(String methodName) {
        // Resolved once here, not on each click; a null result turns the listener into a no-op.
        final Method method = findMethod(methodName);
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invoke(method, v);
            }
        };
    }

    /**
     * 方法返回boolean时以其结果为准，否则返回true
     */
    public View.OnLongClickListener forLongClick(String methodName) {
        final Method method = findMethod(methodName);
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A missing method also yields true, because invoke returns null in that case.
                return toBoolean(invoke(method, v));
            }
        };
    }

    public AdapterView.OnItemClickListener forItemClick(String methodName) {
        final Method method = findMethod(methodName);
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Offers four arguments; position and id arrive boxed as Integer and Long.
                invoke(method, parent, view, position, id);
            }
        };
    }

    public AdapterView.OnItemLongClickListener forItemLongClick(String methodName) {
        final Method method = findMethod(methodName);
        return new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return toBoolean(invoke(method, parent, view, position, id));
            }
        };
    }

    /** 先查target自身类声明的方法，再查父类 */
    private Method findMethod(String methodName) {
        // Walks from the runtime class up to, but not including, Object. The first declared method
        // with a matching name wins whatever its parameters are, and among overloads in one class
        // the winner depends on the unspecified order of getDeclaredMethods.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(methodName)) {
                    // Allows private and package-private methods to be invoked.
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        Log.e(TAG, "method " + methodName + " not found in " + target.getClass().getName());
        return null;
    }

    /**
     * Returns the method's result, or null when the method is void or was not found.
     */
    private Object invoke(Method method, Object... eventArgs) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(target, buildArgs(method.getParameterTypes(), eventArgs));
        } catch (InvocationTargetException e) {
            // Unwraps the exception thrown inside the target method so that a RuntimeException or
            // Error surfaces as itself; a checked exception is wrapped in a plain
            // RuntimeException.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** 按参数类型依次取事件参数；方法无参数时不传 */
    private static Object[] buildArgs(Class<?>[] types, Object[] eventArgs) {
        // Greedy left-to-right match: for each parameter, event arguments that are not instances
        // of its boxed type are skipped and the next one is taken. For an item click (parent,
        // view, 5, 7L) and a method (View, int), the View parameter receives parent, because an
        // AdapterView is a View, and the int receives 5.
        Object[] args = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            Class<?> type = wrap(types[i]);
            // A null event argument stops the skipping and is passed on as it is.
            while (next < eventArgs.length && eventArgs[next] != null
                    && !type.isInstance(eventArgs[next])) {
                next++;
            }
            if (next >= eventArgs.length) {
                // Thrown when the arguments run out. For example, a method (int, View) on an item
                // click takes 5 for the int, then skips 7L and finds no View after it.
                throw new IllegalArgumentException("cannot pass event arguments to parameter " + types[i].getName());
            }
            args[i] = eventArgs[next++];
        }
        return args;
    }

    /**
     * Boxes only int, long and boolean. Any other primitive stays primitive, and isInstance on a
     * primitive class is always false, so such a parameter can never be matched.
     */
    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        return type;
    }

    private static boolean toBoolean(Object result) {
        return result instanceof Boolean ? (Boolean) result : true;
    }
}
