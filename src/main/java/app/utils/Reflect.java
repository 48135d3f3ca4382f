package app.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Small reflection chain: Reflect.forName(cls).method(name, types).invoke(target, args) or .call();
 * .constructor().newInstance().
 */
public final class Reflect {

    public static class ReflectException extends Exception {
        public ReflectException(Throwable cause) {
            super(cause);
        }
    }

    private final Class<?> cls;
    private Method method;

    private Reflect(Class<?> cls) {
        this.cls = cls;
    }

    public static Reflect forName(String className) throws ReflectException {
        try {
            return new Reflect(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new ReflectException(e);
        }
    }

    public Reflect method(String name, Class<?>... parameterTypes) throws ReflectException {
        try {
            method = cls.getMethod(name, parameterTypes);
            return this;
        } catch (NoSuchMethodException e) {
            throw new ReflectException(e);
        }
    }

    /** The class's public no-arg constructor. */
    public Constructor<?> constructor() throws ReflectException {
        try {
            return cls.getConstructor();
        } catch (NoSuchMethodException e) {
            throw new ReflectException(e);
        }
    }

    public Object invoke(Object target, Object... args) throws ReflectException {
        try {
            return method.invoke(target, args);
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    /** Static call with arguments. */
    public Object invokeStatic(Object... args) throws ReflectException {
        return invoke(null, args);
    }

    /** Static call without arguments. */
    public Object call() throws ReflectException {
        return invoke(null);
    }
}
