package com.dorvovan.mdbservice;

/**
 * Callback of the payment app, handed to the MDB service app. The app implements it; the library
 * only passes it on.
 */
interface IPaymentCallback {
}
