package com.tellerel.sdk2.listener;

/**
 * Marks who handles the float view's click.
 */
public interface EmptyListener {
}
