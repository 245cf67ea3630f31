/*
 * Holds a path with a pair of models: getModel(true) returns the pair's second model, while
 * getModel(false) and getDefaultModel return its first. The one-model constructor builds the pair
 * from that model alone.
 */
package unnamed;

/**
 * @noinspection FinalClass
 */
public final class PathEntry {

  private String path;
  private ItemPair model;

  public PathEntry(String path, ItemPair model) {
    this.path = path;
    this.model = model;
  }

  public PathEntry(String path, DefaultItem model) {
    this.path = path;
    this.model = new ItemPair(model);
  }

  public String getPath() {
    return path;
  }

  public DefaultItem getModel(boolean isLive) {
    return isLive ? model.getSecond() : model.getFirst();
  }

  public DefaultItem getDefaultModel() {
    return model.getFirst();
  }
}
