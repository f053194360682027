/*
 * Callback interface with one success and one failure method, neither taking arguments.
 */
package com.common.lib.slurpedvowingistener;

public interface FlootingYouth {
        public void onsuccess();

        public void onfailed();


}
