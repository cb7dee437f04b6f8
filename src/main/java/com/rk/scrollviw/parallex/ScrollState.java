package com.rk.scrollviw.parallex;

/**
 * Which way the content moved during the last touch.
 */
public enum ScrollState {
	STOP, UP, DOWN
}
