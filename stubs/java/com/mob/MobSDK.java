package com.mob;

/**
 * Stand-in for Mob's SDK core (not served): keeps whether the user granted Mob's privacy policy.
 */
public class MobSDK {
    private static boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static void submitPolicyGrantResult(boolean granted, Runnable onDone) {
        policyGranted = granted;
        if (onDone != null) {
            onDone.run();
        }
    }
}
