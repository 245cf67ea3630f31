package unnamed;

/**
 * Something stored at a place on disk: how to show where it is, and when it last changed.
 */
public interface Locatable {
  /**
   * Text to show for where the thing is stored.
   */
  String getPresentableUrl();

  String getLocationHint();

  FileLocation getFileType();

  long getModificationStamp();

  PathRef.Macroed getMacroed();
}
