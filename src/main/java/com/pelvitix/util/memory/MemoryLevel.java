/*
 * Process-wide memory-tier flags, all false until other code sets them.
 */
package com.pelvitix.util.memory;

public class MemoryLevel
{
    public static boolean LOW = false;
    public static boolean LARGE = false;
    public static boolean MIDDLE = false;
}
