package unnamed;

import io.reactivex.functions.Function;

/**
 * Maps a server response to what its caller keeps, in an Observable's map step.
 */
public interface ResponseMapper<T, R> extends Function<T, R> {
}
