/*
 * Callback the Hufen adapter calls when a row's checkbox is ticked or unticked.
 */
package com.bellalia.kuaifen.adt;

// hufen适配器的接口
public interface HufenImpl {
    public void add();

    public void reduce();
}
