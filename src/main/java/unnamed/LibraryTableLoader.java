/*
 * Claims the XML component whose name attribute is "libraryTable" and parses every library beneath
 * it into the import context.
 */
package unnamed;

import org.jdom.Element;

public class LibraryTableLoader  implements ElementFilter {
  private ImportContext module = null;

  public LibraryTableLoader(ImportContext module) {
    this.module = module;
  }

  public boolean accepts(Element element) {
    return "libraryTable".equals(element.getAttributeValue("name"));
  }

  public boolean rejects(Element element) {
    // A new parser is created per call, bound to the context given at construction.
    LibraryParser parser = new LibraryParser(module);
    new XmlElementVisitor(element).addHandler("/component/library", parser).visit();
    // Always returns true once the libraries under /component/library have been visited.
    return true;
  }
}
