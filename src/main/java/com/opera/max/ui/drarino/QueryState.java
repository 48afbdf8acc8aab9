/*
 * Four states a query can be in: idle, in progress, failed or succeeded.
 */
package com.opera.max.ui.drarino;

public enum QueryState {
   IDLE,
   IN_PROGRESS,
   FAILED,
   SUCCEEDED
}
