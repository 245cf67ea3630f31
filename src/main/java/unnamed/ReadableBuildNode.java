package unnamed;

/**
 * A settings model read from the project file.
 */
public interface ReadableBuildNode extends XmlPersistable {
}
