// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGAVideoEntity: an animation with no frames
// (the SVGA format can't be decoded without the unserved library).
package com.opensource.svgaplayer;

import com.opensource.svgaplayer.utils.SVGARect;

public class SVGAVideoEntity {
    private final SVGARect videoSize;

    public SVGAVideoEntity(SVGARect videoSize) {
        this.videoSize = videoSize;
    }

    public SVGARect getVideoSize() {
        return videoSize;
    }
}
