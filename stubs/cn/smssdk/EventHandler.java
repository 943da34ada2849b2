/** Stand-in for the MobTech SMS SDK's EventHandler (the real SDK is not available here): the app only declares a field of this type. */
package cn.smssdk;

public class EventHandler {
}
