/*
 * Names the crop aspect ratios that RatioFloat turns into width-over-height floats.
 */
package com.pelvitix.util.ratio;

public enum Ratio {
    R1_1,
    RORI,
    RFREE,
    RGOLDEN /*0.618*/,
    R2_3/*2:3*/,
    R3_4/*3:4*/,
    R3_5/*3:5*/,
    R9_16/*9:16*/,
    R3_2/*3:2*/,
    R4_3/*4:3*/,
    R5_3/*5:3*/,
    R16_9/*16:9*/,
}
