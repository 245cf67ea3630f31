package unnamed;

/**
 * Markers for the thread an action runs on: Awt actions are updated and run on the event thread at
 * once; the dispatch kinds run there inside a read or a write action of the model. Unmarked
 * actions run in a write action on the model's processor.
 */
public interface AwtActions {
  interface Awt {
  }

  interface ReadAwtDispatch {
  }

  interface WriteAwtDispatch {
  }
}
