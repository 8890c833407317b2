package app.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/** JSON through gson. */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /** The type of a List of cls, for fromJson. */
    public static Type listType(Class<?> cls) {
        return TypeToken.getParameterized(List.class, cls).getType();
    }
}
