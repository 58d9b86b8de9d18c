/*
 * Stand-in for the DCloud HTML5+ runtime's IWebview: a web view of a web app, which leads to
 * its app.
 */
package io.dcloud.common.DHInterface;

public interface IWebview {

    IApp obtainApp();
}
