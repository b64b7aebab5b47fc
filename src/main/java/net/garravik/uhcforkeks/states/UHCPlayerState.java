/*
 * Per-player round status; stopping a round marks every tracked player DEAD.
 */
package net.garravik.uhcforkeks.states;

public enum UHCPlayerState {
	NONE,
	ALIVE,
	DEAD
}
