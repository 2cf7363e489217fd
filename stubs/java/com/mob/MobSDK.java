package com.mob;

/**
 * Stand-in for Mob's SDK core (not served): takes the user's grant of Mob's privacy policy, which
 * nothing here needs, and reports it done.
 */
public class MobSDK {
    public static void submitPolicyGrantResult(boolean granted) {
    }

    public static void submitPolicyGrantResult(boolean granted, Runnable onDone) {
        if (onDone != null) {
            onDone.run();
        }
    }
}
