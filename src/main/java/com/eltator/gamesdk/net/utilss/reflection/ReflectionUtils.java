package com.eltator.gamesdk.net.utilss.reflection;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ReflectionUtils {

    /** The class a type stands for: the class itself, or a parameterized type's raw class. */
    public static Class<?> discoverType(Type type) {
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        // Any other Type, such as a wildcard or a type variable, fails this cast.
        return (Class<?>) type;
    }
}
