/*
 * Reads and writes text in UTF-8. writeText saves a string, and the open and wrap methods give
 * buffered readers and writers over files or streams. readText and readNonEmptyLines join a file's
 * non-empty lines, and readChars drains a reader. The wrap methods underlie the others, and
 * readNonEmptyLines leaves its stream open for the caller to close.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public class Utf8Files {
  private static final LogFactory LOG = LogFactory.getInstance("com.weldenex.util.Utf8Stream");

  public static void writeText(File file, String text) throws IOException {
    Writer w = null;

    try {
      w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");

      w.write(text);
      // Closing inside the try lets a failure while flushing on close reach the caller.
      w.close();
    } finally {
      // Closes the writer if writing failed; a failure on that close is not reported.
      Closeables.closeQuietly(w);
    }
  }

  public static BufferedReader openReader(File file) throws FileNotFoundException {
    return wrapReader(new FileInputStream(file));
  }

  public static BufferedReader wrapReader(final InputStream file) {
    try {
      return new BufferedReader(new InputStreamReader(file, "UTF-8"));
    } catch (UnsupportedEncodingException e) {
      LOG.error(e);

      return null;
    }
  }

  public static BufferedWriter openWriter(File file) throws FileNotFoundException {
    return wrapWriter(new FileOutputStream(file));
  }

  public static BufferedWriter wrapWriter(final OutputStream os) {
    try {
      return new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
    } catch (UnsupportedEncodingException e) {
      LOG.error(e);

      return null;
    }
  }

  public static String readText(File file) throws IOException {
    InputStream is = null;

    try {
      is = new FileInputStream(file);

      return readNonEmptyLines(is);
    } finally {
      Closeables.closeQuietly(is);
    }
  }

  public static String readNonEmptyLines(InputStream inputStream) throws IOException {
    BufferedReader r = wrapReader(inputStream);
    StringBuffer buffer = new StringBuffer();

    boolean lineAppended = false;

    while (true) {
      String line = r.readLine();

      if (line == null)
        break;

      // Only zero-length lines are skipped; a line of spaces is kept.
      if (line.length() == 0)
        continue;

      // A newline goes before every line except the first, so "a\n\nb\n" reads back as "a\nb" with
      // no trailing newline.
      if (lineAppended)
        buffer.append("\n");

      lineAppended = true;

      buffer.append(line);
    }

    return buffer.toString();
  }

  /** Reads everything the reader gives, then closes it. */
  public static char[] readChars(Reader reader) throws IOException {
    try {
      java.io.CharArrayWriter out = new java.io.CharArrayWriter();
      char[] buffer = new char[8192];
      // The loop stops on -1 at end of stream, and also on a read that returns 0.
      for (int n; (n = reader.read(buffer)) > 0; ) out.write(buffer, 0, n);
      return out.toCharArray();
    } finally {
      Closeables.closeQuietly(reader);
    }
  }
}
