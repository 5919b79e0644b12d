/*
 * Binder callback for package data removal that accepts the result and does nothing with it.
 */
package com.nordelor.taskkiller.methods;

import android.content.pm.IPackageDataObserver;

class NoOpPackageDataObserver extends IPackageDataObserver.Stub {
    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) {
    }
}
