/*
 * Declares one lookup by key, with a fallback string and a type code.
 */
package app.callback;

/**
 * 从对象读取键值
 */
public interface ValueProvider
{
    String GetValue(String key, String defaultValue, int type);
}
