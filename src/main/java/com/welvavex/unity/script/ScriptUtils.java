package com.welvavex.unity.script;

/**
 * Runs form scripts for {@link ScriptRunner}; the Android implementation is
 * {@code com.welvavex.util.android.script.JavascriptRunner}. Also holds the helpers that build
 * script text.
 */
public abstract class ScriptUtils {

	/**
	 * Runs the script; the callback hears its calls and its end.
	 */
	public abstract void runScript(String script, ScriptCallback callback);

	/**
	 * @return true for null or ""
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}

	/**
	 * Escapes text for a double- or single-quoted JavaScript string literal inside an HTML
	 * script element: backslash, quotes, line breaks and tabs, the two line separators JavaScript
	 * counts as line ends, and '<' (so the text can't close the script element). Null gives "".
	 */
	public static String escapeJavascript(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder buf = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '\\': buf.append("\\\\"); break;
				case '"': buf.append("\\\""); break;
				case '\'': buf.append("\\'"); break;
				case '\n': buf.append("\\n"); break;
				case '\r': buf.append("\\r"); break;
				case '\t': buf.append("\\t"); break;
				case '\u2028': buf.append("\\u2028"); break;
				case '\u2029': buf.append("\\u2029"); break;
				case '<': buf.append("\\u003c"); break;
				default: buf.append(c);
			}
		}
		return buf.toString();
	}
}
