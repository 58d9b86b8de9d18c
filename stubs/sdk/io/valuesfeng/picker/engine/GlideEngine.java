/*
 * Stand-in for the valuesfeng picker's GlideEngine (thumbnails through Glide). The stand-in
 * picker hands the choice to the system's image picker, so nothing is loaded here and Glide is
 * not needed.
 */
package io.valuesfeng.picker.engine;

public class GlideEngine implements LoadEngine {

    public GlideEngine() {
    }
}
