/*
 * Marker interface that declares no methods.
 */
package com.jh.news.disclose.model;

public interface IDisclosedArrive {
}
