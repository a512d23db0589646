// Stand-in for the game class of this name (see README).
package com.mojang.blaze3d.vertex;

import java.awt.geom.AffineTransform;
import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    public AffineTransform transform = new AffineTransform();
    private final Deque<AffineTransform> stack = new ArrayDeque<>();

    public void pushPose() {
        stack.push(new AffineTransform(transform));
    }

    public void popPose() {
        transform = stack.pop();
    }

    /**
     * Ignores z, unlike Minecraft's PoseStack, which also translates along z.
     */
    public void translate(float x, float y, float z) {
        transform.translate(x, y);
    }

    public void scale(float x, float y, float z) {
        transform.scale(x, y);
    }
}
