/*
 * Callback for backup rows: restore by title, delete by id.
 */
package com.bellalia.kuaifen.adt;

/**
 * 回调接口 当用户选择某一项时候调用该方法，返回监听的数据
 */
public interface RestoreImpl
{
	public void callBack(String title);
	public void deleteBack(int id);

}
