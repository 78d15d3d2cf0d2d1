// Wire format of the restaurant REST API stand-in (RestaurantApiStandIn): its replies, the two error forms the
// app's reading code parses (Yii2's validation array and a {"message"} object), ?expand= and JSON helpers.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class Wire {

    private Wire() {
    }

    static final class Reply {
        final int status;
        final JsonElement body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    static final class ApiError extends RuntimeException {
        final Reply reply;

        ApiError(int status, JsonElement body) {
            super(body.toString());
            reply = new Reply(status, body);
        }
    }

    /** Yii2's ?expand=: the relations not asked for are left out ("orderItems.orderItemAdditionals" asks for orderItems). */
    static JsonObject expand(JsonObject full, String expand, String... relations) {
        // Only the first segment of each path is kept, and only top-level relations are dropped,
        // so nested objects keep whatever the full object holds. Here expand=orderItems also
        // returns any relations stored inside each item, whereas Yii2 expands nested relations
        // only when their dotted path is asked for.
        Set<String> wanted = Arrays.stream(Objects.toString(expand, "").split(","))
                .map(s -> s.trim().split("\\.")[0]).collect(Collectors.toSet());
        JsonObject json = full.deepCopy();
        for (String relation : relations) {
            if (!wanted.contains(relation)) json.remove(relation);
        }
        return json;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : Objects.toString(raw, "").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    /** Yii2's validation failure: 422 with [{"field": .., "message": ..}] (read by RestBase.onFailureValidation). */
    static ApiError invalid(String field, String message) {
        JsonArray errors = new JsonArray();
        errors.add(obj("field", field, "message", message));
        return new ApiError(422, errors);
    }

    /** A failure whose body is an object {"message": ..} (read by the models' own failure handlers). */
    static ApiError error(int status, String message) {
        return new ApiError(status, obj("message", message, "status", status));
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject json = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            json.add((String) keysAndValues[i], value == null ? JsonNull.INSTANCE : value instanceof JsonElement ? (JsonElement) value
                    : value instanceof Number ? new JsonPrimitive((Number) value) : value instanceof Boolean
                    ? new JsonPrimitive((Boolean) value) : new JsonPrimitive(value.toString()));
        }
        return json;
    }

    static JsonArray array(List<JsonObject> list) {
        return array(list.stream());
    }

    static JsonArray array(Stream<JsonObject> stream) {
        JsonArray array = new JsonArray();
        stream.forEach(array::add);
        return array;
    }

    static boolean present(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull();
    }

    static String str(JsonObject json, String key) {
        return present(json, key) ? json.get(key).getAsString() : null;
    }

    static long lng(JsonObject json, String key, long fallback) {
        return present(json, key) ? lng(json.get(key)) : fallback;
    }

    static long lng(JsonElement value) {
        try {
            return value.getAsLong();
        } catch (NumberFormatException | UnsupportedOperationException e) {
            return -1;
        }
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static String money(double value) {
        return String.format(new Locale("pt", "BR"), "R$ %,.2f", value);
    }
}
