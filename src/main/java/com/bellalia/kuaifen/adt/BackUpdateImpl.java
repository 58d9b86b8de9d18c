/*
 * Callback interface whose two methods each receive a success and a fail integer.
 */
package com.bellalia.kuaifen.adt;

public interface BackUpdateImpl {
	public void callBack(int success, int fail);

	public void importBack(int success, int fail);

}
