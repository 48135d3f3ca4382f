/*
 * Wraps one immutable int value; TYPE_ZERO and TYPE_ONE are plain constants, and
 * SourceOnlyAnnotation has SOURCE retention, so it is dropped at compile time and cannot be read
 * by reflection.
 */
package ad.element;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdType {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_ZERO = 0;
    public final int value;

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnlyAnnotation {
    }

    public AdType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
