/*
 * Callback interface with two methods, each handed the FloatingMagnetView it concerns.
 */
package com.lorvevia.magictalk.view.floatingview;

public interface MagnetViewListener {

    void onRemove(FloatingMagnetView magnetView);

    void onClick(FloatingMagnetView magnetView);
}
