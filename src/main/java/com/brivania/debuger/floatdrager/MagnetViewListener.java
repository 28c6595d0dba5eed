/*
 * Callbacks from FloatingMagnetView: onClick after a release within the click threshold, and
 * onDragStart through notifyDragStart().
 */
package com.brivania.debuger.floatdrager;

public interface MagnetViewListener {
    void onDragStart(FloatingMagnetView view);
    void onClick(FloatingMagnetView view);
}
