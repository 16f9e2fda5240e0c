package com.renvatro.nativeivview.svgloader;

/*
 *  Debug switch of the SVG loader.
 */
public class LibConfig {
	/**
	 * This is a compile-time constant, so code guarded by it is left out of the build while it is
	 * false.
	 */
	public static final boolean DEBUG = false;
}
