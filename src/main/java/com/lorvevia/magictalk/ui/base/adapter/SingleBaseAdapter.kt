/*
 * Adapter with one layout: every item resolves to view type 0.
 */
package com.lorvevia.magictalk.ui.base.adapter

class SingleBaseAdapter<T, M>(layoutId: Int) : BaseAdapter<T, M>(
    hashMapOf<Int, Int?>(0 to layoutId), { _, _ -> 0 })
