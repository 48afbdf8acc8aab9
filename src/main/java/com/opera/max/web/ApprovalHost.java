package com.opera.max.web;

import android.content.Context;
import android.content.Intent;

/**
 * The screen a VpnApprovalFlow shows the system's consent dialog from.
 */
interface ApprovalHost {
    Context getContext();

    /** Returns false when the consent screen could not be opened. */
    boolean launchApproval(Intent intent);

    void onApprovalFinished();
}
