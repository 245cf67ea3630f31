package unnamed;

import com.weldenex.build.model.project.impl.ProjectConfigImpl;

/**
 * Visits the project's generation settings and their single settings.
 */
public interface ElementVisitor extends ConfigVisitor {
  /**
   * Called for the generation settings as a whole, apart from single settings.
   */
  void visitProjectConfig(ProjectConfigImpl config);
}
