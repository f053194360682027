/*
 * Callback interface with a success and an error method for the server login step.
 */
package com.common.lib.slurpedvowingistener;

    public  interface RoaringLordship {
        //	request login  step
        public void serviceloginsucces();
        public void serviceloginerror();

    }
