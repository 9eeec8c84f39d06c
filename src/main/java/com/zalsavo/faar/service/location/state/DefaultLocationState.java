package com.zalsavo.faar.service.location.state;

/**
 * The location state with the default settings.
 */
public class DefaultLocationState extends LocationState {
}
