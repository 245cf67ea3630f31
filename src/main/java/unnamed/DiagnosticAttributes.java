package unnamed;

/**
 * Text attributes of tree nodes whose element has errors or warnings.
 */
public interface DiagnosticAttributes {
  /**
   * Plain style. The theme colours are read once, when the interface is initialized.
   */
  DefaultItem ERROR = new DefaultItem(0, Theme.Defaults.getErrorColor());

  DefaultItem WARNING = new DefaultItem(0, Theme.Defaults.getWarningColor());
}
