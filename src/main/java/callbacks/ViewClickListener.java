/*
 * Holds a handler and an id fixed at construction; every click forwards both the id and the
 * clicked view, so many views can share one handler.
 */
package callbacks;

import android.view.View;

/**
 * A click listener that a binding gives each clickable view: it hands the click to one handler
 * together with the id the binding chose for that view, so one onClick(int, View) serves them all.
 */
public final class ViewClickListener implements View.OnClickListener {

    private final OnClickHandler handler;
    private final int sourceId;

    public ViewClickListener(OnClickHandler handler, int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        // The id is the one fixed when this listener was made, not the view's own id.
        handler.onClick(sourceId, view);
    }

    public interface OnClickHandler {
        void onClick(int sourceId, View view);
    }
}
