/*
 * Declares a single method receiving surface, video and screen width and height pairs.
 */
package dalroRel;

public interface IVideoPlayer {
    void setSurfaceSize(int surfaceWidth, int surfaceHeight, int videoWidth, int videoHeight, int screenWidth, int screenHeight);
}
