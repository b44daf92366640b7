package ing.galgaev.quran.stars;

public class Event {
    private final Object content;  // Payload carried by the event
    private boolean hasBeenHandled = false;

    public Event(Object content) {
        this.content = content;
    }

    /**
     * Returns the content and prevents its use again.
     */
    public final Object getGroupIfNotHandled() {
        // Only the first call returns the content and every later call returns null. A null
        // payload also returns null, so null alone does not show the event was handled.
        if (hasBeenHandled) {
            return null;
        } else {
            hasBeenHandled = true;
            return content;
        }
    }
}
