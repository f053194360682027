// Stand-in for the Egret runtime's INativePlayer (only its nested callback interface is used).
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
