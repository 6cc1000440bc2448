/*
 * Performs a regex replace-all on one fixed text by re-implementing the append steps of Matcher.
 * replaceAllMatches resets the shared matcher and appendPos, then for each find copies the gap
 * before the match and the expanded replacement, and finally copies the tail. For example, regex
 * "a(b)" on "xaby" with replacement "[$1]" gives "x", then "[b]" with appendPos set to 3, then
 * tail "y", so the result is "x[b]y".
 */
package com.welvavex.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Java implementation of regex replacement.
 */
public class RegexReplacer {

    final private String text;

    final private Matcher matcher;

    public RegexReplacer(String regex, String text) {
        Pattern pattern = Pattern.compile(regex);
        this.matcher = pattern.matcher(text);
        this.text = text;
    }

    /**
     * From Matcher class
     * 
     * @see java.util.regex.Matcher#start
     * @see java.util.regex.Matcher#end
     * @see java.util.regex.Matcher#group
     */
    private void appendReplacement(StringBuffer sb, String replacement) {
            boolean escape = false;
            boolean dollar = false;
            // Backslash escapes the next character, and "$" followed by one digit inserts that
            // group. Only one digit is read, so "$12" gives group 1 followed by "2". A "$"
            // followed by a non-digit is dropped, so "$x" gives "x".
            for (int i=0; i<replacement.length(); i++) {
                int c = replacement.charAt(i);
                if (c == '\\' && !escape) {
                    escape = true;
                } else if (c == '$' && !escape) {
                    dollar = true;
                } else if (c >= '0' && c <= '9' && dollar) {
                    // A digit above groupCount() makes Matcher.group throw
                    // IndexOutOfBoundsException. A group that did not take part in the match
                    // appends nothing.
                    String match = matcher.group(c - '0');
                    if (match != null) {
                        sb.append(match);
                    }
                    dollar = false;
                } else { 
                    sb.append((char) c);
                    escape = false;
                    dollar = false;
                }
            }
            // A replacement ending in an unescaped backslash throws, with the replacement length
            // as the index.
            if (escape) {
                throw new ArrayIndexOutOfBoundsException(replacement.length());
            }
    }
    
    /**
     * From Matcher class
     * @see java.util.regex.Matcher#appendReplacement
     */
    private Matcher appendMatch(String original, StringBuffer sb, String replacement) {
        // Process substitution string to replace group references
        // with groups
        sb.append(original.substring(appendPos, matcher.start()));
        appendReplacement(sb, replacement);

        // The next gap starts after this match, so matched text is never copied twice.
        appendPos = matcher.end();
        return matcher;
    }

    /**
     * From Matcher class
     * @see java.util.regex.Matcher#appendTail
     */
    private StringBuffer appendTail(StringBuffer sb) {
        if (appendPos < matcher.regionEnd())
            sb.append(text.substring(appendPos, matcher.regionEnd()));
        return sb;
    }

    private int appendPos;

    public String replaceAllMatches(String replacement) {
        // Resetting here lets the same instance run again from the start of the text.
        matcher.reset();
        appendPos = 0;
        StringBuffer result = new StringBuffer(text.length());
        while (matcher.find())
            appendMatch(text, result, replacement);
        return appendTail(result).toString();
    }
}
