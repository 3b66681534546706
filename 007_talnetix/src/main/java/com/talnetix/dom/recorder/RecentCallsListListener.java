/*
 * Callback for owners of a recent-calls list when its contents change.
 */
package com.talnetix.dom.recorder;

public interface RecentCallsListListener {
   public void listChanged();
}
