package common.util;

/**
 * Class lookup by name, used to tell whether an ad SDK is on the classpath.
 */
public final class ReflectHelper {

    public static Class<?> findClass(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }
}
