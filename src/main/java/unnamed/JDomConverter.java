package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Reads and writes JDOM documents as UTF-8 text. External DTDs are not fetched: the builder's
 * resolver answers every entity with an empty source.
 */
public class JDomConverter {

  /**
   * A new builder is made on each call, so parse, load and loadDocument share no parser state.
   */
  private static SAXBuilder createBuilder() {
    SAXBuilder builder = new SAXBuilder();
    builder.setEntityResolver(new EntityResolver() {
      public InputSource resolveEntity(String publicId, String systemId) {
        return new EmptyInputSource(this, systemId);
      }
    });
    return builder;
  }

  private static XMLOutputter createOutputter() {
    Format format = Format.getPrettyFormat();
    format.setEncoding("UTF-8");
    format.setIndent("  ");
    return new XMLOutputter(format);
  }

  public static Element parse(InputStream is) throws JDOMException, IOException {
    return createBuilder().build(is).getRootElement();
  }

  public static Document load(File file) throws JDOMException, IOException {
    InputStream is = new FileInputStream(file);
    try {
      return createBuilder().build(is);
    } finally {
      // The stream is closed in finally, including when parsing throws.
      Closeables.closeQuietly(is);
    }
  }

  public static Document loadDocument(String text) throws JDOMException, IOException {
    return createBuilder().build(new StringReader(text));
  }

  /**
   * The element alone, with its content, as XML text.
   */
  public static String toXmlString(Element element) throws IOException {
    StringWriter writer = new StringWriter();
    // Outputting an element writes no XML declaration, so the UTF-8 setting only affects
    // saveDocument.
    createOutputter().output(element, writer);
    return writer.toString();
  }

  public static void write(Element element, File file) throws IOException {
    // An element already in a document is written as that whole document, root and all, not alone;
    // a detached element becomes the root of a new document.
    Document document = element.getDocument() != null ? element.getDocument() : new Document(element);
    saveDocument(document, file);
  }

  public static void saveDocument(Document document, File file) throws IOException {
    // The writer is closed in finally, including when output throws.
    Writer writer = Utf8Files.openWriter(file);
    try {
      createOutputter().output(document, writer);
    } finally {
      Closeables.closeQuietly(writer);
    }
  }
}
