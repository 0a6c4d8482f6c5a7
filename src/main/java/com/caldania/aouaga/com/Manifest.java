/*
 * Holds the app's permission names as string constants that other code can refer to.
 */
package com.caldania.aouaga.com;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {

	public static final class permission {

		public static final java.lang.String C2D_MESSAGE = "com.caldania.aouaga.com.permission.C2D_MESSAGE";

		public static final java.lang.String MAPS_RECEIVE = "com.caldania.abamako.com.permission.MAPS_RECEIVE";

	}
}
