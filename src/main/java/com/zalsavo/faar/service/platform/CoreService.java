package com.zalsavo.faar.service.platform;

/**
 * The platform's core service as the location stack sees it; no first-commit line calls on it.
 */
public class CoreService {
}
