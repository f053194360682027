/*
 * Defines one method whose every call ends by throwing.
 */
package com.common.lib.detainedarguepwidget;

public class Placeholder {
    // 总是抛出 NullPointerException
    public void run() {
        throw null;
    }
}
