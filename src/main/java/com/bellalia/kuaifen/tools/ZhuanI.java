/*
 * Single-method callback that lets a caller be told when some work has finished.
 */
package com.bellalia.kuaifen.tools;

/**
 * Description: 完成回调接口
 */
public interface ZhuanI {

	void finished();
}
