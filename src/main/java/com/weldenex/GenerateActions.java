package com.weldenex;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Generates a class whose constructor builds action groups and registers each action and group
 * under a dotted id, plus nested classes holding those ids as constants.
 */
public class GenerateActions extends AbstractGenerator {
  private String myName = null;
  /**
   * Shared across all State use in one write; every id may be registered only once, and actionRef
   * may only name ids registered earlier in document order.
   */
  private Map myId2Class = new HashMap();

  @Override
  public void write(String destinationClass, Element root, Writer writer, File xmlFile) throws IOException, JDOMException {
    myName = destinationClass;
    List elements = new ArrayList();
    // Imports are flattened in place, so their elements keep the position of the import element.
    collectChildren(xmlFile, root, elements);

    State state = new State();
    for (int i = 0; i < elements.size(); i++) {
      Element element = (Element) elements.get(i);
      process(element, state);
    }
    // Closes the constructor opened by the State constructor.
    state.closeBlock();
    writer.write(state.toSource());
  }

  private void collectChildren(File parent, Element root, List elements) throws IOException, JDOMException {
    List children = root.getChildren();
    for (int i = 0; i < children.size(); i++) {
      Element child = (Element)children.get(i);
      if ("import".equals(child.getName())) {
        Import anImport = processImport(parent, child);
        collectChildren(anImport.getFile(), anImport.getRoot(), elements);
      } else {
        elements.add(child);
      }
    }
  }

  private void process(Element element, State state) {
    if ("group".equals(element.getName())) {
      processGroup(element, state, false);
    } else if ("popup".equals(element.getName())) {
      processGroup(element, state, true);
    } else if ("action".equals(element.getName())) {
      state.addAction(element.getAttributeValue("class"), element.getAttributeValue("id"), element.getAttributeValue("stroke"), element.getAttributeValue("internal"));
      // children of an action are not processed
    } else if ("separator".equals(element.getName())) {
      state.addSeparator();
    } else if ("actionRef".equals(element.getName())) {
      state.addActionRef(element.getAttributeValue("id"));
    }
  }

  private void processGroup(Element element, State state, boolean popup) {
    state.addGroup(element.getAttributeValue("id"), element.getAttributeValue("class"), popup);
    List children = element.getChildren();
    for (int i = 0; i < children.size(); i++) {
      process((Element) children.get(i), state);
    }
    state.endGroup();
  }

  /**
   * Holds the stack of group identifiers; the current generated variable name and the id prefix
   * both come from it.
   */
  private class State {
    private List groupPath = new ArrayList();
    private StringBuffer body = new StringBuffer();
    private StringBuffer nestedClasses = new StringBuffer();

    private static final String INTERNAL_PREFIX = "Internal::";

    public State() {
      appendLine("public " + myName + "( ApplicationContainer app, ActionManager actionRegistry, KeymapRegistry keymapRegistry) {");
      appendLine("myActions = actionRegistry;");
      appendLine("myKeymap = keymapRegistry;\n");
      appendLine("myInternal = EnvironmentFlags.isInternalMode();\n");
      appendLine("ActionBase action;\n");
    }

    public void closeBlock() {
      appendLine("}");
    }

    public void addGroup(String id, String groupClass, boolean popup) {
      // A missing class attribute falls back to a plain ActionGroup.
      String groupClassName = groupClass == null ? "ActionGroup" : groupClass;
      String ident = toIdentifier(id);
      groupPath.add(ident);
      // Underscores become '&' in the display name while toIdentifier drops them, so "_File" is
      // shown as "&File" and named "File".
      String name = id.replace('_', '&');
      appendLine("ActionGroup " + currentVariable() + " = new " + groupClassName + "(\""+name+"\", "+popup+");");
      // A group is registered under its path, and its variable is the path with dots turned into
      // underscores: path "Main.File" uses variable Main_File.
      registerActionId(getGroupPath(), currentVariable(), currentVariable());

      beginNestedClass(ident, getGroupPath());
    }

    private String toIdentifier(String s) {
      return s.replaceAll("_", "").replaceAll(" ", "").replaceAll("\\.", "_");
    }

    public void endGroup() {
      // Captures the child variable before popping so it can be added to its parent; a top-level
      // group has no parent and is only registered.
      String parent = currentVariable();
      groupPath.remove(groupPath.size() - 1);
      if (groupPath.size() > 0) {
        appendLine(currentVariable() + ".addAction(" + parent + ");");
      }
      // Called after the pop, so the closing brace gets the parent's indent.
      endNestedClass();
    }

    public void addAction(String actionClass, String id, String stroke, String internal) {
      // Only the exact text "true", in any case, marks an action internal.
      boolean internalMode = internal != null && "true".equalsIgnoreCase(internal);
      final String creationCode = "(" + actionClass + ")app.getService(" + actionClass + ".class)";

      // The id attribute, when given, names the action instead of the class's simple name.
      String className = id != null ? id : actionClass.substring(actionClass.lastIndexOf(".") + 1);
      // Internal actions are always created and registered, but only attached to the group when
      // the generated code runs in internal mode.
      if (internalMode) {
        appendLine("if (myInternal) {");
        appendLine("action = " + currentVariable() + ".addAction(" + creationCode + ");");
        appendLine("} else {");
        appendLine("action = " + creationCode + ";");
        appendLine("}");
      }
      else {        
        appendLine("action = " + currentVariable() + ".addAction(" + creationCode + ");");
      }
      registerAction("action", className, stroke, actionClass, internalMode);

      // An empty nested class still carries the action's ID constant.
      beginNestedClass(className, qualifiedKey(className, internalMode));
      endNestedClass();
    }

    private String qualifiedKey(String className, boolean internalMode) {
      // For example, class "a.b.Open" inside group path "Main.File" gives "Main.File.Open", or
      // "Internal::Main.File.Open" if internal.
      return withInternalPrefix(getGroupPath() + "." + className, internalMode);
    }

    private String withInternalPrefix(final String key, boolean internalMode) {
      if (internalMode) {
        return INTERNAL_PREFIX + key;
      }
      return key;
    }

    public void addActionRef(String id) {
      // Checked when the generator runs, so an unknown reference fails the build rather than the
      // generated code.
      if (!myId2Class.containsKey(id)) {
        throw new IllegalArgumentException("Referenced action wasn't registered, id=" + id);
      }
      appendLine(currentVariable() + ".addAction(myActions.getAction(\"" + id + "\"));");
    }

    private void registerAction(String variableName, String className, String stroke, String actionClass, boolean internalMode) {
      String id = qualifiedKey(className, internalMode);
      registerActionId(id, variableName, actionClass);
      if (stroke != null) {
        appendLine("myKeymap.putProperty(\"" + id + "\", \"" + stroke + "\");");
      }
    }

    private void registerActionId(final String id, String variableName, String clazz) {
      if (myId2Class.containsKey(id)) {
        throw new IllegalArgumentException("Duplicate registration id=" + id + ". Already registered to class=" + myId2Class.get(id));
      }
      appendLine("myActions.registerAction(\"" + id + "\", " + variableName + ");");
      myId2Class.put(id, clazz);
    }

    public void addSeparator() {
      appendLine(currentVariable() + ".addAction(new SeparatorAction());");
    }

    public void appendLine(String line) {
      body.append(line).append("\n");
    }

    public void beginNestedClass(String className, String id) {
      StringBuffer offset = indent();
      nestedClasses.append(offset + "public static class " + className + "{\n");
      nestedClasses.append(offset + " public static final String ID = \"" + id + "\";\n");
    }

    public void endNestedClass() {
      nestedClasses.append(indent() + "}\n");
    }

    /**
     * One space per nesting level; this only indents the generated text.
     */
    private StringBuffer indent() {
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < groupPath.size(); i++) {
        buf.append(" ");
      }
      return buf;
    }

    public String currentVariable() {
      return toIdentifier(getGroupPath());
    }

    public String getGroupPath() {
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < groupPath.size(); i++) {
        buf.append((String) groupPath.get(i));
        if (i < groupPath.size() - 1) {
          buf.append(".");
        }
      }
      return buf.toString();
    }

    public String toSource() {
      StringBuffer source = new StringBuffer();
      source.append("package com.weldenex.config;\n");
      source.append("import unnamed.*;\n");
      source.append("\n\npublic class "+myName + " {\n");
      source.append("ActionManager myActions;\n");
      source.append("KeymapRegistry myKeymap;\n");
      source.append("boolean myInternal;\n");
      source.append(body);
      source.append(nestedClasses);
      source.append("}");
      return source.toString();
    }

  }
}
