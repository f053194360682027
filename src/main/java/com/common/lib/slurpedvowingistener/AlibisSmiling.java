/*
 * Callback interface that reports init success with an int state, or init error.
 */
package com.common.lib.slurpedvowingistener;

public interface AlibisSmiling {
        public void initSuccess(int state);

        public void initError();


}
