// Stand-in for Mojang's PoseStack: the stack of drawing transforms; only translation and scale are kept.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/** Drawing transforms, pushed and popped around a drawing. */
public class PoseStack {
    private final Deque<float[]> stack = new ArrayDeque<>();
    private float[] top = {0, 0, 0, 1, 1, 1};

    public void pushPose() { stack.push(top.clone()); }

    public void popPose() { top = stack.pop(); }

    public void translate(float x, float y, float z) {
        top[0] += x * top[3];
        top[1] += y * top[4];
        top[2] += z * top[5];
    }

    public void scale(float x, float y, float z) {
        top[3] *= x;
        top[4] *= y;
        top[5] *= z;
    }

    /** Where a point drawn at (x, y) lands, and the horizontal scale it is drawn at. */
    public float[] apply(float x, float y) { return new float[] {top[0] + x * top[3], top[1] + y * top[4], top[3]}; }
}
