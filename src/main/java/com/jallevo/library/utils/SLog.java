/*
 * Logging facade whose methods all have empty bodies, so every call does nothing at every level
 * and for every argument type. Callers still evaluate their arguments, so a String.format passed
 * in still runs.
 */
package com.jallevo.library.utils;

public class SLog {

	/**
	 * A compile-time constant false, so code that runs only when it is true is never reached.
	 */
	public static final boolean SHOULD_LOG = false;

	/**
	 * The varargs overloads take format arguments but, like the rest, ignore them.
	 */
	public static void d(String tag, String msg, Object... args) {
	}

	public static void d(String tag, String msg) {
	}

	public static void v(String tag, String msg) {
	}

	public static void i(String tag, String msg) {
	}

	public static void i(String tag, String msg, Object... args) {
	}

	public static void w(String tag, String msg) {
	}

	public static void w(String tag, String msg, Throwable t) {
	}

	public static void w(String tag, String msg, Object... args) {
	}

	public static void w(String tag, String msg, Throwable t, Object... args) {
	}

	public static void e(String tag, String msg) {
	}

	public static void e(String tag, String msg, Throwable t) {
	}

	public static void e(String tag, String msg, Throwable t, Object... args) {
	}

	public static void wtf(String tag, String msg) {
	}

	public static void d(String tag, int msg) {
	}

	public static void v(String tag, int msg) {
	}

	public static void i(String tag, int msg) {
	}

	public static void w(String tag, int msg) {
	}

	public static void e(String tag, int msg) {
	}

	public static void wtf(String tag, int msg) {
	}

	public static void d(String tag, long msg) {
	}

	public static void v(String tag, long msg) {
	}

	public static void i(String tag, long msg) {
	}

	public static void w(String tag, long msg) {
	}

	public static void e(String tag, long msg) {
	}

	public static void wtf(String tag, long msg) {
	}

	/**
	 * Also does nothing, whatever the priority.
	 */
	public static void println(int priority, String tag, String message) {
	}

}
