/*
 * Empty holder type that serves as the target of the view binding class.
 */
package com.lorvevia.magictalk.ui.phone.adapter;

public class PayOrderAdapter$ViewHolder  {



}
