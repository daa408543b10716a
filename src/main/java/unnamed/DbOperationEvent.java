package unnamed;

/**
 * Handed to a DbOperationCallback with the result: names the store operation that ran.
 */
public class DbOperationEvent {
    public final String operation;

    public DbOperationEvent(String operation) {
        this.operation = operation;
    }
}
