/*
 * Declares two state hooks, one taking a State.Read and one taking a State.Restore.
 */
package unnamed;

import com.weldenex.platform.application.components.State;

public interface Stateful
{
	void readState(State.Read read);

	void restoreState(State.Restore restore);
}
