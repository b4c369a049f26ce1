/*
 * Five no-argument hooks that a host activity calls from its matching lifecycle methods.
 */
package com.lannolin;

/**
 * Lifecycle calls that a host activity forwards by hand.
 */
public interface ActivityCallback {

    void start();

    void stop();

    void pause();

    void resume();

    void destroy();
}
