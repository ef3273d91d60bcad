/*
 * Single callback reporting a boolean open-or-closed state change.
 */
package com.raldavex.zillionaire.callback;

public interface ToggleListener {
    void onToggle(boolean open);
}
