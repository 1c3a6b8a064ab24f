package com.pelvitix.util.io.write.image;

/**
 * SD Image Save
 *
 *
 */
public class ImageSDSaver {
}
