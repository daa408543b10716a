/*
 * Subclassing TypeToken keeps the full List<? extends String> type available to Gson at runtime.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * List<String>类型的参数运行时类型不会被擦除
 */
public final class StringListTypeToken extends TypeToken<List<? extends String>> {
    StringListTypeToken() {}
}
