package unnamed;

public interface FileHolder {
  public FilePath2 getFile();
}
