/*
 * Holds two values of independent types in public, reassignable fields.
 */
package com.jh.news.news.playnews;

/** A mutable pair. */
public class TwoTypeData<A, B> {
	public A a;
	public B b;

	public TwoTypeData(A a, B b) {
		this.a = a;
		this.b = b;
	}
}
