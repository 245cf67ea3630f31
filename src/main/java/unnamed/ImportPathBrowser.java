/*
 * Path field whose browse button hands the request to the owning import panel, which answers with
 * the chosen path or null.
 */
package unnamed;

import com.weldenex.ui.components.TextFieldWithBrowse;

public class ImportPathBrowser extends TextFieldWithBrowse.ForAbstractPath {
	public final BuildDeskImportPanel panel;

	public ImportPathBrowser(BuildDeskImportPanel panel, int columns) {
		super(columns);
		this.panel = panel;
	}

	@Override
	public void onBrowse(TextFieldWithBrowse.BrowserResponse response) {
		panel.browseForSource(response);
	}
}
