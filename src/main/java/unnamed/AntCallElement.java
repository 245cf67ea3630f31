package unnamed;

import java.io.File;

import org.jdom.Element;

/**
 * A call of a target of the user's own Ant script, placed in the build flow.
 */
public class AntCallElement extends DisableableNode implements TargetDependency {
  private FilePath scriptFile;
  private String target;

  public AntCallElement(FilePath scriptFile) {
    this.scriptFile = scriptFile;
  }

  public FilePath getScriptFile() {
    return scriptFile;
  }

  public String getTarget() {
    return target;
  }

  public String getTargetName() {
    return target;
  }

  public void setTarget(final String target) {
    execute(new ChangeAction() {
      public void run() {
        AntCallElement.this.target = target;
      }
    }, "target");
  }

  public String getName() {
    return target != null ? target : scriptFile.getFileName();
  }

  /**
   * A call placed in a flow: the flow page deletes only such calls, an invalid one as well.
   */
  public boolean isReady() {
    return getParentElement() != null;
  }

  /**
   * The script's root element when it is a readable Ant project, else null.
   */
  public Element getAntProject() {
    File file = scriptFile.getFile();
    if (!file.isFile()) return null;
    try {
      Element root = JDomConverter.load(file).getRootElement();
      return "project".equals(root.getName()) ? root : null;
    } catch (Exception e) {
      return null;
    }
  }

  public void write(Element element) throws WriteError {
    element.setAttribute("path", scriptFile.getPath());
    if (target != null) element.setAttribute("target", target);
    if (isDisabled()) element.setAttribute("disabled", "true");
  }

  public void read(Element element) throws ReadError {
    target = element.getAttributeValue("target");
    setDisabled("true".equals(element.getAttributeValue("disabled")));
  }

  public IconSource createPresentation() {
    return new IconSource.Impl("/nodes/antCall.png") {
      public String getText(boolean exact) {
        // The flow node adds the target as its secondary text.
        return scriptFile.getFileName();
      }
    };
  }

  /** Visitors take the call as an Ant call (the project checker reports an invalid one). */
  @Override
  public void visit(FlowVisitor visitor, boolean recursive) {
    visitor.visit(this);
  }

  public void delete() {
    FlowModel flow = (FlowModel) getParentOfType(FlowModel.class, false);
    if (flow != null) {
      flow.removeCall(this);
    }
  }
}
