package unnamed;

public interface SourceProvider {
  Project2 getSource();
}
