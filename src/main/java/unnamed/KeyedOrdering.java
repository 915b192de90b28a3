/*
 * Orders values of type F by passing each through a KeyFunction and comparing the two results with
 * a wrapped BaseOrdering on T. Both parts go through Checks.checkNotNull at construction and never
 * change afterwards. Equality, hashing and the text form all come from that pair, so two instances
 * built from equal functions and equal orderings compare as equal.
 */
package unnamed;

import java.io.Serializable;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class KeyedOrdering<F, T> extends BaseOrdering<F> implements Serializable {
    public final KeyFunction<F, ? extends T> function;
    public final BaseOrdering<T> ordering;

    public KeyedOrdering(KeyFunction<F, ? extends T> function, BaseOrdering<T> ordering) {
        this.function = Checks.checkNotNull(function);
        this.ordering = Checks.checkNotNull(ordering);
    }

    @Override
    public int compare(F left, F right) {
        // The function runs once for each argument on every comparison, so its cost is added to
        // each step of a sort that uses this ordering.
        return ordering.compare(function.apply(left), function.apply(right));
    }

    @Override
    public boolean equals(@NullableDecl Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof KeyedOrdering) {
            KeyedOrdering<?, ?> that = (KeyedOrdering<?, ?>) object;
            return this.function.equals(that.function) && this.ordering.equals(that.ordering);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return HashUtil.hash(function, ordering);
    }

    @Override
    public String toString() {
        return ordering + ".onResultOf(" + function + ")";
    }

    private static final long serialVersionUID = 0;
}
