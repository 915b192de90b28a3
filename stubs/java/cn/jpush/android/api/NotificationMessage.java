// Stand-in for JPush's NotificationMessage: a notification's text and its JSON extras.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationContent;
    public String notificationExtras;
}
