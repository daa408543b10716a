package unnamed;

/**
 * The EventBus message the app posts. It is keyed either by an int code or by a String tag, and
 * carries one value in data. The three-argument form keys by tag and adds an int, such as a
 * position or the hash of the page that asked.
 */
public class EventMessage<T> {

    public int code;

    public String tag;

    public T data;

    public EventMessage(int code) {
        this.code = code;
    }

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public EventMessage(String tag) {
        this.tag = tag;
    }

    public EventMessage(String tag, T data) {
        this.tag = tag;
        this.data = data;
    }

    public EventMessage(String tag, int code, T data) {
        this.tag = tag;
        this.code = code;
        this.data = data;
    }
}
