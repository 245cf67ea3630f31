package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * String helpers: empty checks, short class names, joining, splitting and padding.
 */
public class ClassNames {
  public static boolean isEmpty(String s) {
    return s == null || s.length() == 0;
  }

  public static boolean isNullOrEmpty(String s) {
    // Same as isEmpty: a string of spaces is not empty here.
    return isEmpty(s);
  }

  public static boolean isBlank(String s) {
    // Unlike isEmpty, whitespace alone counts as blank.
    return s == null || s.trim().length() == 0;
  }

  public static boolean equal(Object a, Object b) {
    // A null a equals only a null b; otherwise a's equals decides.
    return a == null ? b == null : a.equals(b);
  }

  public static boolean safeEquals(Object a, Object b) {
    return equal(a, b);
  }

  /** Adds a command-line option after a space; an empty option leaves the line as it is. */
  public static String appendOption(String line, String option) {
    // appendOption("-a", "-b") gives "-a -b"; a null or empty line gives the option alone.
    if (isEmpty(option)) return line;
    if (isEmpty(line)) return option;
    return line + " " + option;
  }

  /** "a.b.C" and "a.b.Outer$C" give "C". */
  public static String getShortName(String className) {
    // With no dot or dollar the index is -1, so the whole name is returned.
    int i = Math.max(className.lastIndexOf('.'), className.lastIndexOf('$'));
    return className.substring(i + 1);
  }

  public static String shortName(Class aClass) {
    return getShortName(aClass.getName());
  }

  public static String getShortClassName(Object o) {
    return o == null ? "null" : shortName(o.getClass());
  }

  public static String capitalize(String s) {
    if (isEmpty(s)) return s;
    return Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }

  /** Every word capitalized: "define build file" gives "Define Build File". */
  public static String toTitle(String s) {
    if (s == null) return null;
    StringBuilder out = new StringBuilder(s.length());
    boolean start = true;
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      out.append(start ? Character.toUpperCase(c) : c);
      // A capital follows every whitespace character, tabs and newlines included.
      start = Character.isWhitespace(c);
    }
    return out.toString();
  }

  /** Replaces every occurrence of a plain text, not a pattern. */
  public static String replace(String text, String from, String to) {
    // An empty from would match at every index without moving on, so the text is returned
    // unchanged.
    if (text == null || isEmpty(from)) return text;
    StringBuilder out = new StringBuilder();
    int start = 0;
    for (int i = text.indexOf(from); i >= 0; i = text.indexOf(from, start)) {
      // A null to inserts the text "null".
      out.append(text, start, i).append(to);
      start = i + from.length();
    }
    return out.append(text.substring(start)).toString();
  }

  /** Splits at any of the separator characters; empty parts are dropped. */
  public static String[] split(String s, String separators) {
    List parts = new ArrayList();
    // Empty parts are dropped: split("a,,b", ",") gives {"a", "b"}.
    for (StringTokenizer t = new StringTokenizer(s, separators); t.hasMoreTokens(); ) {
      parts.add(t.nextToken());
    }
    return (String[]) parts.toArray(new String[parts.size()]);
  }

  public static String join(Object[] items, String separator) {
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < items.length; i++) {
      if (i > 0) out.append(separator);
      // A null item is written as "null".
      out.append(items[i]);
    }
    return out.toString();
  }

  /** Each item on its own line, every line ended with "\n". */
  public static String joinLines(Object[] items) {
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < items.length; i++) {
      out.append(items[i]).append("\n");
    }
    return out.toString();
  }

  public static String padding(int count) {
    StringBuilder out = new StringBuilder();
    // A count of zero or below gives "".
    for (int i = 0; i < count; i++) out.append(' ');
    return out.toString();
  }

  /** The first non-blank line of a text, trimmed and cut to 80 characters: a one-line summary. */
  public static String toSummary(String text) {
    // Trimming first skips leading blank lines; a null text throws.
    String[] lines = text.trim().split("\n");
    String line = lines[0].trim();
    // A line of 100 characters keeps its first 77 plus "...", 80 in all.
    return line.length() > 80 ? line.substring(0, 77) + "..." : line;
  }

  public static String getStackTrace(Throwable t) {
    StringWriter out = new StringWriter();
    t.printStackTrace(new PrintWriter(out));
    return out.toString();
  }

  /** Makes a message safe to show as HTML text. */
  public static String format(String message) {
    // & is replaced first; otherwise the & of "&lt;" would be escaped again to "&amp;lt;".
    return replace(replace(replace(message, "&", "&amp;"), "<", "&lt;"), ">", "&gt;");
  }
}
