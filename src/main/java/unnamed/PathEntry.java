package unnamed;

/**
 * @noinspection FinalClass
 */
public final class PathEntry {

  private String path;
  private ModelPair model;

  public PathEntry(String path, ModelPair model) {
    this.path = path;
    this.model = model;
  }

  public PathEntry(String path, DefaultItem model) {
    this.path = path;
    this.model = new ModelPair(model);
  }

  public String getPath() {
    return path;
  }

  public DefaultItem getModel(boolean isLive) {
    return isLive ? model.getLive() : model.getDefault();
  }

  public DefaultItem getDefaultModel() {
    return model.getDefault();
  }
}
