package unnamed;

import java.util.List;

import org.jdom.Element;

public class ExternalScripts extends DependencyNode implements ChildrenInfoProvider
{
  private NamedObjectList scripts = new NamedObjectList(PathNode.class);

  public ExternalScripts(KeymapContext cache, String description)
  {
    super(description);
    attachTo(cache);
  }

  public ChildrenInfo getChildrenInfo()
  {
    ChildrenInfo cli = new ChildrenInfo();
    cli.addPaths("script", scripts.asList());
    return cli;
  }

  /**
   * A script with the same path and target is only marked processed again. Only a new script goes
   * through a change action.
   */
  public void addScript(final PathElement path, final String targetId)
  {
    PathNode[] sp = getScripts();
    for (int i = 0; i < sp.length; i++)
    {
      PathNode tr = sp[i];
      if (tr.getPath().getPath().equals(path.getPath()) && ClassNames.safeEquals(targetId, tr.getTarget()))
      {
        tr.setProcessed(true);
        return;
      }
    }

    execute(new ModelElement.ChangeAction()
    {
      public void run()
      {
        PathNode sp = new PathNode(path, targetId);
        sp.setProcessed(true);
        scripts.add(sp);
        sp.attachTo(ExternalScripts.this);
      }
    }, getName() + "ScriptAdded");
  }

  public void removeScript(final PathNode sp)
  {
    // Removing a script that is not in the list does nothing.
    if (! scripts.contains(sp))
      return;

    execute(new ModelElement.ChangeAction()
    {
      public void run()
      {
        sp.detach();
        scripts.remove(sp);
      }
    }, "ScriptRemoved");
  }

  public PathNode[] getScripts()
  {
    return (PathNode[]) scripts.toArray();
  }

  @Override
  public void delete()
  {
  }

  public String getPathID()
  {
    return getName();
  }

  @Override
  public void visit(ProjectVisitor v, boolean recurse)
  {
    v.visitElement(this);
    if (recurse)
    {
      PathNode[] sp = getScripts();
      for (int i = 0; i < sp.length; i++)
        sp[i].accept(v, recurse);
    }
  }

  @Override
  public void write(Element parent) throws XmlPersistable.WriteError
  {
    // With no scripts, nothing is written and no empty externalScripts element appears.
    if (scripts.size() == 0)
      return;
    Element e = findOrCreateChild(parent, "externalScripts");
    PathNode[] sp = getScripts();
    for (int i = 0; i < sp.length; i++)
    {
      PathNode tr = sp[i];
      Element te = new Element(getName());
      te.setAttribute("path", tr.getPath().expandMacros());
      if (tr.getTarget() != null)
        te.setAttribute("target", tr.getTarget());
      e.addContent(te);
    }

    // findOrCreateChild may return an existing child. Only a new, unattached element is added
    // here, so it is not added twice.
    if (e.getParentElement() == null)
      parent.addContent(e);
  }

  @Override
  public void read(Element element) throws XmlPersistable.ReadError
  {
    // Each entry goes through addScript, so duplicate entries in the file collapse into one
    // script.
    Element e = findOrCreateChild(element, "externalScripts");
    List l = e.getChildren(getName());
    for (int i = 0; i < l.size(); i++)
    {
      Element te = (Element) l.get(i);
      String path = te.getAttributeValue("path");
      String target = te.getAttributeValue("target");
      addScript(getCache().createElement(getProject(true), path), target);
    }
  }
}
