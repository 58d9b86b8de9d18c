/*
 * Stand-in for the DCloud HTML5+ runtime's ICore (the runtime core handle) and its
 * ICoreStatusListener, through which a host learns that the core is ready and initialised.
 * The stand-in core has no members of its own; whoever hosts the web app creates one and calls
 * the listener (see SDK's comment).
 */
package io.dcloud.common.DHInterface;

public interface ICore {

    interface ICoreStatusListener {
        void onCoreReady(ICore coreHandler);

        void onCoreInitEnd(ICore coreHandler);

        boolean onCoreStop();
    }
}
