/*
 * Base for actions that work on the BeeTreeView element the frame context holds under beeTreeKey.
 * updatePresentation disables the action when the project is not allowed. It deselects the action
 * when there is no element, and otherwise delegates to render. perform hands the element to
 * updateDetails. Structure and Library narrow both steps to a typed view, and select the action
 * only when the element is of that kind.
 */
package unnamed;

public abstract class ElementHandler extends ElementBase
{
  public ElementHandler(String text, String description)
  {
    super(text, description);
  }

  public ElementHandler(String text, String description, String iconPath)
  {
    super(text, description, iconPath);
  }

  public final void updatePresentation(FrameContext context, BuildProject project)
  {
    if(!project.isAllowed())
    {
      context.setEnabled(false);
    }
    else
    {
      context.setEnabled(true);
      BeeTreeView beeElement = getElement(context);
      if(beeElement == null)
        context.setSelected(false);
      else
        render(context, beeElement);
    }
  }

  /**
   * Null when the context carries no element.
   */
  private BeeTreeView getElement(FrameContext context)
  {
    return (BeeTreeView) context.getData(BeeTreeView.beeTreeKey);
  }

  /**
   * Unlike updatePresentation, this checks neither the project nor whether an element is present.
   */
  public final void perform(FrameContext context)
  {
    updateDetails(context, getElement(context));
  }

  public abstract void render(FrameContext context, BeeTreeView beeElement);

  public abstract void updateDetails(FrameContext context, BeeTreeView configuration);

  public static abstract class Structure extends ElementHandler
  {
    public Structure(String text, String description)
    {
      super(text, description);
    }

    public Structure(String text, String description, String iconPath)
    {
      super(text, description, iconPath);
    }

    /**
     * Selection reflects whether the element is a structure; the typed render runs only for a
     * structure.
     */
    public final void render(FrameContext context, BeeTreeView beeElement)
    {
      context.setSelected(beeElement.isStructure());
      if(context.isSelected()) render(context, beeElement.asStructure());
    }

    public final void updateDetails(FrameContext context, BeeTreeView beeElement)
    {
      updateDetails(context, beeElement.asStructure());
    }

    public abstract void render(FrameContext context, BeeTreeView.StructureView structure);
    public abstract void updateDetails(FrameContext context, BeeTreeView.StructureView structure);
  }

  public static abstract class Library extends ElementHandler
  {
    public Library(String text, String description)
    {
      super(text, description);
    }

    public Library(String text, String description, String iconPath)
    {
      super(text, description, iconPath);
    }

    public final void render(FrameContext context, BeeTreeView beeElement)
    {
      // Same gating as Structure, keyed on isLibrary: the typed render runs only when the element
      // is a library.
      context.setSelected(beeElement.isLibrary());
      if(context.isSelected()) render(context, beeElement.asLibrary());
    }

    public final void updateDetails(FrameContext context, BeeTreeView beeElement)
    {
      updateDetails(context, beeElement.asLibrary());
    }

    public abstract void render(FrameContext context, BeeTreeView.LibraryView library);
    public abstract void updateDetails(FrameContext context, BeeTreeView.LibraryView library);
  }
}
