/*
 * No-op completion listener for callers that need no notification.
 */
package com.privevel.quotescreator.app;

public final class EmptyOnShowAdCompleteListener implements AppClass.OnShowAdCompleteListener {
    @Override
    public void onShowAdComplete() {
    }
}
