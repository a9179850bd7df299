// Stand-in for the customer-service SDK's status-bar notification settings (not served): created with its defaults only.
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
}
