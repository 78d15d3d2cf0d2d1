/*
 * Serializable type with no fields or methods.
 */
package br.com.vallavan.restaurants_android.dto.restaurant;

import java.io.Serializable;

public class Distance implements Serializable {
}
