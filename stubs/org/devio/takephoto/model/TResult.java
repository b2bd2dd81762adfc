// Stand-in for TakePhoto 4.x (com.jph.takephoto:takephoto_library:4.0.3, not served): the result
// handed to TakePhoto.TakeResultListener.
package org.devio.takephoto.model;

public class TResult {
    private final TImage image;

    private TResult(TImage image) {
        this.image = image;
    }

    /** image is null for a failure that has no picture. */
    public static TResult of(TImage image) {
        return new TResult(image);
    }

    public TImage getImage() {
        return image;
    }
}
