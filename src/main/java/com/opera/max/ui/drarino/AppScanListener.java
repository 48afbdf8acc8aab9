package com.opera.max.ui.drarino;

/**
 * Told by AppScanView of the scan's progress (0 to 100) and of its end.
 */
public interface AppScanListener {

    void showProgress(int progress);

    void showResults();
}
