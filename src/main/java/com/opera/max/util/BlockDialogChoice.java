/*
 * Block dialog choices, each reported by its name as the decision value.
 */
package com.opera.max.util;

public enum BlockDialogChoice {

    BLOCK_FOREVER,

    BLOCK_FOR_SESSION,

    UNBLOCK,

    UNBLOCK_FOR_SESSION,

    SM_BLOCK_FOREVER,

    SM_BLOCK_FOR_SESSION,

    SM_UNBLOCK,

    SM_UNBLOCK_FOR_SESSION
}
