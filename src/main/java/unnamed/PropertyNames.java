/*
 * Key shapes for project property entries, each a PropertyKey built from a prefix and a suffix;
 * the comments show sample entries. Both platform keys use the "platforms." prefix and differ only
 * in their suffix.
 */
package unnamed;

public class PropertyNames
{
  /**
          libs.LIBRARY_NAME.classpath=file1;file2;file3
   */
  public static final PropertyKey LIBS = new PropertyKey("libs.", ".classpath");

  /**
         reference.LIBRARY_NAME.jar=@LIBRARIES/file.jar
   */
  public static final PropertyKey REFERENCE = new PropertyKey("reference.", ".jar");

  /**
         project.FILE_NAME=@CONFIG/buildPath@file
   */
  public static final PropertyKey PROJECT = new PropertyKey("project.", "");


  /**
         file.reference.PROJECT.NAME=@CONFIG/file
   */
  public static final PropertyKey FILE_REFERENCE = new PropertyKey("file.reference.", "");

  public static final PropertyKey PLATFORM_BOOTCLASSPATH = new PropertyKey("platforms.", ".bootclasspath");
  public static final PropertyKey PLATFORM_HOME = new PropertyKey("platforms.", ".home");
}
