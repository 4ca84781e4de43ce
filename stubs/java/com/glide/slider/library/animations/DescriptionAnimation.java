/*
 * Stand-in for the GlideSlider library (com.glide.slider.library, not served by any registry): the
 * animation of a slide's description bar. The slides here are images without a description, so
 * SliderLayout only keeps it.
 */
package com.glide.slider.library.animations;

public class DescriptionAnimation {
}
