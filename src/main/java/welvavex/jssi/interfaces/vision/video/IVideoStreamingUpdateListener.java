package welvavex.jssi.interfaces.vision.video;

/**
 * Listener interface for getting video streaming update events.
 *
 */
public interface IVideoStreamingUpdateListener 
{
    /**
     * This method is called whenever an video streaming related event occurs.
     * @param e The event instance with the event details 
     *              of the video streaming related event.
     */
    void videoStreamingUpdate(VideoStreamingUpdateEvent e);
}
