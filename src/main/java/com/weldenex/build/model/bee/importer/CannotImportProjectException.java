/*
 * Checked exception carrying a message and an optional cause, for project import failures.
 */
package com.weldenex.build.model.bee.importer;

public class CannotImportProjectException extends Exception {
    public CannotImportProjectException(String message) {
        super(message);
    }

    public CannotImportProjectException(String message, Throwable cause) {
        super(message, cause);
    }
}
