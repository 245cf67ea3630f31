/*
 * Globals config panel for NetBeans. At construction it sets up a directory-only chooser for the
 * config path, and it reads and writes that path through the config path parameter of the
 * inherited myWs.
 */
package com.weldenex.build.netbeans;

import javax.swing.JFileChooser;

import com.weldenex.build.util.GlobalsConfigPanel;

import unnamed.EditorManager;
import unnamed.ModelContext;
import unnamed.OwnerWindow;

public class NetBeansConfigPanel extends GlobalsConfigPanel
{
  public NetBeansConfigPanel(ModelContext context, EditorManager editorManager, OwnerWindow window)
  {
    super(editorManager, context, window);

      initConfigPathChooser(editorManager.getConfigPathParameter(),
                            "Pick NetBeans Config Directory", JFileChooser.DIRECTORIES_ONLY,
                            "NetBeans config path");
  }

  @Override
  public String getWsConfigPathString()
  {
    return myWs.getConfigPathParameter().getValue();
  }

  @Override
  public void setConfigPathString(String configPath)
  {
    myWs.getConfigPathParameter().setValue(configPath);
  }

  /**
   * Both config path callbacks do nothing in this panel.
   */
  @Override
  public void onConfigPathChanged()
  {

  }

  @Override
  public void onConfigPathRead()
  {

  }
}
