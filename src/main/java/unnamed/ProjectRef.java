/*
 * Wraps a build project together with a counter that starts at zero.
 */
package unnamed;

public class ProjectRef {
	private BuildProject project;
	private int counter = 0;

	public ProjectRef(BuildProject project) {
		this.project = project;
	}


	public int getCounter() {
		return counter;

	}
}
