/*
 * Stand-in for the DCloud HTML5+ runtime's IWebviewStateListener: the runtime's reports about a
 * started web app. pType -1: started, pArgs is the IWebview; 3: loading, pArgs is the percentage
 * (Integer); 1: a page finished loading, pArgs is the IWebview.
 */
package io.dcloud.common.DHInterface;

public interface IWebviewStateListener {

    Object onCallBack(int pType, Object pArgs);
}
