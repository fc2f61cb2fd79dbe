// Stands for JPush's cn.jpush.android.api.JPushMessage (closed push service): the result of a tag,
// alias or mobile-number operation.
package cn.jpush.android.api;

/**
 * JPush's JPushMessage carries the operation's result (tags, alias, error code, sequence); this
 * stub carries nothing.
 */
public class JPushMessage {
}
