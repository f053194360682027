/*
 * Callback interface for payment results: success with an amount, error, and first-payment
 * success.
 */
package com.common.lib.slurpedvowingistener;

public interface SofaHouse {

        public void paysuccess(double money);

        public void payerror();

        public void firstPaySuccess();



}
