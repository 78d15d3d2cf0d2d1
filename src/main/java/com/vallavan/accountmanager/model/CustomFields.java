/*
 * Empty abstract type for the user's "custom_fields" JSON value.
 */
package com.vallavan.accountmanager.model;

public abstract class CustomFields { }
