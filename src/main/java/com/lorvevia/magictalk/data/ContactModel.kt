/*
 * Three nullable mutable strings with no defaults, so every argument must be passed explicitly.
 */
package com.lorvevia.magictalk.data

data class ContactModel(
    var id: String?,
    var app_id: String?,
    var contact_url: String?
)
