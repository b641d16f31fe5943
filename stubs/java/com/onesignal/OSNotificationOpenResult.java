/*
 * Stand-in for the push client's record of a tapped notification: the action button tapped, or
 * no action for a plain tap. See README.md.
 */
package com.onesignal;

public class OSNotificationOpenResult {

    public Action action;

    /**
     * A null actionId stands for a plain tap on the notification, which has no action.
     */
    public OSNotificationOpenResult(String actionId) {
        action = actionId == null ? null : new Action(actionId);
    }

    public static class Action {
        public String actionID;

        Action(String actionID) {
            this.actionID = actionID;
        }
    }
}
