// Stand-in for the platform's query filter: property, compare type ("=", "!=", "in", "not in")
// and value, joined with and(). A reference compares by its id, numbers by value.
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;
    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    /**
     * and() returns a new filter and leaves this one unchanged, so a result that is not kept adds
     * no condition in this stub. The platform's QFilter.and adds the condition to the same filter
     * and returns it.
     */
    public QFilter and(QFilter filter) {
        QFilter joined = new QFilter(property, cp, value);
        joined.ands.addAll(ands);
        joined.ands.add(filter);
        return joined;
    }

    /** Stand-in helper: whether a row passes this filter. */
    public boolean matches(DynamicObject row) {
        Object actual = row.get(property);
        boolean result;
        switch (cp.trim().toLowerCase()) {
            case "=":
                result = same(actual, value);
                break;
            case "!=":
            case "<>":
                result = !same(actual, value);
                break;
            case "in":
                result = values().stream().anyMatch(v -> same(actual, v));
                break;
            case "not in":
                result = values().stream().noneMatch(v -> same(actual, v));
                break;
            // Only =, !=, <>, in and not in are evaluated. Other compare types that the platform's
            // QFilter accepts, such as > or like, throw here.
            default:
                throw new IllegalArgumentException("unsupported compare type " + cp);
        }
        return result && ands.stream().allMatch(filter -> filter.matches(row));
    }

    private Collection<?> values() {
        if (value instanceof Collection) {
            return (Collection<?>) value;
        }
        if (value instanceof Object[]) {
            return Arrays.asList((Object[]) value);
        }
        return value == null ? new ArrayList<>() : Arrays.asList(value);
    }

    private static boolean same(Object actual, Object expected) {
        actual = normalize(actual);
        expected = normalize(expected);
        if (actual == null || expected == null) {
            return actual == expected;
        }
        if (actual instanceof Number && expected instanceof Number) {
            return new BigDecimal(actual.toString()).compareTo(new BigDecimal(expected.toString())) == 0;
        }
        if (actual instanceof Number && expected instanceof String && ((String) expected).matches("-?\\d+")) {
            return new BigDecimal(actual.toString()).compareTo(new BigDecimal((String) expected)) == 0;
        }
        return String.valueOf(actual).equals(String.valueOf(expected));
    }

    private static Object normalize(Object value) {
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).get("id");
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return value;
    }
}
