/*
 * Single-method listener whose onSelectBack receives one int named which.
 */
package com.welsatix.common;

public interface ButtomSelectCallback {
    public void onSelectBack(int which);
}
