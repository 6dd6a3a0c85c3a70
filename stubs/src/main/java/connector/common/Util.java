// Stand-in for the shared connector helper library's static helpers (connector.common): null-safe tests,
// conversions between strings, numbers, lists and CSV, and XML escaping.
package connector.common;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public final class Util {

    private Util() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(Iterator<?> it) {
        return it == null || !it.hasNext();
    }

    public static boolean isEmpty(int[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNotNullOrEmpty(String s) {
        return !isNullOrEmpty(s);
    }

    /** A value that is not null and whose text is not blank. */
    public static boolean isNotNullOrEmpty(Object o) {
        return o != null && isNotNullOrEmpty(o.toString());
    }

    public static boolean isNothing(String s) {
        return isNullOrEmpty(s);
    }

    /** True when any of the strings is null or blank. */
    public static boolean isAnyNullOrEmpty(String... values) {
        for (String s : values) {
            if (isNullOrEmpty(s)) {
                return true;
            }
        }
        return false;
    }

    /** The value as text; a collection's elements comma-separated (so an empty one is empty text). */
    public static String otos(Object o) {
        return o instanceof Collection ? listToCsv((Collection<?>) o) : o == null ? null : o.toString();
    }

    public static boolean otob(Object o) {
        return o instanceof Boolean ? (Boolean) o : o != null && atob(o.toString());
    }

    public static int otoi(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : atoi(otos(o));
    }

    /** The value as a list: a collection's elements, a single value in a list of one; null for null. */
    @SuppressWarnings("unchecked")
    public static List<String> otol(Object o) {
        if (o == null || o instanceof List) {
            return (List<String>) o;
        }
        if (o instanceof Collection) {
            return new ArrayList<>((Collection<String>) o);
        }
        List<String> list = new ArrayList<>();
        ((List<Object>) (List<?>) list).add(o);
        return list;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> otom(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : null;
    }

    /** The number in the string; 0 when there is none. */
    public static int atoi(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long atol(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "true", "yes", "y" and "1" are true, ignoring case. */
    public static boolean atob(String s) {
        if (s == null) {
            return false;
        }
        String v = s.trim().toLowerCase();
        return v.equals("true") || v.equals("yes") || v.equals("y") || v.equals("1");
    }

    public static String itoa(int i) {
        return Integer.toString(i);
    }

    public static String ltoa(long l) {
        return Long.toString(l);
    }

    public static boolean getBoolean(Map<String, Object> map, String key) {
        return map != null && otob(map.get(key));
    }

    /** The comma-separated values, trimmed, blanks left out; null for null. */
    public static List<String> csvToList(String csv) {
        if (csv == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (String part : csv.split(",")) {
            if (!part.trim().isEmpty()) {
                list.add(part.trim());
            }
        }
        return list;
    }

    public static String listToCsv(Collection<?> values) {
        if (values == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Object v : values) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(v);
        }
        return sb.toString();
    }

    public static String setToCsv(Set<?> values) {
        return listToCsv(values);
    }

    /** The values each in the quote character, comma-separated; with spaces after the commas when asked. */
    public static String listToQuotedCsv(Collection<?> values, char quote, boolean addSpace) {
        if (values == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Object v : values) {
            if (sb.length() > 0) {
                sb.append(addSpace ? ", " : ",");
            }
            sb.append(quote).append(v).append(quote);
        }
        return sb.toString();
    }

    public static Set<String> convertStringToSet(String s, String separator) {
        Set<String> set = new LinkedHashSet<>();
        if (s != null) {
            for (String part : s.split(java.util.regex.Pattern.quote(separator))) {
                if (!part.trim().isEmpty()) {
                    set.add(part.trim());
                }
            }
        }
        return set;
    }

    /** The collection itself, or an empty one for null, for use in a for-each loop. */
    public static <T> Iterable<T> iterate(Iterable<T> c) {
        return c == null ? Collections.<T>emptyList() : c;
    }

    public static <T> Iterable<T> safeIterable(Iterable<T> c) {
        return iterate(c);
    }

    /** The list cut into consecutive sublists of at most size elements. */
    public static <T> List<List<T>> partition(List<T> list, int size) {
        List<List<T>> parts = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i += size) {
                parts.add(new ArrayList<>(list.subList(i, Math.min(i + size, list.size()))));
            }
        }
        return parts;
    }

    public static boolean nullSafeEq(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean isBooleanOrNumberOrList(Object o) {
        return o instanceof Boolean || o instanceof Number || o instanceof List;
    }

    public static String escapeXmlSpecialChar(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    public static String convertEscapeXMLCharToXmlCharacter(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&amp;", "&");
    }

    public static String stackToString(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    public static String uuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Whether the connector runs under the cloud host edition. This host is not that edition, so the
     * code takes its plain path, and the flags that only that edition reads stay unread.
     */
    public static boolean isIdentityNow() {
        return false;
    }
}
