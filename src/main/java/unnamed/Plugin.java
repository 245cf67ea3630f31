/*
 * A named plugin that uses its application container's settings directory and PicoContainer. The
 * name serves as its label and in toString. log is a static logger under the application's plugin
 * container category.
 */
package unnamed;

import java.io.File;

import org.picocontainer.defaults.DefaultPicoContainer;

public class Plugin extends AbstractContainer implements Labeled {
  @Override
  public String getLabel() {
    return name;
  }

  private ApplicationContainer container;
  private String name;

  private static final LogFactory log = LogFactory.getInstance("#com.weldenex.platform.application.impl.PluginContainerImpl");


  public Plugin(ApplicationContainer container, String name) {
    this.container = container;
    this.name = name;
  }

  @Override
  public String toString() {
    return "Plugin name="+getLabel();
  }

  @Override
  public File getSettingsDirectory() {
    return container.getSettingsDirectory();
  }

  @Override
  public DefaultPicoContainer getContainer() {
    return container.getContainer();
  }
}
