// Stand-in for JPush's CustomMessage: a pass-through message (text and JSON extras).
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    public String extra;
}
