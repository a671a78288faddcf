/*
 * Holds two final references with value equality, so pairs can serve as map keys or set members.
 */
package com.jalladex.utils.tuple;

import java.util.Objects;

/** Two values held together; pairs of equal values are equal. */
public class Pair<A, B> {

	private final A first;
	private final B second;

	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}

	@Override
	public boolean equals(Object other) {
		// Nulls match nulls, and any Pair subclass with equal values counts as equal.
		return other instanceof Pair && Objects.equals(first, ((Pair<?, ?>) other).first) && Objects.equals(second, ((Pair<?, ?>) other).second);
	}

	@Override
	public int hashCode() {
		return Objects.hash(first, second);
	}
}
