package cn.smssdk;

/**
 * Stand-in for Mob SMSSDK's EventHandler (not served): told the result of each SMS event.
 */
public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
