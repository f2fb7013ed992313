/*
 * Loads classes and invokes methods by reflection, wrapping each non-void result so that calls
 * chain. method() gathers public and declared methods up the class chain, uses the first whose
 * name and parameters fit the arguments, and invokes it on the current target. Lookup and call
 * failures come out as RuntimeException.
 */
package com.fast.mixsdk.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Chained reflection: reflect(className).method(name, args...).get(). A class target takes static
 * calls; a call's result becomes the next target. A void call keeps the current target, so get()
 * never gives null for it.
 */
public class ReflectUtils {

	private final Class<?> type;
	/**
	 * After reflect() this is the Class itself, which invoke ignores for static methods.
	 */
	private final Object object;

	private ReflectUtils(Class<?> type, Object object) {
		this.type = type;
		this.object = object;
	}

	public static ReflectUtils reflect(String className) {
		try {
			Class<?> clazz = Class.forName(className);
			return new ReflectUtils(clazz, clazz);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Parameters are matched by assignability, with primitives taking their boxed arguments.
	 */
	public ReflectUtils method(String name, Object... args) {
		Method method = findMethod(name, args);
		try {
			method.setAccessible(true);
			Object result = method.invoke(object, args);
			if (method.getReturnType() == void.class) {
				return this;
			}
			// A null result gets Object as its type, so the next lookup sees only Object's
			// methods.
			return new ReflectUtils(result == null ? Object.class : result.getClass(), result);
		} catch (InvocationTargetException e) {
			// Rethrows what the called method threw, not the reflection wrapper.
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T get() {
		return (T) object;
	}

	private Method findMethod(String name, Object[] args) {
		List<Method> methods = new ArrayList<>(Arrays.asList(type.getMethods()));
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			methods.addAll(Arrays.asList(c.getDeclaredMethods()));
		}
		// When several overloads fit, the one used depends on getMethods order, which is not
		// fixed.
		for (Method method : methods) {
			if (method.getName().equals(name) && matches(method.getParameterTypes(), args)) {
				return method;
			}
		}
		throw new RuntimeException("no method " + name + " with " + args.length + " args in " + type.getName());
	}

	private static boolean matches(Class<?>[] types, Object[] args) {
		if (types.length != args.length) {
			return false;
		}
		for (int i = 0; i < types.length; i++) {
			// A null argument fits any non-primitive parameter; otherwise the argument must be an
			// instance of the boxed type, so an Integer fits int but not long.
			if (args[i] == null ? types[i].isPrimitive() : !wrap(types[i]).isInstance(args[i])) {
				return false;
			}
		}
		return true;
	}

	private static Class<?> wrap(Class<?> type) {
		if (type == int.class) return Integer.class;
		if (type == long.class) return Long.class;
		if (type == boolean.class) return Boolean.class;
		if (type == double.class) return Double.class;
		if (type == float.class) return Float.class;
		if (type == short.class) return Short.class;
		if (type == byte.class) return Byte.class;
		if (type == char.class) return Character.class;
		return type;
	}
}
