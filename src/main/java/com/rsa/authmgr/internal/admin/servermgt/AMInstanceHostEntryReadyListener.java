package com.rsa.authmgr.internal.admin.servermgt;

import com.rsa.ims.components.spring.IMSApplicationListener;

/**
 * A listener for {@link AMInstanceHostEntryReadyEvent}.
 */
public interface AMInstanceHostEntryReadyListener extends IMSApplicationListener {
}
