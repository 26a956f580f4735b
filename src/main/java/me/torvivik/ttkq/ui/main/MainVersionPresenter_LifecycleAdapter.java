/*
 * Passes lifecycle events to MainVersionPresenter, calling only onResume and only for ON_RESUME.
 * Calls flagged as onAny are ignored. When a MethodCallsLogger is supplied, onResume runs only if
 * the logger approves the call.
 */
package me.torvivik.ttkq.ui.main;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MainVersionPresenter_LifecycleAdapter implements GeneratedAdapter {
    final MainVersionPresenter presenter;

    MainVersionPresenter_LifecycleAdapter(MainVersionPresenter presenter) {
      this.presenter = presenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger validator) {
      boolean hasLogger = validator != null;
      if (onAny) {
        return;
      }

      if (event == Lifecycle.Event.ON_RESUME) {
        if (!hasLogger || validator.approveCall("onResume", 1)) {
          presenter.onResume();
        }
      }
    }
}
