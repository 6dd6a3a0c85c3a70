/*
 * Static string helpers. The core is arrayToCSV, which joins a slice of an array with commas and
 * quotes fields in CSV style. Its shorter overloads fill in offset 0, the full length and quoting
 * on, so they all reach the four-argument form. The other helpers stand alone: converting an
 * object array to strings, pulling the first regex group out of a full match, finding the nth
 * index of a character, and rejecting blank strings.
 */
package com.rsa.ims.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils
{

    private StringUtils()
    {
    }

    /**
     * args must be non-null, because args.length is read before any check.
     */
    public static String arrayToCSV(String args[])
    {
        return arrayToCSV(args, 0, args.length);
    }

    public static String arrayToCSV(String args[], boolean escape)
    {
        return arrayToCSV(args, 0, args.length, escape);
    }

    public static String arrayToCSV(String args[], int offset, int length)
    {
        return arrayToCSV(args, offset, length, true);
    }

    /**
     * Example: {"a", null, "x,y"} with escaping on becomes a,,"x,y". A null element adds an empty
     * field, and "x,y" matches PATTERN so it is wrapped in quotes. The array must hold at least
     * offset + length elements.
     */
    public static String arrayToCSV(String args[], int offset, int length, boolean escape)
    {
        StringBuilder sb = new StringBuilder();
        for(int i = offset; i < offset + length; i++)
        {
            String s = args[i];
            if(s == null)
                sb.append(',');
            else
            if(escape && PATTERN.matcher(s).matches())
                sb.append('"').append(s.replace("\"", "\"\"")).append("\",");
            else
                sb.append(s).append(',');
        }

        // Drops the trailing comma. With length 0 the builder is empty and is left as is.
        if(sb.length() > 0)
            sb.setLength(sb.length() - 1);
        return sb.toString();
    }

    public static String[] toStringArray(Object asObjects[])
    {
        // A String[] or null is returned as the same reference rather than copied. Other arrays
        // are mapped element by element, and null elements stay null.
        if(asObjects instanceof String[] || asObjects == null)
            return (String[])asObjects;
        String asStrings[] = new String[asObjects.length];
        for(int i = 0; i < asObjects.length; i++)
        {
            Object asObject = asObjects[i];
            if(asObject == null)
                asStrings[i] = null;
            else
                asStrings[i] = asObjects[i].toString();
        }

        return asStrings;
    }
    /**
     * A null value is matched as the empty string. The pattern has to match the whole value and
     * must define at least one group, or group(1) throws. The result is null when there is no
     * match, or when group 1 did not take part in the match.
     */
    public static String useFirstMatch(Pattern pattern, String value)
    {
        Matcher matcher = pattern.matcher(org.apache.commons.lang.StringUtils.defaultString(value));
        if(!matcher.matches())
            return null;
        else
            return matcher.group(1);
    }
    public static int findNthOccurrence(String input, char ch, int nth)
    {
        int index;
        // Example: input "a.b.c", character '.' and nth 2. The loop finds index 1, decrements nth
        // to 1, then searches from index 2 and finds 3. When nth reaches 0 it stops and returns 3.
        // An nth of 1 or less returns the first index. If there are fewer than nth occurrences,
        // the result is -1.
        for(index = input.indexOf(ch, 0); --nth > 0 && index != -1; index = input.indexOf(ch, index + 1)) { }
        return index;
    }
    public static boolean isValidString(String _str)
    {
        // Trimming first makes a string of only whitespace count as invalid, the same as null or
        // empty.
        if(_str == null || _str.trim().length() == 0)
            return false;
        else
            return true;
    }

    /**
     * DOTALL lets the dot match line breaks, so any value containing a comma, a double quote, a CR
     * or an LF anywhere matches and gets quoted.
     */
    private static final Pattern PATTERN = Pattern.compile(".*[,\"\r\n].*", Pattern.DOTALL);

}
