// Stand-in for the app's backend: one endpoint's code, looked up by action path in BackendServer's route table.
package backend;

/**
 * Answers one action. Runs with the state lock held (see BackendServer), so it may read and
 * change State freely. Return an {@link Answer} (or any Map/List) to answer JSON, or a
 * {@link Reply} for anything else (status code, raw text, bytes).
 */
interface Action {
    Object answer(Request req) throws Exception;
}
