/*
 * Looks up classes, constructors and methods by name through reflection and calls them. Any
 * failure is logged and returns null, so callers can chain getConstructor into getInstance, or
 * getMethod into execute, and need only check the final result for null.
 */
package com.jh.dependencyManage;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Builds optional components by class name. A component that is missing or fails gives null.
 */
public class DependencyManage {
	private static final DependencyManage instance = new DependencyManage();

	public static DependencyManage newInstance() {
		return instance;
	}

	public Constructor<?> getConstructor(String className, Class<?>... parameterTypes) {
		try {
			// Only public constructors with exactly these parameter types are found; any
			// exception, such as a missing class, gives null.
			return Class.forName(className).getConstructor(parameterTypes);
		} catch (Exception e) {
			Log.w("DependencyManage", className + ": " + e);
			return null;
		}
	}

	public Object getInstance(Constructor<?> constructor, Object... args) {
		try {
			// A null constructor, such as one getConstructor could not find, yields null without
			// trying.
			return constructor == null ? null : constructor.newInstance(args);
		} catch (Exception e) {
			Log.w("DependencyManage", "new " + constructor.getName(), e);
			return null;
		}
	}

	public Method getMethod(String className, String name, Class<?>... parameterTypes) {
		try {
			return Class.forName(className).getMethod(name, parameterTypes);
		} catch (Exception e) {
			Log.w("DependencyManage", className + "." + name + ": " + e);
			return null;
		}
	}

	public Object execute(Object object, Method method, Object... args) {
		try {
			// A null target or method yields null; static methods therefore cannot be called
			// through this.
			return object == null || method == null ? null : method.invoke(object, args);
		} catch (Exception e) {
			Log.w("DependencyManage", method.getName(), e);
			return null;
		}
	}
}
