package com.bellabex.cloudwarehouse;

/**
 * Styleable arrays the custom views read by index (declared in res/values/attrs.xml).
 */
public class ResourceIds {

    public static final class StyleableIds {
        public static final int[] FixedAspectRatio = R.styleable.FixedAspectRatio;
        public static final int[] DragFloatingActionButton = R.styleable.DragFloatingActionButton;
        public static final int[] RoundRadiusImageView = R.styleable.RoundRadiusImageView;
    }
}
