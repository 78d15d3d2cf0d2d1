/*
 * Order status as a plain id and title, with no fields of its own.
 */
package br.com.vallavan.restaurants_android.dto;

public class OrderStatus extends SimpleObject {
}
