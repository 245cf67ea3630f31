/*
 * Speed search over a text pane. The typed prefix is matched case-insensitively against the whole
 * document text, every match offset is stored, and the current match is selected and scrolled into
 * view. The Pane subclass routes each key event through the search first and passes on only
 * unconsumed events. While the search is active, up and down step between the stored matches.
 * matchIndex is shared between key handling and selection.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class TextPaneSpeedSearch extends SpeedSearchPanel {

	private static final LogFactory LOG = LogFactory.getInstance("com.weldenex.ui.components.speedSearch.TextPaneSpeedSearch");

	/**
	 * Text pane that creates and owns its own speed search.
	 */
	public static class Pane extends JTextPane {
		private TextPaneSpeedSearch mySpeedSearch;

		public Pane() {
			mySpeedSearch = new TextPaneSpeedSearch(this);
		}

		@Override
		public void processKeyEvent(KeyEvent e) {
			mySpeedSearch.handleKey(e);
			if (!e.isConsumed()) {
				super.processKeyEvent(e);
			}
		}

	}

	private JTextPane textPane;
	private List matches = new ArrayList();
	/**
	 * Index into matches of the selected match. findMatches and the step methods keep it in range,
	 * and it is reset to 0 when there are no matches.
	 */
	private int matchIndex;

	public TextPaneSpeedSearch(Pane textPane) {
		super(textPane, "Search");
		this.textPane = textPane;
		setEnabled(true);
	}

	@Override
	public void handleKey(KeyEvent e) {
		super.handleKey(e);
		// Only an active search claims keys. Any pressed key left unconsumed by the base handler
		// is consumed here, not just up and down, while typed and released events pass through.
		if (!e.isConsumed()) {
			if (!isActive()) return;
			if (e.getID() != KeyEvent.KEY_PRESSED) return;
			if (e.getKeyCode() == e.VK_UP) {
				selectPrevious();
			} else if (e.getKeyCode() == e.VK_DOWN) {
				selectNext();
			}
			e.consume();
		}
	}

	private void selectNext() {
		// Stops at the last match instead of wrapping; selectPrevious likewise stops at the first.
		if (matchIndex + 1 < matches.size()) {
			matchIndex++;
			selectCurrentMatch();
		}
	}


	private void selectPrevious() {
		if (matchIndex - 1 >= 0) {
			matchIndex--;
			selectCurrentMatch();
		}

	}

	@Override
	public void applySearch() {
		if (isActive()) {
			findMatches();
			selectCurrentMatch();
		}
		else {
			selectCurrentMatch();
		}
	}


	private void selectCurrentMatch() {
		// Handed to EdtUtils.runOnEdtOrWait, because Swing components are changed on the event
		// dispatch thread.
		EdtUtils.runOnEdtOrWait(new Runnable() {
		public void run() {
			if (matches.size() == 0) {
				clearSelection();
				matchIndex = 0;
				return;
			}
			if (matchIndex < matches.size()) {
				int start = ((Integer)matches.get(matchIndex)).intValue();
				// The selection length is the prefix length. For example, prefix "ab" found at
				// offset 7 selects 7 to 9.
				int end = start + getPrefix().length();
				textPane.setSelectionStart(start);
				textPane.setSelectionEnd(end);
				try {
					// A bad offset only skips scrolling; the selection has already been set.
					Rectangle rc = textPane.modelToView(start);
					textPane.scrollRectToVisible(rc);
				}
				catch (BadLocationException e) {
				}
			}

		}}, false);
	}

	private void clearSelection() {
		textPane.setSelectionStart(0);
		textPane.setSelectionEnd(0);
	}

	@Override
	public boolean isSearchable() {
		return matches.size()>0;
	}

	private void findMatches() {
		try {
			Document document = textPane.getDocument();
			// Both the text and the prefix are lower-cased, so matching ignores case.
			String text = document.getText(0, document.getLength()).toLowerCase();
			String pattern = getPrefix().toLowerCase();
			matches.clear();
			int index = 0;
			while (true) {
				index = text.indexOf(pattern, index);
				if (index == -1) {
					break;
				}
				matches.add(new Integer(index));
				// Searching resumes after the whole match, so matches never overlap. For example,
				// "aa" in "aaaa" gives offsets 0 and 2.
				index += pattern.length();
			}
			// A stale index is clamped to the last match when the new list is shorter. An empty
			// list is left for selectCurrentMatch, which resets the index to 0.
			if (matchIndex >= matches.size() && matches.size() > 0) {
				matchIndex = matches.size()-1;
			}
		}
		catch (BadLocationException e) {
			LOG.error(e);
		}
	}

}
