/*
 * A Runnable whose work is execute(); ThreadUtils runs it on the main thread.
 */
package com.torvedor.dotrice.utils;

public abstract class Executable implements Runnable {

    @Override
    public void run() {
        execute();
    }

    protected abstract void execute();
}
