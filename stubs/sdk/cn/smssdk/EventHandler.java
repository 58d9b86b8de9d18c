/* Stand-in for Mob SMSSDK's EventHandler: the app subclasses it and overrides afterEvent. */
package cn.smssdk;

public class EventHandler {

    /** Called with the event (2 = code sent, 3 = code submitted), the result (-1 = complete) and its data. */
    public void afterEvent(int event, int result, Object data) {
    }
}
