/*
 * An action that offers to navigate to the first Navigable in the current context: update stores
 * it and labels the action, and perform navigates to it.
 */
package unnamed;

public class GoToFrame extends ActionBase.DefaultAppFrame
{

	public GoToFrame()
	{
		super("");
	}

	public void perform(FrameContext e)
	{
		selected.navigateTo(true);
	}

	@Override
	public void update(FrameContext context)
	{
		Navigable navigatables[] = (Navigable[])context.getData(NavigatableProvider.NAVIGATABLE_KEY);
		if(navigatables != null && navigatables.length > 0)
		{
			selected = navigatables[0];
			String text = selected.getPresentation().getText(true);
			// A null text shows as ???, and a text longer than 30 characters keeps only its last
			// 30 after an ellipsis, so 40 characters become ... plus characters 11 to 40.
			if(text == null)
				text = "???";
			else
			if(text.length() > 30)
				text = (new StringBuilder()).append("...").append(text.substring(text.length() - 30)).toString();
			context.setPresentation(true, (new StringBuilder()).append("Go To \"").append(text).append("\"").toString());
		} else
		{
			selected = null;
			context.setPresentation(false, "Go To");
		}
	}

	private Navigable selected;
}
