/*
 * Read view of a project's name and three build flags. ChangeFacade, obtained through
 * getChangeFacade, adds a setter for each of these four values.
 */
package unnamed;

public interface ProjectSettings extends Trackable, Disableable, BuildElement {

  String getName();

  boolean isBuildDistributions();

  boolean isObfuscate();

  boolean isIncludeTests();

  ChangeFacade getChangeFacade();

  interface ChangeFacade extends ProjectSettings {

    void setName(String name);

    void setBuildDistributions(boolean value);

    void setObfuscate(boolean value);

    void setIncludeTests(boolean value);

  }

}
