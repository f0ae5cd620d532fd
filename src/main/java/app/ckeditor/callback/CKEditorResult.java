/*
 * Mutable holder for one editor outcome: the content text, a failure exception and a saved flag.
 */
package app.ckeditor.callback;

import app.error.ServiceException;

public final class CKEditorResult {
    public String content;
    public ServiceException exception;
    public boolean saved;
}
