/*
 * Callbacks for the base web bridge; every method except onBack defaults to doing nothing.
 */
package com.lorvevia.magictalk.view.vlog.listener

interface BaseWebListener {

    fun initialize(message: String, result: String) {}

    fun initialize() {}

    fun login(message: String) {}

    fun login() {}

    fun onBack()

}
