package com.intellij.ant;

import org.apache.tools.ant.taskdefs.Javac;

/**
 * Stand-in for IntelliJ IDEA's forms compiler Ant task (javac2.jar), which no package registry
 * serves. Generated build scripts compile the modules of a project imported from IDEA with it when
 * the project's "Use Javac2" option is on, as it is for every new project. It compiles as Ant's javac task does, with the same
 * attributes; it does not compile IDEA's .form files nor add @NotNull checks.
 */
public class Javac2 extends Javac {
}
