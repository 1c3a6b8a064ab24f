/*
 * Maps each Ratio constant to a width-over-height float, the form RectUtil.getCenterCropRect
 * compares its rect against; for example R16_9 gives about 1.778 and R9_16 gives 0.5625.
 */
package com.pelvitix.util.ratio;

public class RatioFloat {
    public static float getRatioFloat(Ratio ratio) {
        float roallyRatio = 0;
        // A null ratio throws NullPointerException at this switch.
        switch (ratio) {
            case R1_1:
                roallyRatio = 1f;
                break;
            case R2_3:
                roallyRatio = 2 / 3f;
                break;
            case R3_4:
                roallyRatio = 0.75f;
                break;
            case R3_5:
                roallyRatio = 0.6f;
                break;
            case R9_16:
                roallyRatio = 0.5625f;
                break;
            case R3_2:
                roallyRatio = 3 / 2f;
                break;
            case R4_3:
                roallyRatio = 4 / 3f;
                break;
            case R5_3:
                roallyRatio = 5 / 3f;
                break;
            case R16_9:
                roallyRatio = 16 / 9f;
                break;
            // RORI and RFREE give 0 and -1, the only non-positive results, so they cannot be
            // confused with a real proportion.
            case RORI:
                roallyRatio = 0f;
                break;
            case RGOLDEN:
                roallyRatio = 0.618f;
                break;
            case RFREE:
                roallyRatio = -1f;
                break;
            // Only a constant without its own case reaches here, and it gets 0 like RORI.
            default:
                roallyRatio = 0f;
                break;
        }

        return roallyRatio;
    }
}
