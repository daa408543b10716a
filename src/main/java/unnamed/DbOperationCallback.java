package unnamed;

/**
 * Result of one ApiManager2 store call, delivered on the main thread. A query that finds nothing
 * ends in onFailure unless the member says otherwise.
 */
public interface DbOperationCallback<T> {

    void onSuccess(T result, DbOperationEvent event);

    void onFailure(String message, DbOperationEvent event);
}
