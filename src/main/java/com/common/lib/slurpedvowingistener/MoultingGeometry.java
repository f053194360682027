/*
 * Callback interface that reports whether a role info submission succeeded or failed.
 */
package com.common.lib.slurpedvowingistener;

public interface MoultingGeometry {
        public void submitRoleinfoSuccess();


        public void submitRoleinfoerror();

}
