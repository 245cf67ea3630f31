package unnamed;

/**
 * A copied file or folder of the installation layout as the inspector's copy tab edits it: its name
 * in the layout, the source it is copied from, and, for a folder, whether its content is copied in
 * place of the folder.
 */
public interface FileItem extends BuildElement {
  String getName();

  void setName(String name);

  FilePath getSource();

  /**
   * Takes the path as text, while getSource returns it as a FilePath.
   */
  void setSourcePath(String path);

  boolean isDirectory();

  boolean isInplace();

  void setInplace(boolean inplace);
}
