package com.ralrelix.android;

/**
 * A sighting of a beacon. None is ever made: the project holds no beacon scanning.
 */
public class BeaconSighting {
}
