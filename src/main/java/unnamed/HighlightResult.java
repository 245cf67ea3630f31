package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The problems one validation pass found, grouped by title in the order they were found. The pass
 * registers every element it visits; apply puts each element's problems on it as its highlights,
 * so elements that no longer have a problem lose their old ones.
 */
public class HighlightResult {
  /**
   * Keeps the order of visits; apply also covers elements that have problems but were never
   * registered.
   */
  private final Set registered = new LinkedHashSet();
  private final Map byElement = new LinkedHashMap();
  private final Map byType = new LinkedHashMap();
  private int errorCount;
  private int warningCount;

  public void register(ModelElement element) {
    registered.add(element);
  }

  public void addProblem(ModelElement element, ErrorBase problem) {
    // The problem is bound to its element here, and getElements relies on that.
    problem.setElement(element);
    listOf(byElement, element).add(problem);
    // The same problem object is listed both under its element and under its title.
    listOf(byType, problem.getTitle()).add(problem);
    // Each problem is counted once, either as an error or as a warning, never as both.
    if (problem.isError()) {
      errorCount++;
    } else {
      warningCount++;
    }
  }

  /**
   * A problem of a library entry; the flag says whether the entry belongs to the project's own
   * library table. Such problems are recorded like any other.
   */
  public void addProblem(ModelElement element, ErrorBase problem, boolean inProjectLibrary) {
    addProblem(element, problem);
  }

  private static List listOf(Map map, Object key) {
    List list = (List) map.get(key);
    // A missing key gets a new empty list stored in the map, so a lookup also creates an entry.
    if (list == null) {
      list = new ArrayList();
      map.put(key, list);
    }
    return list;
  }

  /**
   * Replaces the highlights of every registered element with the problems found on it.
   */
  public void apply() {
    // Copying registered keeps its order; elements that only have problems are appended after it.
    Set elements = new LinkedHashSet(registered);
    elements.addAll(byElement.keySet());
    for (java.util.Iterator i = elements.iterator(); i.hasNext();) {
      ModelElement element = (ModelElement) i.next();
      List problems = (List) byElement.get(element);
      // An element with no problems gets an empty array, which clears its old highlights.
      element.updateHightlights(problems == null ? new ErrorBase[0] : (ErrorBase[]) problems.toArray(new ErrorBase[problems.size()]));
    }
  }

  /** The problem titles, in the order they were first found. */
  public String[] getHighlightTypes() {
    return (String[]) byType.keySet().toArray(new String[byType.size()]);
  }

  public ErrorBase[] getErrors(String type) {
    // Asking for an unknown title stores an empty list for it, so that title then appears in
    // getHighlightTypes.
    List list = listOf(byType, type);
    return (ErrorBase[]) list.toArray(new ErrorBase[list.size()]);
  }

  /** The elements that have a problem with the title, each once. */
  public ModelElement[] getElements(String type) {
    Set elements = new LinkedHashSet();
    ErrorBase[] errors = getErrors(type);
    for (int i = 0; i < errors.length; i++) {
      elements.add(errors[i].getElement());
    }
    return (ModelElement[]) elements.toArray(new ModelElement[elements.size()]);
  }

  /** The elements the problems with the title name as related, each once. */
  public Navigable[] getNavigables(String type) {
    Set related = new LinkedHashSet();
    ErrorBase[] errors = getErrors(type);
    for (int i = 0; i < errors.length; i++) {
      // Elements named by several problems are kept once, in the order they were first seen.
      related.addAll(java.util.Arrays.asList(errors[i].getRelatedElements()));
    }
    return (Navigable[]) related.toArray(new Navigable[related.size()]);
  }

  public boolean hasErrors() {
    return errorCount > 0;
  }

  public boolean hasWarnings() {
    return warningCount > 0;
  }

  public int getErrorCount() {
    return errorCount;
  }

  public int getWarningCount() {
    return warningCount;
  }
}
