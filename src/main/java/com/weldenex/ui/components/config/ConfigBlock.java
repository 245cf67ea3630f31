package com.weldenex.ui.components.config;

import com.weldenex.ui.components.block.Block;

import javax.swing.JComponent;

import unnamed.ComponentColumn;
import unnamed.FieldOwner;
import com.weldenex.platform.application.components.UiState;

/**
 * A block of settings on a configuration page, inside the given parent view.
 */
public abstract class ConfigBlock extends Block {
  public ConfigBlock(String title, JComponent content, FieldOwner.Parent parent, String id, UiState uiState, boolean expanded) {
    super(title, content, expanded, id, uiState);
    // The parent becomes the block's parent view once the block is built.
    setParentView(parent);
  }

  /**
   * Settings stacked from the top down in a ComponentColumn.
   */
  public static class Vertical extends ConfigBlock {
    public final ComponentColumn myBox;

    public Vertical(String title, FieldOwner.Parent parent, String id, UiState uiState, boolean expanded) {
      this(title, parent, id, uiState, expanded, new ComponentColumn());
    }

    /**
     * Takes the column as an argument so its panel can go to super as content. A field cannot be
     * set before super runs.
     */
    private Vertical(String title, FieldOwner.Parent parent, String id, UiState uiState, boolean expanded, ComponentColumn box) {
      super(title, box.getPanel(), parent, id, uiState, expanded);
      myBox = box;
    }

    public ComponentColumn getBox() {
      return myBox;
    }
  }

  /**
   * One component filling the block; set with setComponent.
   */
  public static class Center extends ConfigBlock {
    public Center(String title, FieldOwner.Parent parent, String id, UiState uiState) {
      // Passes no content and starts expanded. The component is supplied later with setComponent.
      super(title, null, parent, id, uiState, true);
    }
  }
}
