package com.weldenex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Base for Ant tasks that parse one XML file and emit one Java source. Subclasses supply write();
 * execute() owns opening and closing both streams.
 */
public abstract class AbstractGenerator extends Task {
  public String myInputPath = null;
  public String myOutputPath = null;

  public String getInputPath() {
    return myInputPath;
  }

  public void setInputPath(String inputPath) {
    myInputPath = inputPath;
  }

  public String getOutputPath() {
    return myOutputPath;
  }

  public void setOutputPath(String outputPath) {
    myOutputPath = outputPath;
  }

  public final void execute() throws BuildException {
    FileInputStream in = null;
    FileOutputStream out = null;
    try {
      // Fails before any stream is opened, so nothing is left to close for a missing input or
      // output path.
      if (myInputPath == null || !new File(myInputPath).exists()) {
        throw new BuildException("Cannot find file: "+myInputPath);
      }
      if (myOutputPath == null) {
        throw new BuildException("Target file is not specified");
      }

      in = new FileInputStream(myInputPath);
      SAXBuilder parser = new SAXBuilder();
      Document xmlTree = parser.build(in);
      Element xmlRoot = xmlTree.getRootElement();

      // The output path is given without extension; ".java" is appended here, while the bare file
      // name becomes the class name below.
      out = new FileOutputStream(myOutputPath + ".java");
      OutputStreamWriter writer = new OutputStreamWriter(out);
      // Passes the input File so imports can be resolved relative to its directory.
      write(new File(myOutputPath).getName(), xmlRoot, writer, new File(myInputPath));
      writer.flush();
      System.out.println(getClass().getName() + " generated: " + myOutputPath);
    } catch (Exception e) {
      throw new BuildException(e);
    } finally {
      // If closing the input fails, the output stream is not closed, and this exception replaces
      // any one thrown from the try block.
      try {
        if (in != null) {
          in.close();
        }
        if (out!=null){
            out.close();
        }
      } catch (IOException e1) {
        throw new BuildException(e1);
      }
    }
  }

  public abstract void write(String destinationClass, Element root, Writer writer, File xmlFile) throws IOException, JDOMException;

  /**
   * Reads the file named by the "file" attribute, resolved against the directory of the importing
   * file, so nested imports resolve relative to their own file.
   */
  public Import processImport(File parent, Element element) throws IOException, JDOMException {
    String file = element.getAttributeValue("file");
    File f = new File(parent.getParentFile(), file);
    System.out.println(f.getAbsolutePath());
    FileInputStream in = null;
    try {
      in = new FileInputStream(f);
      SAXBuilder builder = new SAXBuilder();
      Document content = builder.build(in);
      Element xmlRoot = content.getRootElement();
      return new Import(f, xmlRoot);
    }
    finally {
      if (in != null) {
        in.close();
      }
    }
  }

  /**
   * Pairs a parsed import with its file, which callers need to resolve that file's own imports.
   */
  public static class Import {
    private File file;
    private Element root;

    public Import(File file, Element root) {
      this.file = file;
      this.root = root;
    }

    public File getFile() {
      return file;
    }

    public Element getRoot() {
      return root;
    }
  }
}
