/*
 * Runs one validation pass over a build element and applies the resulting highlighting through a
 * read action dispatched at once. update is meant to be called only once, as the assertion on done
 * shows. done is set and the callback runs whether validation finishes, is interrupted or throws.
 * cancel stops the validator and marks any created update action as urgent.
 */
package unnamed;

import com.weldenex.build.model.highlighting.impl.InterruptedRuntimeException;

public class HighlightingUpdater implements ProjectProblems {
    private BuildElement model;
    private ProjectValidator highlighter;
    private UpdateAction updateAction;
    private HighlightResult result;
    private boolean done;

    public HighlightingUpdater(BuildElement model) {
        this.model = model;
        highlighter = new ProjectValidator();
    }

    /**
     * Runs immediately.
     */

    public void update(Runnable onComplete) {
        assert !done;
        long start = System.currentTimeMillis();
        // If validate is interrupted, the exception is swallowed and result stays null, so
        // getResult returns null after completion.
        try {
            result = highlighter.validate(model);
            updateAction = new UpdateAction(result);
            updateAction.dispatchNow();
        } catch (InterruptedRuntimeException e) {
        } finally {
            // done is set before the callback runs, so onComplete already sees isDone return true.
            done = true;
            if (onComplete != null) {
                onComplete.run();
            }
        }
    }

    public void cancel() {
        highlighter.cancel();
        // updateAction stays null until validation has returned, so an earlier cancel reaches only
        // the validator.
        if (updateAction != null) {
            updateAction.cancel2();
        }
    }

    public boolean isDone() {
        return done;
    }

    public HighlightResult getResult() {
        return result;
    }

    private class UpdateAction extends ReadAction {
        private HighlightResult highlighting;
        private boolean cancelRequested;

        public UpdateAction(HighlightResult highlighting) {
            // The action targets the updater's model and is tagged with the updater and a
            // description.
            super(getModel(HighlightingUpdater.this), new Object[]{HighlightingUpdater.this, "highlighting update"});
            this.highlighting = highlighting;
        }

        @Override
        public void run() {
            highlighting.apply();
        }

        public void cancel2() {
            cancelRequested = true;
        }

        /**
         * Urgent only once cancel2 has been called.
         */
        @Override
        public boolean isUrgent() {
            return cancelRequested;
        }

    }

    /**
     * Static accessor that the inner action's constructor uses to reach the outer updater's model.
     */
    public static BuildElement getModel(HighlightingUpdater highlightingUpdater) {
        return highlightingUpdater.model;
    }
}
