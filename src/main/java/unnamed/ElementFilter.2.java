package unnamed;

import org.jdom.Element;

public interface ElementFilter {

  /**
   * Two separate checks: an element may be neither accepted nor rejected.
   */
  boolean accepts(Element e);
  boolean rejects(Element e);
}
