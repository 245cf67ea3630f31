package com.weldenex;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Emits a ClassesProvider class listing the impl class of every component, in document order, with
 * imports expanded in place.
 */
public class GenerateConfig extends AbstractGenerator {
  @Override
  public void write(String destinationClass, Element root, Writer writer, File xmlFile) throws IOException, JDOMException {
    ArrayList elements = new ArrayList();
    collectElements(root, elements, xmlFile);

    writer.write("package com.weldenex.config;\n");
    writer.write("public class " + destinationClass + " implements unnamed.ClassesProvider {\n");
    // The array size is fixed from the collected count, so indexes 0 to size-1 match the
    // assignments below.
    writer.write(" private Class[] myClasses = new Class["+elements.size()+"];\n");
    writer.write(" public " + destinationClass + "() {\n");
    for (int i = 0; i < elements.size(); i++) {
      Element element = (Element) elements.get(i);
      String s = element.getAttributeValue("impl");
      writer.write("  myClasses["+i+"] = " + s + ".class;\n");
    }
    writer.write(" }\n");
    writer.write(" public Class[] getClasses() {\n");
    writer.write("  return myClasses;\n");
    writer.write(" }\n");
    writer.write("}\n");
    writer.flush();
  }

  private void collectElements(Element root, List elements, File xmlFile) throws IOException, JDOMException {
    List children = root.getChildren();
    for (int i = 0; i < children.size(); i++) {
      Element element = (Element)children.get(i);
      // Only import and component elements count; other children are ignored.
      if ("import".equals(element.getName())) {
        Import anImport = processImport(xmlFile, element);
        collectElements(anImport.getRoot(), elements, anImport.getFile());
      } else if ("component".equals(element.getName())) {
        elements.add(element);
      }
    }
  }
}
