package unnamed;

import static org.junit.Assert.assertEquals;

import org.jdom.Document;
import org.jdom.Element;
import org.junit.Test;

/** How the generator's Ant elements are written into the build script. */
public class AntElementTest {

  private static String xml(Document document) throws Exception {
    // Removes line breaks and the indentation around them, so the comparison does not depend on
    // pretty-printing.
    return JDomConverter.toXmlString(document.getRootElement()).replaceAll("\\s*\\n\\s*", "");
  }

  @Test
  public void attributesNameFirstThenSortedChildrenInOrderDisabledLeftOut() throws Exception {
    ProjectDef project = new ProjectDef("p");
    AntTarget target = new AntTarget("t");
    // The null-valued "if" is left out. Name comes first, then the rest sorted: depends, unless.
    target.putAttribute("unless", "u").putAttribute("depends", "d").putAttribute("if", null);
    target.add(new MkdirTask("a/b"));
    target.add(new MessageTask.Error("oops"));
    AntTarget off = new AntTarget("off");
    // A disabled target is not written at all.
    off.setEnabled(false);
    project.add(target);
    project.add(off);
    assertEquals("<project name=\"p\" basedir=\".\"><target name=\"t\" depends=\"d\" unless=\"u\">"
        + "<mkdir dir=\"a/b\" /><echo level=\"error\" message=\"oops\" /></target></project>", xml(project.toDocument()));
  }

  @Test
  public void callsAreWrittenOnlyForIncludedTargetsAndSectionsFlattenOrComment() throws Exception {
    BuildSettings only = new BuildSettings(false);
    only.addExcludedName("kept");
    only.addExcludedName("section");
    ProjectDef project = new ProjectDef("p");
    project.setDefaultTarget("main");
    AntTarget main = new AntTarget("main");
    main.setFilter(only);
    AntCallTask.addCall(main, "kept", true);
    AntCallTask.addCall(main, "dropped", false);
    project.add(main);
    NamedOptionNode section = new NamedOptionNode("section", only, "Section");
    section.addNamed("a", "1");
    project.add(section);
    project.add(new NamedOptionNode("hidden", only));
    // The call to "kept" is written and the call to "dropped" is not. The titled section flattens
    // into its properties under a comment, and the untitled one becomes a single comment.
    assertEquals("<project name=\"p\" basedir=\".\" default=\"main\"><target name=\"main\"><innerCall target=\"kept\" /></target>"
        + "<!--Section--><property name=\"a\" value=\"1\" /><!--#hidden--></project>", xml(project.toDocument()));
  }
}
