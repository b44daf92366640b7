package ing.galgaev.quran.stars;

public class Event<T> {
    private final T content;  // Payload carried by the event
    private boolean hasBeenHandled = false;

    public Event(T content) {
        this.content = content;
    }

    /**
     * Returns the content and prevents its use again.
     */
    public final T getGroupIfNotHandled() {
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
