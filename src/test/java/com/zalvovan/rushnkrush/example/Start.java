/*
 * Runs CustomUnityPlayerActivity through Robolectric setup, then executes plug-in calls read from
 * the calls system property. run() splits the script at semicolons and resolves each
 * plugin.Method(args) against a public static field of the activity. find() then picks a public
 * method by name and argument count, and convert() turns each argument text into its parameter's
 * type. Each call is invoked, then the main looper is drained so work it posted runs before the
 * next call.
 */
package com.zalvovan.rushnkrush.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalvovan.rushnkrush.CustomUnityPlayerActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches CustomUnityPlayerActivity under Robolectric, then does Unity's part and no
 * more. It calls the plug-in methods given in -Dcalls on the activity's static plug-in fields,
 * e.g. -Dcalls="zalvovanService.Initialize(real, false); osPlatform.GetLanguageCode()", runs the
 * main looper after each call and prints each return value; the UnityPlayer stand-in prints each
 * UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void run() throws Exception {
		Robolectric.buildActivity(CustomUnityPlayerActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// An unset property gives an empty list, so only setup runs.
		for (String call : split(System.getProperty("calls", ""), ';')) {
			int dot = call.indexOf('.');
			int open = call.indexOf('(');
			// Needs a dot before the first parenthesis and a closing one at the end: f(a.b) fails
			// because the parenthesis comes before the dot, and text with no '(' gives -1 and
			// fails too.
			if (dot < 0 || open < dot || !call.endsWith(")")) {
				throw new IllegalArgumentException("not a call like plugin.Method(args): " + call);
			}
			// The field must be public and static, hence get(null).
			Object plugin = CustomUnityPlayerActivity.class.getField(call.substring(0, dot).trim()).get(null);
			String name = call.substring(dot + 1, open).trim();
			// Commas inside quotes or brackets stay in one argument: Initialize(real, false) gives
			// [real, false], and () gives no arguments.
			List<String> args = split(call.substring(open + 1, call.length() - 1), ',');
			// Takes the first public method with that name and count; parameter types are not
			// compared.
			Method method = find(plugin.getClass(), name, args.size());
			Class<?>[] types = method.getParameterTypes();
			Object[] values = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				values[i] = convert(args.get(i), types[i]);
			}
			Object result = method.invoke(plugin, values);
			// Draining here lets replies posted by this call print before the next call starts.
			shadowOf(Looper.getMainLooper()).idle();
			if (method.getReturnType() != void.class) {
				// Byte-array results print only as their length.
				System.out.println(call + " -> " + (result instanceof byte[] ? ((byte[]) result).length + " bytes" : result));
			}
		}
	}

	private static Method find(Class<?> type, String name, int count) {
		for (Method method : type.getMethods()) {
			if (method.getName().equals(name) && method.getParameterTypes().length == count) {
				return method;
			}
		}
		throw new IllegalArgumentException(type.getSimpleName() + " has no " + name + " with " + count + " arguments");
	}

	/**
	 * int, long, boolean and float parse the text, and boolean is true only for true in any case;
	 * other types get the String, with one pair of enclosing single quotes removed, so 'a, b'
	 * becomes a, b.
	 */
	private static Object convert(String arg, Class<?> type) {
		if (type == int.class) {
			return Integer.parseInt(arg);
		} else if (type == long.class) {
			return Long.parseLong(arg);
		} else if (type == boolean.class) {
			return Boolean.parseBoolean(arg);
		} else if (type == float.class) {
			return Float.parseFloat(arg);
		}
		return arg.length() >= 2 && arg.startsWith("'") && arg.endsWith("'") ? arg.substring(1, arg.length() - 1) : arg;
	}

	/** Splits at separators outside brackets, braces and quotes; trims each part. */
	private static List<String> split(String text, char separator) {
		List<String> parts = new ArrayList<String>();
		int depth = 0;
		char quote = 0;
		StringBuilder part = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\'') {
				// A quote opens only when none is open and closes only on the same character, so a
				// double quote inside single quotes is plain text; quote characters stay in the
				// part.
				quote = quote == 0 ? c : quote == c ? 0 : quote;
			} else if (quote == 0 && (c == '(' || c == '[' || c == '{')) {
				depth++;
			} else if (quote == 0 && (c == ')' || c == ']' || c == '}')) {
				depth--;
			}
			// A separator splits only at depth zero outside quotes and is not kept.
			if (c == separator && depth == 0 && quote == 0) {
				parts.add(part.toString().trim());
				part.setLength(0);
			} else {
				part.append(c);
			}
		}
		// Empty input gives an empty list, but once a separator was seen the last part is added
		// even if empty, so a;b; gives three parts.
		if (part.toString().trim().length() > 0 || !parts.isEmpty()) {
			parts.add(part.toString().trim());
		}
		return parts;
	}
}
