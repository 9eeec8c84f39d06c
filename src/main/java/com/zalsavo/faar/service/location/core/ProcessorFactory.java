package com.zalsavo.faar.service.location.core;

import com.ralrelix.android.util.Store;

/**
 * Makes further location processors; no first-commit line asks it for one.
 */
public class ProcessorFactory {
    public ProcessorFactory(Store store) {
    }
}
