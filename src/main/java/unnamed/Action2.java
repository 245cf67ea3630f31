package unnamed;

public interface Action2
{

	/**
	 * Performs the action.
	 */
	public abstract void perform();
}
