/*
 * Callback interface that receives a tId string through articalCollectionDo.
 */
package com.bellalia.kuaifen.adt;

public interface ArticalI {
    public void articalCollectionDo(String tId);
}
