package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A problem highlighted on a model element: a title and labelled groups of related elements.
 */
public abstract class ErrorBase {
  private final String title;
  private ModelElement element;
  /**
   * Parallel lists: label i belongs to element group i, and addDetail keeps both the same length.
   */
  private final List detailLabels = new ArrayList();
  private final List detailElements = new ArrayList();

  public ErrorBase(String title) {
    this.title = title;
  }

  /**
   * Opens a labelled group; the next setRelatedElements fills it.
   */
  public final void addDetail(String label) {
    detailLabels.add(label);
    detailElements.add(new Navigable[0]);
  }

  public void setRelatedElements(Navigable[] related) {
    // Without an open group, an unlabelled one is opened so the related elements are not dropped.
    if (detailLabels.isEmpty()) {
      addDetail(null);
    }
    // Replaces the last group's elements; a second call without addDetail between overwrites the
    // first.
    detailElements.set(detailElements.size() - 1, related);
  }

  public void setRelatedElement(Navigable related) {
    setRelatedElements(new Navigable[] {related});
  }

  /** The related elements of every group, in order. */
  public Navigable[] getRelatedElements() {
    List all = new ArrayList();
    for (int i = 0; i < detailElements.size(); i++) {
      all.addAll(java.util.Arrays.asList((Navigable[]) detailElements.get(i)));
    }
    return (Navigable[]) all.toArray(new Navigable[all.size()]);
  }

  public final String getTitle() {
    return title;
  }

  public abstract boolean isError();

  public final ModelElement getElement() {
    return element;
  }

  public final void setElement(ModelElement element) {
    this.element = element;
  }

  /**
   * The detail groups as text, one "label: a, b" line per group.
   */
  public String getMessage() {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < detailLabels.size(); i++) {
      Navigable[] related = (Navigable[]) detailElements.get(i);
      // A newline goes only between groups, never before the first.
      if (sb.length() > 0) sb.append('\n');
      // An unlabelled group is written as the bare list of element names.
      if (detailLabels.get(i) != null) sb.append(detailLabels.get(i)).append(": ");
      for (int j = 0; j < related.length; j++) {
        if (j > 0) sb.append(", ");
        sb.append(related[j].getPresentation().getText(true));
      }
    }
    return sb.toString();
  }

  public String toString() {
    return title;
  }

  /**
   * The element's highlights as HTML, one title per line with its details below.
   */
  public static String toHtml(ModelElement element, boolean wrap) {
    ErrorBase[] highlights = element.getHighlights();
    StringBuffer sb = new StringBuffer(wrap ? "<html>" : "");
    for (int i = 0; i < highlights.length; i++) {
      if (i > 0) sb.append("<br>");
      sb.append(highlights[i].isError() ? "<b>" : "<i>").append(escape(highlights[i].getTitle()))
          .append(highlights[i].isError() ? "</b>" : "</i>");
      String message = highlights[i].getMessage();
      if (message.length() > 0) {
        // Escaped before newlines become <br>, so the inserted tags are not escaped themselves.
        sb.append("<br>").append(escape(message).replaceAll("\n", "<br>"));
      }
    }
    return sb.append(wrap ? "</html>" : "").toString();
  }

  public static String getTooltip(ModelElement element, boolean wrap) {
    // Null when the element has no highlights, so no tooltip shows.
    return element.getHighlights().length == 0 ? null : toHtml(element, wrap);
  }

  private static String escape(String s) {
    // Ampersands are replaced first, so the entities made for < and > are not escaped a second
    // time.
    return s.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;");
  }

  /**
   * A highlight was added to or removed from an element; not a change of the model itself.
   */
  public static class Event extends ModelElementEvent {
    private final ErrorBase highlight;

    public Event(ModelElement element, ErrorBase highlight) {
      super(false);
      setSource(element);
      this.highlight = highlight;
    }

    public ErrorBase getHighlight() {
      return highlight;
    }
  }

  public static class Added extends Event {
    public Added(ModelElement element, ErrorBase highlight) {
      super(element, highlight);
    }
  }

  public static class Removed extends Event {
    public Removed(ModelElement element, ErrorBase highlight) {
      super(element, highlight);
    }
  }
}
