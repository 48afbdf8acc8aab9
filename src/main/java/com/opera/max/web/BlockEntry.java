/*
 * Holds one mutable BlockState. BLOCKED and TEMP_BLOCKED count as blocked, while the unblocked
 * states and null do not.
 */
package com.opera.max.web;

final class BlockEntry {
    private BlockState state;

    BlockEntry(BlockState state) {
        this.state = state;
    }

    BlockState getState() {
        return state;
    }

    void setState(BlockState state) {
        this.state = state;
    }

    boolean isBlocked() {
        return state == BlockState.BLOCKED || state == BlockState.TEMP_BLOCKED;
    }
}
