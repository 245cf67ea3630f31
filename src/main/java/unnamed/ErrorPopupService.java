/*
 * Process-wide error collector that opens a reporter dialog on the event dispatch thread when an
 * error is added, unless a user preference turns the popup off or the collector is suppressed.
 * registerPoolListener must be called to install the listener, and it then collects already logged
 * errors.
 */
package unnamed;

import java.util.prefs.Preferences;

public class ErrorPopupService extends ErrorCollector {
    private static final ErrorPopupService INSTANCE = new ErrorPopupService();

    public static ErrorPopupService getInstance() {
        return INSTANCE;
    }

    public void registerPoolListener() {
        this.addListener(new MyMessagePoolListener());
        collectLoggedErrors();
    }

    private class MyMessagePoolListener implements ErrorListener {
        private ExceptionReporterDialog dialog;

        public void onErrorAdded() {
            // The preference is read again on each error, so changing it takes effect without
            // registering again.
            boolean disablePopup = Preferences.userRoot().getBoolean("PME/doNotPopupErrorReporter", 
                    false);

            if (disablePopup) {
                return;
            }

            EdtUtils.runOnEdt(new Runnable() {
                public void run() {
                    // dialog is non-null only from its creation until showModal returns, so while
                    // it is set, further errors open no second dialog.
                    if ((dialog == null) && !ErrorPopupService.this.isSuppressed()) {
                        dialog = new ExceptionReporterDialog(ErrorPopupService.this);
                        dialog.showModal();
                        dialog = null;
                    }
                }
            });
        }

        public void onErrorCleared() {
        }
    }
}
