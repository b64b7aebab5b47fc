/*
 * Phases a UHC round moves through; stopping a round returns to NONE.
 */
package net.garravik.uhcforkeks.states;

public enum UHCGameState {
	NONE,
	PREPARED,
	PRESTARTED,
	STARTED,
	PVPTIME
}
