package com.lb.library;

public class ClassUtil {

    /**
     * Whether the class of that name is superClass or extends it; false for a class not in the app.
     */
    public static boolean isSubclass(String className, Class<?> superClass) {
        try {
            return superClass.isAssignableFrom(Class.forName(className));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
