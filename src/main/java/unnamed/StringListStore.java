/*
 * Reads a List<String> stored as JSON in shared preferences under a key, parsing it with Gson and
 * StringListTypeToken.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * 存储List<String>对象的sharedPreference的封装类
 */
public final class StringListStore {
    public static final StringListStore INSTANCE = new StringListStore();

    private StringListStore() {}

    public final List<String> getStringList(Context context, String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        final String json = PreferenceUtils.getStringByName(context, key);
        // Null means nothing is stored, which differs from the empty list returned when parsing
        // fails.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        final Gson gson = new Gson();
        final Type listType = (new StringListTypeToken()).getType();
        // This empty list is the fallback when fromJson throws, or when it yields null and the
        // Kotlin not-null check throws.
        List result = new ArrayList<String>();

        try {
            final Object parsed = gson.fromJson(json, listType);
            Intrinsics.checkExpressionValueIsNotNull(parsed, "gson.fromJson(json, listType)");
            result = (List) parsed;
        } catch (Exception ignore) {}

        return result;
    }

}
