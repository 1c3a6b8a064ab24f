/*
 * Three constants, RESOURCE, ASSERT and SDCARD, for choosing a file location.
 */
package com.pelvitix.util.io;

public enum FileLocation {
    RESOURCE,
    ASSERT,
    SDCARD
}
